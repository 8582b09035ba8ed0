/*
 * Read-only view of a finished response: the status code and the decoded body text.
 */
package onyx.http;

/**
 * The status and body of an HTTP response.
 */
public interface IHttpResponse {
	int getResponseCode();

	String getAsString();
}

/*
 * An IOException that keeps the server's response body alongside its message, for display.
 */
package shared.onyx.web;

import java.io.IOException;

/**
 * An HTTP failure that carries the body the server answered with.
 */
public class IOExceptionWithRespose extends IOException
{
    private final String response;

    public IOExceptionWithRespose(String message, String response_)
    {
        super(message);
        response = response_;
    }

    /** The server's answer when there is one, else the message. */
    public String getErrorMessage()
    {
        // An empty body counts as no body, so the message is returned.
        return response != null && response.length() > 0 ? response : getMessage();
    }
}

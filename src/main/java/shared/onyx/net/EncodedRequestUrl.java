/*
 * Splits a URL into protocol, host, path and query parameters so that the host can be swapped and
 * the URL rebuilt. toLocalServerUrl moves the real host and protocol into origHost/origProtocol
 * parameters and points the URL at localhost:9000. toRealServerUrl reads those parameters back,
 * restores them and drops them, so the two calls round-trip a URL through the local server.
 */
package shared.onyx.net;

import fendelor.io.FileIo;
import fendelor.util.ParameterHash;
import fendelor.util.StringHelper;

public class EncodedRequestUrl
{
	private static final String ORIG_HOST = "origHost";
	private static final String ORIG_PROTOCOL = "origProtocol";
	private String protocol;
	private String host;
	private String path;
	private ParameterHash parameters;

	public EncodedRequestUrl(String url)
	{
		this.protocol = StringHelper.takeFromStart(url, ":", false);
		this.host = StringHelper.between(url, "://", "/", true);
		if (this.host == null)
			throw new RuntimeException("No host '" + url + "'!");

		this.path = StringHelper.between(url, this.host, "?", true);
		String sParam = StringHelper.takeToEnd(url, "?", false);
		if (sParam != null)
			this.parameters = new ParameterHash(sParam.replace("&", ";"));
		else
			this.parameters = new ParameterHash();
	}

	public String toUrl()
	{
		StringBuilder xAnswer = new StringBuilder();
		xAnswer.append(this.protocol);
		xAnswer.append("://");
		xAnswer.append(this.host);
		xAnswer.append(getPath());
		if (this.parameters.size() > 0)
		{
			int i = 0;
			for (Object key : this.parameters.keySet())
			{
				// The first parameter gets '?' and every later one '&'; the order is whatever
				// keySet yields, not necessarily the order of the original query.
				xAnswer.append(i > 0 ? "&" : "?");
				xAnswer.append(key);
				xAnswer.append("=");
				xAnswer.append(this.parameters.get(key));
				i++;
			}
		}
		return xAnswer.toString();
	}

	public String getProtocol()
	{
		return protocol;
	}
	public void setProtocol(String protocol)
	{
		this.protocol = protocol;
	}
	public String getHost()
	{
		return this.host;
	}
	public void setHost(String host)
	{
		this.host = host;
	}
	public String getPath()
	{
		return (this.path == null ? "" : this.path);
	}
	public ParameterHash getParameters()
	{
		return this.parameters;
	}

	public static EncodedRequestUrl toLocalServerUrlTyped(String urlRealPath)
	{
		EncodedRequestUrl xAnswer = new EncodedRequestUrl(urlRealPath);
		
		xAnswer.getParameters().put(ORIG_HOST, xAnswer.getHost());
		xAnswer.getParameters().put(ORIG_PROTOCOL, xAnswer.getProtocol());
		
		xAnswer.setHost("localhost:9000");
		xAnswer.setProtocol("http");
		return xAnswer;
	}
	public static String toLocalServerUrl(String urlRealPath)
	{
		return toLocalServerUrlTyped(urlRealPath).toUrl();
	}
	
	public static String toRealServerUrl(String localServerUrl)
	{	
		// Bare paths such as '/map/eu/1/2/3.pbf?origHost=...' get a placeholder host, because the
		// constructor throws when no host follows '://'. The placeholder is overwritten just
		// below.
		if (!localServerUrl.startsWith("http"))
			localServerUrl = FileIo.combinePath("http://dummyhost/", localServerUrl);
		EncodedRequestUrl xAnswer = new EncodedRequestUrl(localServerUrl);
		// Both marker parameters must be present for the real host and protocol to be restored.
		xAnswer.setHost(xAnswer.getParameters().getThrow(ORIG_HOST));
		xAnswer.setProtocol(xAnswer.getParameters().getThrow(ORIG_PROTOCOL));
		
		// The markers are removed so the rebuilt real URL carries only the original query
		// parameters.
		xAnswer.getParameters().remove(ORIG_HOST);
		xAnswer.getParameters().remove(ORIG_PROTOCOL);
		
		return xAnswer.toUrl();
	}
	
}

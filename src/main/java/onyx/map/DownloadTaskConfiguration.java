/*
 * Holds the settings for one HTTP download: the URL source, plus optional User-Agent and Origin
 * header values set through chainable setters. apply writes those headers onto a connection.
 * Equality and hash cover all three fields.
 */
package onyx.map;

import java.net.HttpURLConnection;
import java.util.Objects;

import fendelor.util.StringHelper;

public class DownloadTaskConfiguration
{
	private String origin;
	/**
	 * This default is sent unless setAgent replaces it, and setting it to null or empty leaves the
	 * header out.
	 */
	private String agent = "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko)Chrome/52.0.2743.116 Safari/537.36";
	private IUrlProvider urlProvider;

	public DownloadTaskConfiguration(IUrlProvider urlProvider)
	{
		this.urlProvider = urlProvider;
	}

	public DownloadTaskConfiguration setOrigin(String origin)
	{
		this.origin = origin;
		return this;
	}

	public DownloadTaskConfiguration setAgent(String agent)
	{
		this.agent = agent;
		return this;
	}

	public IUrlProvider getUrlProvider()
	{
		return urlProvider;
	}

	/**
	 * Call this before the connection connects, because HttpURLConnection rejects new request
	 * properties after that.
	 */
	public void apply(HttpURLConnection con)
	{
		if(!StringHelper.isNullOrEmpty(agent))
		{
         con.addRequestProperty("User-Agent", agent);
		}

		if(!StringHelper.isNullOrEmpty(origin))
		{
         con.addRequestProperty("Origin", origin);
		}
	}

	@Override
	public boolean equals(Object o)
	{
		if(this == o)
		{
			return true;
		}
		if(o == null || getClass() != o.getClass())
		{
			return false;
		}
		DownloadTaskConfiguration that = (DownloadTaskConfiguration)o;
		return Objects.equals(origin, that.origin) && Objects.equals(agent, that.agent) && Objects.equals(urlProvider, that.urlProvider);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(origin, agent, urlProvider);
	}
}

/*
 * Describes how a served resource is handled: how many days a cached copy stays valid, whether its
 * bytes may be gzip-compressed, and whether server URLs inside it are rewritten. guessContentInfo
 * picks one of three shared instances from the resource's extension.
 */
package shared.onyx.net;

import fendelor.util.StringHelper;

public class ContentInfo
{
	private boolean replaceServerUrls;
	/**
	 * Zero marks a copy that never expires; isDownloadNeeded skips the age check for it.
	 */
	public static final int CACHE_FOREVER = 0;
	private int cacheDurationDays;
	private boolean possiblyGzipCompressed;
	
	private ContentInfo(int cacheDurationDays, boolean possiblyGzipCompressed)
	{
		this.cacheDurationDays = cacheDurationDays;
		this.possiblyGzipCompressed = possiblyGzipCompressed;
	}
	public static final ContentInfo DEFAULT = new ContentInfo(CACHE_FOREVER, false);
	public static final ContentInfo PBF = new ContentInfo(CACHE_FOREVER, true);
	/**
	 * These shared instances can still be changed through setReplaceServerUrls, and a change
	 * affects every caller that receives them.
	 */
	public static final ContentInfo JSON = new ContentInfo(5, false).setReplaceServerUrls(true);

	public boolean isReplaceServerUrls()
	{
		return replaceServerUrls;
	}

	public ContentInfo setReplaceServerUrls(boolean replaceServerUrls)
	{
		this.replaceServerUrls = replaceServerUrls;
		return this;
	}

	public static ContentInfo guessContentInfo(String resourceUrl)
	{
		// The query part is removed and the text lower-cased first, so 'Style.JSON?key=1' still
		// maps to JSON.
		String cleanResourceUrl = StringHelper.removeGetParam(resourceUrl).toLowerCase();

		if (cleanResourceUrl.endsWith(".json"))
			return ContentInfo.JSON;
		if (cleanResourceUrl.endsWith(".pbf"))
			return ContentInfo.PBF;
		
		return ContentInfo.DEFAULT;
	}
	public int getCacheDurationDays()
	{
		return this.cacheDurationDays;
	}
	public boolean isPossiblyGzipCompressed()
	{
		return this.possiblyGzipCompressed;
	}

}

/*
 * Derives everything from one received link: its http(s) URL, its stated size, and the URLs and
 * local file names of its blocks. Every value is computed afresh from the stored string.
 */
package shared.onyx.web;

/**
 * A download link as the app receives it, e.g. "myscheme-https://host/maps/alps.pk?size=1024".
 * Its scheme may be the app's own; the transfer runs over the http or https that the scheme ends
 * with. A file of several blocks is stored as name.ext, name_2.ext, name_3.ext and so on.
 */
public class ReceivedUrl
{
    private final String url;

    public ReceivedUrl(String url_)
    {
        url = url_;
    }

    public String getUrl()
    {
        return url;
    }

    /** The link as http(s) URL, without the query that carries the size. */
    public String getHttpUrl()
    {
        // Expects the link to contain "://"; without it schemeEnd is -1 and substring throws.
        int schemeEnd = url.indexOf("://");
        String scheme = url.substring(0, schemeEnd).toLowerCase();
        String rest = url.substring(schemeEnd);
        int query = rest.indexOf('?');
        if (query >= 0)
            rest = rest.substring(0, query);
        return (scheme.endsWith("https") ? "https" : "http") + rest;
    }

    /** The size in bytes that the link states, or 0. */
    public long getFileSize()
    {
        int idx = url.indexOf("size=");
        // Only the first "size=" is checked, and it must follow ? or &: "?size=1024" gives 1024,
        // while "filesize=9" gives 0, as does a value that is not a number.
        if (idx > 0 && (url.charAt(idx - 1) == '?' || url.charAt(idx - 1) == '&'))
        {
            int end = url.indexOf('&', idx);
            try
            {
                return Long.parseLong(url.substring(idx + 5, end < 0 ? url.length() : end));
            }
            catch (NumberFormatException e)
            {
            }
        }
        return 0;
    }

    public String[] getHttpUrls()
    {
        return getHttpUrls(1);
    }

    public String[] getHttpUrls(int blockCount)
    {
        return getBlockNames(getHttpUrl(), blockCount);
    }

    public String[] getFileUrls(String dstDir)
    {
        return getFileUrls(1, dstDir);
    }

    public String[] getFileUrls(int blockCount, String dstDir)
    {
        return getBlockNames(dstDir + getFileName(), blockCount);
    }

    /** The file that marks an unfinished download in dstDir. */
    public String getMarkerFileUrl(String dstDir)
    {
        return dstDir + getFileName() + ".download";
    }

    private String getFileName()
    {
        String httpUrl = getHttpUrl();
        return httpUrl.substring(httpUrl.lastIndexOf('/') + 1);
    }

    private static String[] getBlockNames(String first, int blockCount)
    {
        String[] names = new String[Math.max(blockCount, 1)];
        int dot = first.lastIndexOf('.');
        // A dot before the last slash belongs to a directory or host, so the block suffix goes at
        // the very end: ".../maps/alps" gives "alps_2".
        if (dot < first.lastIndexOf('/'))
            dot = first.length();
        for (int i = 0; i < names.length; i++)
        {
            // "alps.pk" with 3 blocks gives alps.pk, alps_2.pk and alps_3.pk; a block count below
            // 1 still gives one name.
            names[i] = i == 0 ? first : first.substring(0, dot) + "_" + (i + 1) + first.substring(dot);
        }
        return names;
    }
}

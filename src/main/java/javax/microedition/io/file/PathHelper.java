package javax.microedition.io.file;

public class PathHelper {
    
    final static String mPrefix0 = "file:";
    final static String mPrefix1 = "file:/";
    final static String mPrefix2 = "file://";
    final static String mPrefix3 = "file:///";

    /**
     * Converts FileConnection URL to normal Path syntax.
     * FileConnection uses the syntax: file:///PathName
     * but we changed to a URL compatible Path syntax: /PathName 
     * @param url string contain FileComnnection url
     * @return local Path 
     */
    static public String toLocalPath(String url) {
        String ret = removeFilePrefix(url);
        if (ret.length()>1) {
            if (ret.charAt(1)==':') {
                // Windows
            } else if (ret.charAt(0)=='.') {
                
            } else if (ret.charAt(0)!='/') {
                // create a valid AbsolutePath with a leading slash
                ret = '/'+ret; 
            }
        }
        return ret;
    }
    
    private static String removeFilePrefix(String url) {
        if (url.startsWith(mPrefix1)) {
            // Handle file:/Stuff, file:///Stuff and file://Stuff
            if (url.startsWith(mPrefix3)) {
                url = url.substring(8);
            } else if (url.startsWith(mPrefix2)) {
                url = url.substring(7);
            } else {
                url = url.substring(6);
            }
        } 
        return url;
    }
}

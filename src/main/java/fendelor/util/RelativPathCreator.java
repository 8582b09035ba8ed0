/*
 * Turns absolute paths into paths relative to a root directory. Any file: URL prefix is stripped
 * first, then as many leading characters as the stripped root has are cut off.
 */
package fendelor.util;

public class RelativPathCreator {
    private String mRootPath;
    private int mRootPathLength;





    public RelativPathCreator(String rootPath) {
        mRootPath = StringHelper.ensureSlashAtTheEnd(rootPath);
        String normalizedRootPath = removeFileUrlPraefix(mRootPath);
        // The length is measured without the prefix, so the root and the absolute paths may each
        // be a file: URL or a plain path.
        mRootPathLength = normalizedRootPath.length();    
        }


    
    
    public String getRootPath() {
        return mRootPath;
        }




    /**
     * Requires the stripped path to begin with the stripped root; the start is not compared, and a
     * shorter path makes substring throw.
     */
    public String getRelativePath(String absolutePath) {
        String normalizedPath = removeFileUrlPraefix(absolutePath);        
        return normalizedPath.substring(mRootPathLength);
        }




    public static String removeFileUrlPraefix(String fileUrl) {
        if (fileUrl.startsWith("file:")) {
            int offset = "file:".length();
            int limit = fileUrl.length();
            int idx = offset - 1;
            for (int i = offset; i < limit && fileUrl.charAt(i) == '/'; i++) {
                idx = i;
                }
            if (idx > 0) {
                if (idx+1 < limit) {
                    fileUrl = fileUrl.substring(idx + 1);
                    }
                else {
                    fileUrl = "";
                    }
                }
            }
        return fileUrl;
        }





        
    }

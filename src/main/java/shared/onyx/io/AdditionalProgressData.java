/*
 * Carries download progress: speed in KB/s, progress in tenths of a percent, and a finished flag.
 */
package shared.onyx.io;

public class AdditionalProgressData {
    public int mDownloadSpeed;
    public int mTenthPercent;
    public boolean mFinished;

    public String getDownloadSpeedFormated(){
        return mDownloadSpeed + "KB/s";
    }

    public static AdditionalProgressData createFinished() {
        AdditionalProgressData result = new AdditionalProgressData();
        result.mFinished = true;
        return result;
    }

    public String getProgressFormated() {
        // Tenths become a one-decimal percent: 457 gives "45.7%" and 500 gives "50.0%". The comma
        // replacement keeps a dot as separator.
        double valD = mTenthPercent;
        valD /= 10;
        String text = String.valueOf(valD).replace(',', '.');
        if(text.indexOf('.') < 0){
            text += ".0";
        }
        return text + "%";
    }
}

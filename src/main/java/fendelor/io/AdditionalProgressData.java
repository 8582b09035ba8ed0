/*
 * Download speed in KB/s and progress in tenths of a percent, formatted as text.
 */
package fendelor.io;

public class AdditionalProgressData
{
	public int	mDownloadSpeed;	//in KB/s
	public int	mTenthPercent;

	public AdditionalProgressData()
	{
	}

	public String getDownloadSpeedFormated()
	{
		return "" + mDownloadSpeed + "KB/s";
	}

	/**
	 * For 505 the value is 50.5 and the text "50.5%".
	 */
	public String getProgressFormated()
	{
		double val = (double) mTenthPercent / 10.0;
		String ret = Double.toString(val);
		ret = ret.replace(',', '.');
		if (ret.indexOf('.') < 0)
			ret += ".0";
		return ret + "%";
	}

}

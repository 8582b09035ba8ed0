package onyx.services;

import com.musicg.api.WhistleApi;
import com.musicg.wave.WaveHeader;

import fendelor.statistic.filter.SlidingSum;

/**
 * Detects whistles in raw audio chunks using the musicg WhistleApi.
 */
public class WhistleDetector {
	WaveHeader waveHeader;
	WhistleApi whistleApi;
	private int mAveragingLength;
	private SlidingSum mAveragingBuffer;

    /**
     * init must run before containsWhistle, which uses the averaging buffer created there.
     */
    public WhistleDetector() {
        // init(int channel, int bitsPerSample, int sampleRate) must be
        // called before use.
    }

    public WhistleDetector(int channel, int bitsPerSample, int sampleRate) {
		init(channel, bitsPerSample, sampleRate);
	}

	/**
	 * @param channel
	 *            number of channels, 1 = mono
	 * @param bitsPerSample
	 *            bits per sample
	 * @param sampleRate
	 *            sample rate in Hz
	 */
	public void init(int channel, int bitsPerSample, int sampleRate) {
		waveHeader = new WaveHeader();
		waveHeader.setChannels(channel);
		waveHeader.setBitsPerSample(bitsPerSample);
		waveHeader.setSampleRate(sampleRate);
		whistleApi = new WhistleApi(waveHeader);
		setAveragingLength(15);
	}

    public void setAveragingLength(int averagingLength) {
        // Clamped to at least 1 so the division in containsWhistle never divides by zero;
        // replacing the buffer discards earlier history.
        mAveragingLength = Math.max(1, averagingLength);
        mAveragingBuffer = new SlidingSum(mAveragingLength, 1);
    }

    public int avgValue(byte[] buffer) {
        int totalAbsValue = 0;
        // Buffer length must be even, since each step reads i + 1.
        for (int i = 0; i < buffer.length; i = i + 2) {
        	// 16 bit little endian sample
            int value = (buffer[i] & 0xff) | (buffer[i + 1] << 8);
            int absValue = Math.abs((short)value);
            totalAbsValue += absValue;
        }
        // Example: samples 1000 and -3000 in 4 bytes give total 4000, 4000 / 4 = 1000, halved to
        // 500; the integer division happens before the cast.
        return (int)((float)(totalAbsValue/buffer.length)/2);
    }


	public boolean containsWhistle(byte[] buffer) {
		return containsWhistle(buffer, 1.75d);
	}

	public boolean containsWhistle(byte[] buffer, double levelThreshholdFactor) {
        boolean containsWhistle = false;
        if (buffer != null) {
			// only chunks clearly louder than the recent average are passed to the whistle API
			int meanAverageValue = mAveragingBuffer.getSum(0) / mAveragingLength;
			double threshhold = meanAverageValue  * levelThreshholdFactor;
			int avgValue = avgValue(buffer);
			mAveragingBuffer.add(avgValue);
			if (avgValue > threshhold && whistleApi != null) {
				System.currentTimeMillis();
				containsWhistle = whistleApi.isWhistle(buffer);				
				System.currentTimeMillis();
			}
		}
		return containsWhistle;
	 }
}

/*
 * Captures 16-bit mono PCM at 44100 Hz from the microphone through one AudioRecord, which the
 * constructor creates. Callers either keep the record running with start() and stop(), or fetch a
 * single buffer with getAudioReceived() or getAudioReceivedBytes(). When the record is not already
 * running, those two start and stop it around that one read. pause() releases the record and
 * resume() builds a new one, while mIsRecording survives both so recording picks up again;
 * disposeComponent() releases the record for good.
 */
package onyx.services;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import fendelor.util.Log;

/**
 * Records PCM audio from the microphone.
 */
public class AudioListenerService implements IAudioListenerService, IDisposableComponent
{
    /**
     * Null after pause() or disposeComponent(); reads then return zero-filled buffers.
     */
    private AudioRecord mAudioRecord = null;
    /**
     * Set only by start() and stop(); tells the read helpers whether they must start the record
     * themselves.
     */
    private boolean mIsRecording;
    /**
     * Only the constructor reads it, so a change affects only instances constructed afterwards.
     */
    public static int BUFFER_SIZE = 4096;
    private int mChannel;
    private int mBitsPerSample;
    private int mSampleRate;
    private int mFrequency;
    private int mBufferSize;
    private int mSource;
    private int mEncoding;
    private Handler mHandler;

    /**
     * Constructor
     */
    public AudioListenerService()
    {
        this(null);
    }

    /**
     * Constructor
     */
    public AudioListenerService(Handler handler)
    {
        mHandler = handler;
        mSampleRate = 44100;
        mChannel = AudioFormat.CHANNEL_IN_MONO;
        mEncoding = AudioFormat.ENCODING_PCM_16BIT;
        mBitsPerSample = 16;
        mSource = MediaRecorder.AudioSource.MIC;
        
        // Samples to bytes: 4096 * 16 / 8 = 8192 bytes, which is also the buffer size handed to
        // the AudioRecord.
        mBufferSize = BUFFER_SIZE * mBitsPerSample / 8;
        
        // Must follow the field assignments above, because createAudioRecord() reads them.
        mAudioRecord = createAudioRecord();
        
        int minBufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChannel, mEncoding);
    }

    @Override
    public void disposeComponent()
    {
        if (mAudioRecord != null)
        {
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }
    /**
     * Get number of channels. MONO=1, STEREO=2
     */
    @Override
    public int getChannels()
    {
        // Any channel mask other than mono or stereo gives 0.
        int channels = 0;
        if (mChannel == AudioFormat.CHANNEL_IN_MONO)
        {
            channels = 1; // MONO
        }
        else if (mChannel == AudioFormat.CHANNEL_IN_STEREO)
        {
            channels = 2; // STEREO
        }
        return channels;
    }

    /**
     * Get bits per sample.
     */
    @Override
    public int getBitsPerSample()
    {
        return mBitsPerSample;
    }

    /**
     * Get sample rate.
     */
    @Override
    public int getSampleRate()
    {
        return mSampleRate;
    }
    
    @Override
    public short[] getAudioReceived()
    {
        return getAudioData();
    }
    
    public void onAudioReceivedBytes(byte[] bytes)
    {
        
    }

    private short[] getAudioData()
    {
        // With the defaults the length is 8192 * 16 / 16 = 8192 shorts; the array starts
        // zero-filled, so with no record the caller gets silence.
        short[] returnData = new short[mBufferSize * mBitsPerSample / 16];
        
        if (mAudioRecord != null)
        {
            // A one-off read leaves the record as it found it: started just for this read and
            // stopped again, or left running if start() was called.
            boolean needStartRecording = !mIsRecording;
            if (needStartRecording)
            {
                mAudioRecord.startRecording();
            }
            
            mAudioRecord.read(returnData, 0, returnData.length);
            
            if (needStartRecording)
            {
                mAudioRecord.stop();
            }
        }
        return returnData;
    }    
    
    @Override
    public byte[] getAudioReceivedBytes()
    {
        return getAudioDataBytes();
    }    
    
    private byte[] getAudioDataBytes()
    {
        // mBufferSize is already in bytes: 8192 bytes, 4096 samples, all zeros when no record exists.
        byte[] returnData = new byte[mBufferSize];
        
        if (mAudioRecord != null)
        {
            boolean needStartRecording = !mIsRecording;
            if (needStartRecording)
            {
                mAudioRecord.startRecording();
            }
            
            mAudioRecord.read(returnData, 0, returnData.length);
            
            if (needStartRecording)
            {
                mAudioRecord.stop();
            }
        }
        return returnData;
    }
    
    /**
     * Start receiving data.
     */
    @Override
    public void start()
    {
        try
        {
            // The flag is set before startRecording(), so if that call throws, for example on a
            // null record between pause() and resume(), the exception is only logged and the
            // service still counts as recording.
            if (mIsRecording == false)
            {
                mIsRecording = true;
                mAudioRecord.startRecording();   
            }   
        }
        catch (Exception ex)
        {
            Log.logErrorNoUi("AudioListenerService::start: " + ex.getMessage(), ex);
        }
    }

    /**
     * Stop receiving data.
     */
    @Override
    public void stop()
    {
        try
        {
            // Acts only while recording, so repeated calls stop the record once.
            if (mIsRecording == true)
            {
                mIsRecording = false;
                mAudioRecord.stop();   
            }   
        }
        catch (Exception ex)
        {
            Log.logErrorNoUi("AudioListenerService::stop: " + ex.getMessage(), ex);
        }
    }

    /**
     * Pause service.
     */
    @Override
    public void pause()
    {
        try
        {
            // Leaves mIsRecording untouched so resume() can restart; a second pause() without
            // resume() throws on the null record, and that exception is only logged.
            mAudioRecord.release();
            mAudioRecord = null;
        }
        catch (Exception ex)
        {
            Log.logErrorNoUi("AudioListenerService::pause: " + ex.getMessage(), ex);
        }
    }

    /**
     * Resume service.
     */
    @Override
    public void resume()
    {
        try
        {
            // A new record is created, and started again if recording was on before pause().
            mAudioRecord = createAudioRecord();
            if (mIsRecording)
            {
                mAudioRecord.startRecording();
            }
        }
        catch (Exception ex)
        {
            Log.logErrorNoUi("AudioListenerService::resume: " + ex.getMessage(), ex);
        }
    }
    
    /**
     * Builds the record from the current source, rate, channel, encoding and byte buffer size; the
     * AudioRecord constructor throws on invalid settings.
     */
    private AudioRecord createAudioRecord()
    {
        AudioRecord audioRecord = null;
        
        audioRecord = new AudioRecord(
                mSource, mSampleRate, mChannel, mEncoding, mBufferSize);
        
        return audioRecord;
    }

}

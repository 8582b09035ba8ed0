/*
 * Wraps one MediaPlayer per sound, loaded from an absolute file path or from the app's "sounds/"
 * asset folder and prepared in the constructor. All players share one static volume manager. While
 * any sound plays, it sets the music stream to the ringer's relative level, and it restores the
 * saved level when the last sound ends. stop and dispose call afterPlay only while the player is
 * still playing, so a sound that has already completed is not counted down twice.
 */
package onyx.services;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import fendelor.apps.common.Application;

public class SoundPlayer implements ISoundPlayer
{
	private MediaPlayer mMediaPlayer = null;

	private static VolumeManager mVolumeManager;

	public SoundPlayer(Context context, Uri uri)
	{
		if (mMediaPlayer != null)
			dispose();

		// A leading slash means a file path. Anything else, for example "beep.ogg", is opened as
		// the asset "sounds/beep.ogg" using the descriptor's offset and length.
		if (uri.getPath().startsWith("/"))
		{
			mMediaPlayer = MediaPlayer.create(Application.getInstance().getMidlet().getApplicationContext(), uri);
		}
		else
		{
			try
			{
				mMediaPlayer = new MediaPlayer();        		
				final AssetFileDescriptor descriptor = context.getAssets().openFd("sounds/" + uri.getPath());
				mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
				descriptor.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// Completion ends playback without a call to stop, so afterPlay is called here to restore
		// the volume.
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			public void onCompletion(MediaPlayer mp)
			{
				getVolumeManager().afterPlay();
			}
		});

		try
		{
			mMediaPlayer.prepare();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static VolumeManager getVolumeManager()
	{
		if (mVolumeManager == null)
			mVolumeManager = new VolumeManager();

		return mVolumeManager;
	}

	public void play() throws Exception
	{
		if (mMediaPlayer != null)
		{
			mMediaPlayer.start();
			// Each successful play raises the shared count by one. Completion, stop or dispose
			// must lower it again.
			getVolumeManager().beforePlay();
		}
	}

	public void stop() throws Exception
	{
		if (mMediaPlayer != null)
		{
			// Read before stop because stopping clears the playing state.
			boolean wasPlaying = mMediaPlayer.isPlaying();
			mMediaPlayer.stop();
			if (wasPlaying)
				getVolumeManager().afterPlay();
		}
	}

	public void dispose()
	{
		if (mMediaPlayer != null)
		{
			if (mMediaPlayer.isPlaying())
				getVolumeManager().afterPlay();
			mMediaPlayer.reset();
			mMediaPlayer.release(); // Now the object cannot be reused
			mMediaPlayer = null;
		}
	}

	/**
	 * Adapts the media volume to the ringer volume while sounds are playing.
	 */
	private static class VolumeManager
	{
		/**
		 * The music volume saved by the first of several overlapping plays. It is restored when
		 * the count returns to zero.
		 */
		private int origStreamVolume;
		private int origStreamVolumeRefCount;
		private AudioManager mAudioManager;

		public VolumeManager()
		{
			mAudioManager = (AudioManager)	Application.getInstance().getMidlet().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		}

		/**
		 * Only the first of overlapping plays saves and changes the volume; later ones only raise
		 * the count. Example: ringer 5 of max 7 and music max 15 give 5/7*15 = 10.71, and adding
		 * 0.5 before the int cast rounds it to 11.
		 */
		public void beforePlay()
		{
			if (origStreamVolumeRefCount == 0)
			{
				origStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				
				int currentRingerVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
				int maxRingerVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
				int maxStreamVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				
				float newVolumeRatio = ((float)currentRingerVolume / (float)maxRingerVolume);
				int newVolume = (int)((newVolumeRatio * maxStreamVolume) + 0.5);
				
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_PLAY_SOUND);
			}

			origStreamVolumeRefCount++;
		}

		public void afterPlay()
		{
			// The count is decremented first. The saved volume is written back only when the count
			// reaches zero.
			origStreamVolumeRefCount--;			
			if (origStreamVolumeRefCount == 0)
			{
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, origStreamVolume, AudioManager.FLAG_PLAY_SOUND);
			}
		}
	};
}

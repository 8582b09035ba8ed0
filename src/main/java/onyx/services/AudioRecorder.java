/*
 * Wraps the media recorder service from ServiceManager as an ISoundPlayer for one audio file. With
 * an active service, the file name stripped of its file URL prefix is sent as the recording
 * target, and the returned player forwards play, stop and dispose to the service. Otherwise the
 * result is null, and a present but inactive service is asked to offer its installation.
 */
package onyx.services;

import fendelor.util.StringHelper;

public class AudioRecorder
{
    public static ISoundPlayer getPlayer(String audioFile)
    {
        ISoundPlayer outputPlayer = null;
        final IMediaRecorderService service = ServiceManager.me().getMediaRecorderService();
        if (service != null && service.isActive())
        {
            String outFileName = StringHelper.removeFileUrlPrefix(audioFile); 
            service.prepareRecording(outFileName);
            
            outputPlayer = new ISoundPlayer()
            {
                @Override
                public void play() throws Exception
                {
                    service.play();
                }

                @Override
                public void stop() throws Exception
                {
                    service.stop();
                }

                @Override
                public void dispose()
                {
                    service.dispose();
                }
            };
        }
        else if (service != null)
        {
            service.tryToInstall();
        }
        
        return outputPlayer;
    }
}

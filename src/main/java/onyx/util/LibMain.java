/*
 * Installs platform implementations into the static hooks of shared code, all in one init call.
 * Logging is routed to Log, Base64 uses the Android encoder, and memory-status and resource
 * helpers are set up. A UI runner sends actions through Display.callSerially, SMS and Bluetooth
 * handlers are added to Connector, and newly created files of selected types are passed to
 * MIDlet.scanFile. init must run before code relies on these hooks. It also keeps the init
 * context, which getContext returns, and which is null until init has run.
 */
package onyx.util;

import java.io.File;

import javax.microedition.io.Connector;
import javax.microedition.io.ProtocolHandlerBluetooth;
import javax.microedition.io.ProtocolHandlerSms;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import fendelor.io.MemoryStatus;
import onyx.io.MemoryStatusAndroid;
import onyx.resource.ResourceHelper;
import onyx.resource.ResourceHelperAndroid;

import shared.onyx.log.IOnyxLogger;
import shared.onyx.log.OnyxLogger;
import shared.onyx.util.Base64Encoder;
import fendelor.util.Executor;
import fendelor.util.IAction1;
import shared.onyx.util.ILibInitContext;
import fendelor.util.Log;

public class LibMain
{
	private static final LibMain instance = new LibMain();
	public static LibMain getInstance()
	{
		return instance;
	}
	
	private ILibInitContext initContext;
	public void init(ILibInitContext initContext)
	{
		this.initContext = initContext;
		
		OnyxLogger.setup(new IOnyxLogger()
		{
			@Override
			public void logErrorNoUi(String message, Throwable ex)
			{
				Log.logErrorNoUi(message, ex);
			}
			
			@Override
			public void logError(String message, Throwable ex)
			{
				Log.logError(message, ex);
			}
			
			@Override
			public void logInfo(String message)
			{
				Log.logInfo(message,0);				
			}
		});
		
		Base64Encoder.setup(new Base64EncoderAndroid());
		MemoryStatus.setup(new MemoryStatusAndroid());
		ResourceHelper.setup(new ResourceHelperAndroid());
		
		Executor.setUpUiRunner(new IAction1<Runnable>() {
			@Override
			public void apply(Runnable action)
			{
				Display.getDisplay(null).callSerially(action);
			}
		});
		
		Connector.addProtocolHandler(new ProtocolHandlerSms());
		Connector.addProtocolHandler(new ProtocolHandlerBluetooth());
		
		FileConnection.setNewFileCreatedListener(new IAction1<File>()
		{
			@Override
			public void apply(File newFile)
			{
				String absPath = newFile.getAbsolutePath();
				// Only these five extensions are scanned, and the match is case-sensitive, so a
				// file ending in .GPX is skipped.
				if( absPath.endsWith(".trk") || absPath.endsWith(".gpx") || absPath.endsWith(".info") || absPath.endsWith(".mf") || absPath.endsWith(".txt"))
					MIDlet.scanFile(absPath);				
			}
		});
	}
	
	public static ILibInitContext getContext()
	{
		return getInstance().initContext;
	}
}

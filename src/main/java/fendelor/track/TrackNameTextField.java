/*
 * Offers a one-line text field for a track name with a command that fills it from the current map
 * position. The command handler checks for a network and a known location, then hands the lookup
 * to a background Executor task. That task asks the geocoding service for named locations around
 * the coordinate and, on a result, queues a TrackNameVariationsList whose selection is written
 * back into this field. A progress ticker runs while the lookup is in progress.
 */
package fendelor.track;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextField;

import onyx.microedition.lcdui.ItemButtonCommand;
import onyx.services.ServiceManager;

import fendelor.apps.common.Application;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.location.IGeocodingService;
import fendelor.location.INamedLocation;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.Log;

/**
 * TextField zur Eingabe des Tracknamens
 * Stellt ein Command zum Erzeugen des Tracknamen bereit
 * 
 */
public class TrackNameTextField extends TextField {

	
	public Command AutoGenerateTrackNameCommand = new ItemButtonCommand(StringTable.mTrackNameTextField_Automatic);
	
	public TrackNameTextField(String title, String defaultName){
		// Allows at most 100 characters.
		super(title, defaultName, 100, 1);
		addCommand(AutoGenerateTrackNameCommand);
		
		this.setItemCommandListener(new ItemCommandListener(){

			public void commandAction(Command c, Item item) {
				if (!Application.hasNet())
					Log.logError(StringTable.mError_0171);
				else{
					Coordinate currentPos = Application.getInstance().getMap().getLocation();
					if (currentPos != null )
						autoGenerateTrackName(currentPos);
					else
						Log.logError(StringTable.mError_0172);
				}
			}
			
		});
	}

	/**
	 * Automatische Erzeugung des TrackNames basierend auf der übergebenen Koordinate
	 * 
	 * Erzeugung des Tracknamens im separaten Task.
	 *  
	 * @param coordinate Koordinate für die der Tracknamen ermittelt werden soll
	 */
	private void autoGenerateTrackName(final Coordinate coordinate) {
		Executor.exec(
				new Runnable() {
					public void run() {  
						IGeocodingService geoCodingService =
							ServiceManager.me().getGeocodingService();

						// Without a geocoding service the task ends with no ticker and no message.
						if (geoCodingService != null) {
							GuiMaster.startProgressAnimationTicker(true, StringTable.mAutoTrackName );
							try {			
								final INamedLocation namedLocations[] = 
									geoCodingService.searchByLocation(coordinate);
							
								// A null or empty result shows no list and leaves the field
								// unchanged.
								if (namedLocations != null && namedLocations.length > 0) {
									// The list is built and shown through GuiMaster.callSerially
									// rather than directly from this background task.
									GuiMaster.callSerially(new Runnable() {

										public void run() {
											TrackNameVariationsList fileNameVariationList = 
												new TrackNameVariationsList(namedLocations) {
												protected void onTrackNameSelected(String trackname) {
													TrackNameTextField.this.setString(trackname);
												}
											};
											fileNameVariationList.showDisplayable();
										}
									});
								}
							} catch (Exception e) {
								Log.logErrorNoUi("autoGenerateTrackName", e);
							}
							finally{
								// Runs after a success, an empty result or an exception alike, so
								// the ticker started above is always stopped.
								GuiMaster.startProgressAnimationTicker(false,
						        		null );
							}
						}
					}
				}, ExecutorId.ROUTER_TASK_ID);
	}	
}

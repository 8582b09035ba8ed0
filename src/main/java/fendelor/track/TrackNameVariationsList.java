package fendelor.track;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import onyx.microedition.lcdui.ListItem;
import onyx.microedition.lcdui.RichList;
import onyx.microedition.lcdui.VisualisationMode;

import fendelor.apps.common.Application;
import fendelor.gui.GuiMaster;
import fendelor.io.FileIo;
import fendelor.lang.StringTable;
import fendelor.lang.StringTableFix;
import fendelor.location.INamedLocation;
import fendelor.util.IconState;
import fendelor.util.Icons;
import fendelor.util.Log;

/** 
 * Liste zur Auswahl für verschiedene Tracknamen
 *
 * Listet verschiedene Varianten für mögliche Tracknamen, auf Basis der 
 * uebergebenen POI-Informationen, auf. Das Ausgangsformat ist dabei 
 * abhängig von der Geocodierungsserver-Implementierung
 *
 */
abstract class TrackNameVariationsList extends RichList implements CommandListener {

	/**
	 * The screen that was current before this list, restored by hide().
	 */
	private Displayable mPreviousDisplayable;
	
	/**
	 * Konstruktor für die Auflistung verchiedener Tracknamen-Varianten
	 *  
	 * @param namedLocations POI-Information (Name, Adresse, ...), welche die 
	 * 						Basis für die Generierung verschiedener Varianten
	 * 						des Tracknamens darstellt.
	 */
	public TrackNameVariationsList(INamedLocation[] namedLocations)
	{
		super(StringTable.mTrackNameAutoTitle, 1);
		setVisualisationModeEx(VisualisationMode.DisplayAsOverlay);

		setCommandListener(this);
		
		// Only the first location is used, so the array must hold at least one entry. Three
		// entries are added in a fixed order: address, default name plus address, and default name
		// alone.
		String address = normalizeTrackName(namedLocations[0].getName());			
		appendTrackNameVariation(address, StringTable.mTrackNameInfoAddress);
		
		address= TrackUtil.getDefaultTrackName() + " " + normalizeTrackName(namedLocations[0].getName());		
		appendTrackNameVariation(address, StringTable.mTrackNameInfoAddressWithDate);
		
		address = TrackUtil.getDefaultTrackName();
		appendTrackNameVariation(address, StringTable.mTrackNameInfoDefault);
	}
	
	/**
	 * Hinzufügen einer Variante des Tracknamen zur Liste
	 * 
	 * @param trackname Tracknamen-Variante
	 * @param description Beschreibung für Tracknamen-Variante
	 */
	private void appendTrackNameVariation(String trackname, String description){
		appendEx(new ListItem(
				trackname,
				Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "track.svg"),
				description
				));
	}
	
	/**
	 * Abstrakte Methode, welche im Falle, dass ein Tracknamen ausgewählt  wurde,
	 * aufgerufen wird.
	 * 
	 * @param trackname Ausgewählter Tracknamen
	 */
	protected abstract void onTrackNameSelected(String trackname);
		
	/**
	 * Verarbeitung der durch den Benutzer ausgelösten Kommandos 
	 * 
	 * Controller-Teil des MVC-Konzepts
	 * 
	 * @param c auszuführendes Kommando
	 * @param d Displayable, von dem Kommandos ausgelöst wurden
	 */
	public void commandAction(Command c, Displayable d) {
		if (c == RichList.SELECT_COMMAND){
			try {
				int i = this.getSelectedIndex();
				String selectedFileName = this.getString(i);				
				// The chosen name gets a "(n)" suffix when a .trk file with that name already
				// exists.
				onTrackNameSelected(createNotExistingTrackFileName(selectedFileName));
			} catch (Exception e) {
				// The error is logged and the list is still closed below.
				Log.logError(StringTable.mError_0175, e);
			}
		}
		// Every command closes the list, not only selection.
		this.hide();
	}
	
	/**
	 * Normalisierung des uebergebenen Tracknames
	 * Entfernt Zahlen, Sonderzeichen und zusammenhängende Leerzeichen bzw
	 * Kommas
	 * 
	 * @param trackname Zu normalisierendes Trackname
	 * 
	 * @return Normalisiertes Tracknamen
	 */
	private static String normalizeTrackName(String trackname){
		// A single pass can leave gaps behind because its look-ahead sees characters that are
		// dropped later. For example, "Main 12, X" becomes "Main , X" after one pass and "Main, X"
		// after the second.
		return normalizeTrackNameOnePass(normalizeTrackNameOnePass(trackname));
	}
	
	/**
	 * Normalisierung des uebergebenen Tracknames (Normalisierungs-Helfs-Methode)
	 * Entfernt Zahlen, Sonderzeichen und zusammenhängende Leerzeichen bzw
	 * Kommas
	 * 	
	 * @param trackname Zu normalisierendes Trackname
	 * 
	 * @return Normalisiertes Tracknamen
	 */
	private static String normalizeTrackNameOnePass(String trackname){
		StringBuffer sb = new StringBuffer();
		int limit = trackname.length();
		// These 'Z' start values mean the first character is treated as neither following a comma
		// nor preceding a space or comma.
		char prevchar ='Z';
		char nextChar = 'Z';
		for(int i = 0; i < limit; i++) 
		{
			char ch = trackname.charAt(i);   
			// Digits, '-' and '/' are always dropped.
			if( ('0' <= ch && ch <= '9') || (ch == '-') || (ch == '/') ) 
				continue;
			// Any other character is dropped unless isUmlaut accepts it or its code is from 20 to
			// 126.
			if( !StringTableFix.isUmlaut(ch) && !((ch < 127) && (ch >= 20)) )
				continue;			
			// At the last character, nextChar keeps the value from the previous step.
			if (i + 1 < limit)
				nextChar = trackname.charAt(i + 1);
			
			// A space is dropped before a comma or another space, and a comma is dropped right
			// after a kept comma.
			if ( ((ch == ' ') && (nextChar == ',')) ||
					((ch == ' ') && (nextChar == ' ')) ||
					((ch == ',') && (prevchar == ',')) )
				continue;
			
			sb.append(ch);
			prevchar = ch;
		}
		return sb.toString();
	}
	
	/**
	 * Erzeugt einen nicht exisiterenden Tracknamen
	 * Hinweis: Wenn bereits Tracks mit demselben Namen existieren, wird eine Nummer ergänzt
	 * 
	 * @param baseFileName Tracknamen-Basis, zu dem ein nicht exisitierender Name
	 * 						gefunden werden soll
	 * 
	 * @return Nicht existierender Tracknamen
	 */
	private static String createNotExistingTrackFileName(String baseFileName) throws Exception
	{		
		String curFileName = baseFileName;
		// Names are checked as "<name>.trk" files in the "tracks" directory.
		String tracksDir = Application.getInstance().getDirectory( "tracks" );
		// The base name is tried first, then "(1)", "(2)" and so on. For example, if Walk.trk and
		// Walk(1).trk exist, "Walk(2)" is returned.
		for(int i=0; i < 9999; i++)
		{
			String fullPath = FileIo.combinePath(tracksDir, curFileName + ".trk");
			if( !FileIo.exists( fullPath ) ){
				return curFileName;
			}
			curFileName = baseFileName + "(" + (i + 1) + ")";
		}
		return curFileName;
	}
	
	/**
	 * Zeigt die Liste an
	 */
	public void showDisplayable() {
		// The current screen is remembered so that hide() can return to it.
		mPreviousDisplayable = GuiMaster.getDefaultDisplay().getCurrent();
		GuiMaster.getDefaultDisplay().setCurrent(this);
	}

	/**
	 * Versteckt die Liste
	 */
	public void hide() {
		GuiMaster.getDefaultDisplay().setCurrent(mPreviousDisplayable);
	}
}

package shared.onyx.nav;

import fendelor.location.Coordinate;
import onyx.mapobject.Poi;

/// Ein navCommand ist zum Beispiel eine manöverwarnung
/// Es wird immer von einem Poi abgeleitet und erweitert Poi um eigene zusätzliche Daten
/// z.B. NavCommandType
public interface INavCommand {
	/// originales Poi von dem das NavCommand abgeleitet wurde
	public Poi getPoi();
	
	/// NavCommandText z.B. >>> oder nach rechts abbiegen
	public String getText();
	
	/// NavCommand-Type z.B. Link folgen
	public NavCommandType getNavCommandType();

	/// Infobild für den User mit einem Link zu einem Kamerabild mit Manöver
	public String getInfoImagePath();
	
	/**
	 * May return null; NavCommand does so when a track destination is not ahead or cannot be
	 * placed on the track.
	 */
	public NavProximityInfo getProximity(Coordinate currentPosition);
}

package fendelor.plugins;

/**
 * Handle to one plugin whose initialization can be postponed and requested later.
 */
public interface IPluginInitializer
{
	/**
	 * Gibt den Namen des Plugins zurück.
	 * @return Name des Plugins
	 */
	String getName();
	
	
	/**
	 * Das Plugin wird mit diesem Aufruf initialisiert, sofern es nicht deaktiviert
	 * oder bereits initialisiert ist.
	 */
	void requestInitPlugin();
}

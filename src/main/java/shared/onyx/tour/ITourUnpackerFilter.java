package shared.onyx.tour;

import java.util.Hashtable;

/**
* Filter, um das Ergebnis von TourUnpacker abzuändern.
* 
* Implementieren Sie dieses Interface und übergeben Sie ggf. eine Instanz an den TourUnpacker, 
* um die Ausgabe des HTML-Docs anzupassen. Dazu steht eine Reihe von Methoden bereit, die den XML-Parsevorgang
* begleiten.
* 
**/
public interface ITourUnpackerFilter {
	/**
	* Wird ganz am Anfang aufgerufen, unmittelbar vor der ersten Ausgabe.
	* Hier können Sie z.B. einen Kommentar oder einen Seitenkopf darstellen.
	* 
	* @return wenn Sie hier true zurückgeben, wird das Standard-Tag <html> nicht mehr ausgegeben.
	**/
	public boolean beginDocument(XmlLineParser p, StringRenderTarget target);

	/**
	* Wird ganz am Ende aufgerufen, direkt vor dem letzten Tag.
	* 
	* @return wenn Sie hier true zurückgeben, wird der Standard-Abschluss </body></html> nicht mehr ausgegeben.
	**/
	public boolean endDocument(XmlLineParser p, StringRenderTarget target);
	
	/**
	* Wird für jede Zeile aufgerufen, bevor sie weiter verarbeitet wird
	* Gibt hier filterLine() false zurück, wird die Zeile ebenfalls nicht bearbeitet und dann NICHT auch an den Parser XmlLineParser weitergereicht.
	**/
	public boolean filterLine(String line, XmlLineParser p, StringRenderTarget target) throws Exception;

	/**
	* Wird aufgerufen, wann immer ein neues Tag gefunden wurde. target ist der Zielstream für die Ausgabe.
	* Gibt diese Methode false zurück, wird das Tag NICHT an den Stream target weitergereicht.
	**/
	public boolean filterStartTagBefore(String tagName, Hashtable attribs, StringRenderTarget target) throws Exception;

	/**
	* Wird aufgerufen, nachdem ein neues Tag ausgegeben wurde. target ist der Zielstream für die Ausgabe.
	**/
	public void filterStartTagAfter(String tagName, Hashtable attribs, StringRenderTarget target) throws Exception;

	/**
	* Wird aufgerufen, wann immer ein Tag beendet wurde. target ist der Zielstream für die Ausgabe.
	* Gibt diese Methode false zurück, so wird das Tag NICHT an den Stream target weitergereicht.
	**/
	public boolean filterEndTag(String tagName, StringRenderTarget target) throws Exception;

	/**
	* Wird aufgerufen, wenn (nicht leere) Texte gefunden wurden. target ist der Zielstream für die Ausgabe.
	* Gibt diese Methode false zurück, so wird der Text NICHT an den Stream target weitergereicht.
	**/
	public boolean filterTextFound(String text, StringRenderTarget target) throws Exception;
}

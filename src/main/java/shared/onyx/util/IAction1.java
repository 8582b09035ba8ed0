package shared.onyx.util;

/**
 * Callback with one argument; apply carries the rule on keeping references.
 */
public interface IAction1<T> {
	
	/**
	 * Der Methode darf kein Reference auf parent innerhalb der Methode
	 * gespeichert werden, da dies sonst Memory-Leaks erzeugt,
	 * da die Actions statische Objekte sind, oder länger als die instanz des Objektes verwendet werden.
	 * Hier verwendet man z.B. einfach parent.getSomething(); anstatt die referenz für später zwischenzuspichern
	 */
	public void apply(T o0);
}

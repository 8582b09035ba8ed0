package shared.onyx.util;

/**
 * Like IAction1, but apply may throw any exception to the caller.
 */
public interface IAction1Throw<T> {
	
	/**
	 * Der Methode darf kein Reference auf parent innerhalb der Methode
	 * gespeichert werden, da dies sonst Memory-Leaks erzeugt,
	 * da die Actions statische Objekte sind, oder länger als die instanz des Objektes verwendet werden.
	 * Hier verwendet man z.B. einfach parent.getSomething(); anstatt die referenz für später zwischenzuspichern
	 */
	public void apply(T o0) throws Exception;
}

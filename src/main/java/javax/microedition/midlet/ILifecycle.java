/*
 * Lets a component accept one observer for its lifecycle events.
 */
package javax.microedition.midlet;

public interface ILifecycle {
	void setObserver(ILifecycleObserver observer);
}

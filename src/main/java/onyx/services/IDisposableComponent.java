/*
 * Gives components one call, disposeComponent, through which they release what they hold.
 */
package onyx.services;

/**
 * A component that holds resources which ServiceManagerDefault releases on disposal.
 */
public interface IDisposableComponent
{
	public void disposeComponent();
}

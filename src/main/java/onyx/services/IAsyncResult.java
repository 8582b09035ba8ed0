package onyx.services;

/**
 * Callback handed to an asynchronous service call.
 */
public interface IAsyncResult
{
}

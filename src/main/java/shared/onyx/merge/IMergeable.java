/*
 * Contract for values that combine with another instance into one result.
 */
package shared.onyx.merge;

public interface IMergeable
{
    IMergeable merge(IMergeable other);
}

/*
 * A single command whose execute may throw any exception.
 */
package shared.onyx.ftp.server;

public interface Message
{
    void execute() throws Exception;
}

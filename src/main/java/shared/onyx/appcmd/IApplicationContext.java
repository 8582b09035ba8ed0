/*
 * Empty marker type handed to commands through AppCommandExecutionContext.
 */
package shared.onyx.appcmd;

public interface IApplicationContext {
  
}

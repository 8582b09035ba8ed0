package onyx.services;

/**
 * Common base of the NMS and media recorder services.
 */
public interface IService {
  
  
  // G L O B A L S =====================================

  public final static String FILE = "file";
  
  
  
  // M E T H O D S =====================================
  public String getServiceName ();
  
  /*
   * tells whether the service is enabled.
   */
  boolean isActive();
  
  
}

/*
 * Wraps a Poi as a navigation command of a given type and reports the user's proximity to it. The
 * public constructor writes the type's id into the Poi's properties under a fixed key.
 * createFromPoi later reads that key to rebuild the command from the Poi alone, without writing
 * the key again. Proximity checks go to a per-command ProximityDetector whose state carries over
 * between calls, so getProximity is meant to be called repeatedly with successive positions.
 */
package onyx.mapobject.nav.impl;

import onyx.mapobject.Poi;
import onyx.mapobject.nav.INavCommand;
import onyx.mapobject.nav.NavCommandType;
import onyx.mapobject.nav.NavDefaults;
import onyx.mapobject.nav.NavProximityInfo;

import fendelor.location.Coordinate;
import fendelor.util.Log;

/*
 *  Eigenschaften:  Poi + NavCommandType
 */
public class NavCommand implements INavCommand {

  private final static boolean AddNavCommandTypeId = true;
  private final static boolean DontAddNavCommandTypeId = false;
  private static final String PropNavCommandTypeId = "NavCommand.TypeId";
  
  private Poi mPoi;
  
  private ProximityDetector mProximityDetector = new ProximityDetector(NavDefaults.getInstance().getShowNavPointDistance());
  private NavCommandType mNavCommandType;
  
  
  private NavCommand(NavCommandType navCommandType, Poi poi, boolean addTypeId){
    this.mPoi = poi;
    this.mNavCommandType = navCommandType;
    
    if(addTypeId)
    {
      // Any earlier id is removed first, then the id of this command's type is stored.
      if(this.mPoi.getProperties().has(PropNavCommandTypeId)){
        this.mPoi.getProperties().remove(PropNavCommandTypeId);
      }
      this.mPoi.getProperties().put(PropNavCommandTypeId, navCommandType.getId());
    }
  }
  
  
  public NavCommand(NavCommandType navCommandType, Poi poi){
    this(navCommandType, poi, AddNavCommandTypeId);
  }
  
  
  
  /**
   * Returns null when the Poi has no stored type id, when that id is null, or when no
   * NavCommandType matches it; the last two cases are logged.
   */
  public static INavCommand createFromPoi(Poi poi){
    INavCommand navCommand = null;
    
    if(poi.getProperties().has(PropNavCommandTypeId)){
      String navCommandTypeId = poi.getProperties().getString(PropNavCommandTypeId);
      if(navCommandTypeId == null){
        Log.logErrorNoUi("navCommandTypeId ist null? for Poi: " + poi);
      }else{
        NavCommandType navCommandType = NavCommandType.getById(navCommandTypeId);
        if(navCommandType == null){
          Log.logErrorNoUi("navCommandType \""+navCommandType+"\" not found! for Poi: " + poi);
        }else{
          navCommand = new NavCommand(navCommandType, poi, DontAddNavCommandTypeId);
        }
      }
    }
    
    return navCommand;
  }
  
  
  @Override
  public Poi getPoi(){
    return this.mPoi;
  }

  
  // convenience
  @Override
  public String getText(){
    return this.mPoi.getName();
  }
  
  @Override
  public NavCommandType getNavCommandType() {
    return this.mNavCommandType;
  }

  @Override
  public String getInfoImagePath() {
    return this.mPoi.getImagePath();
  }

  @Override
  public NavProximityInfo getProximity(Coordinate pos) {
    // Each call feeds the current time in milliseconds and the position into the same detector, so
    // the result depends on earlier calls on this command.
    return this.mProximityDetector.updateAndCheckIfApproaching(System.currentTimeMillis(), pos, this.mPoi);
  }
  
}

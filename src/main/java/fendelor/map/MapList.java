/*
 * Builds a selectable list of the maps that cover one or more coordinates and hands the chosen map
 * to a subclass through selected. initMaps must run before showDisplayable, either directly or
 * through showDisplayableWithInitMaps. showDisplayable then shows the list, skips it when one map
 * remains, or shows a single no-map entry. commandAction turns list commands into selected calls,
 * passing -1 and null on cancel or an empty list.
 */
package fendelor.map;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.ListLegacy;

import fendelor.location.Coordinate;
import fendelor.util.Executor;
import fendelor.util.Log;
import fendelor.util.UITask;
import shared.onyx.util.VectorNS;

public abstract class MapList extends ListLegacy implements javax.microedition.lcdui.CommandListener
{
   /**
    * List rows are appended in this array's order, so a row index is also an index here;
    * showDisplayable may shrink it to the opened map alone.
    */
   MapDescriptorBase[] mMaps;
   MapDescriptorBase mOpenedMap;
   private final static Command mBackCommand = fendelor.gui.GuiMaster.BACK_CMD;
   private final static Command mSelCommand = new Command(fendelor.lang.StringTable.mSelect,Command.OK,2);
   Coordinate mFirstLocation;
   public MapList(){
      super(fendelor.lang.StringTable.mMapList_Title,MapList.IMPLICIT);
      super.addCommand(mBackCommand);
      super.addCommand(mSelCommand);
      super.setCommandListener(this);
   }
   public void initMaps(Coordinate location,MapDescriptorBase opened_map) throws Exception{
      mOpenedMap=opened_map;
      mFirstLocation=location;
      mMaps=MapAtlas.filterMaps(MapAtlas.getMaps(3),location);

   }
   public void initMaps(VectorNS<Coordinate> locations,MapDescriptorBase opened_map) throws Exception{
      mOpenedMap=opened_map;
      // An empty vector leaves mFirstLocation null.
      mFirstLocation=(locations.size()>0?locations.elementAt(0):null);
      mMaps=MapAtlas.filterMaps(MapAtlas.getMaps(3),locations);
   }
   private void selectedInt(int index,MapDescriptorBase map){
      selected(index,map);
   }
   /**
    * initMaps runs in the task's init step; show displays the list only when init raised nothing,
    * otherwise it logs the error.
    */
   public void showDisplayableWithInitMaps(final VectorNS<Coordinate> locations,final MapDescriptorBase openedMap){
      Executor.exec(new UITask(){
         public void init() throws Exception{
            initMaps(locations,openedMap);
         }
         public void show(){
            if(mErr==null){showDisplayable();}else{mErr.printStackTrace();Log.logError(fendelor.lang.StringTable.mError_0096+" (MapList)",mErr);}
         }
      });
   }
   public void showDisplayable(){
      if(mMaps!=null){
         for(int i=0;i<mMaps.length;i++){
            // mOpenedMap must be null or a MapAtlas for this cast.
            MapAtlas atlas=(MapAtlas)mOpenedMap;
            // Applies when the index returned for the first location is below 2.
            if((atlas!=null)&&mMaps[i].equals(atlas)&&(atlas.containsLocationIdx(mFirstLocation)<2))
            {// the opened map covers the first location, so offer only that one
               mMaps=new MapDescriptorBase[1];mMaps[0]=mOpenedMap;
               break;
            }
         }
         if(mMaps.length>1){
            int currentitem=-1;
            for(int j=0;j<mMaps.length;j++){
               MapDescriptorBase map=mMaps[j];
               boolean map_opened=map.equals(mOpenedMap);
               String name;
               if((map.mType&8)!=0){// network map
                  name="net."+map.mMapNickName;
               }else if(map.is3dMap()){
                  name="3d."+map.mMapNickName;
               }else{
                  name=map.mMapNickName;
               }
               append(name,fendelor.util.Icons.getMapDialogIcon(false,true,map_opened));
               if(map_opened){
                  currentitem=j;
               }
            }
            // Preselects the opened map's row.
            if(currentitem>=0){
               setSelectedIndex(currentitem,true);
            }
            fendelor.gui.GuiMaster.getDefaultDisplay().setCurrent(MapList.this);
            return;
         }else if(mMaps.length==1){
            // One map skips the list and is reported at once with index 0.
            selectedInt(0,mMaps[0]);
            return;
         }
         // An empty array shows a placeholder row that does not match any map.
         append(fendelor.lang.StringTable.mMapList_MapNoAvailable,null);
         fendelor.gui.GuiMaster.getDefaultDisplay().setCurrent(MapList.this);
         return;
      }
      append(fendelor.lang.StringTable.mMapList_MapNoAvailable,null);
      fendelor.gui.GuiMaster.getDefaultDisplay().setCurrent(MapList.this);
   }
   public abstract void selected(int index,MapDescriptorBase map);
   public abstract void hide();
   public void commandAction(Command c,Displayable d){
      int i=getSelectedIndex();
      // Back, a null list or an empty list all report -1 and null.
      if((mMaps==null)||(mMaps.length==0)||((c.getCommandType()!=Command.OK)&&(c.getCommandType()!=Command.SCREEN))){
         selectedInt(-1,null);
      }else{
         MapDescriptorBase map=null;
         // With no row selected, i is -1 and the map stays null.
         if(i>=0){
            map=mMaps[i];
         }
         selectedInt(i,map);
      }
   }
}

/*
 * Keeps one lazily created registry that caches a single IElevationModel per model class. getModel
 * instantiates a missing model reflectively and sets its root path, either the one given or the
 * application's net/elevations and maps/elevations directories. initStatic drops the registry, so
 * later calls build fresh models.
 */
package onyx.elevation;

import java.util.Hashtable;

import fendelor.apps.common.Application;

public class Elevations {
	
	public final static Class WOLRD_10 = null;
	public final static Class WOLRD_30 = WorldElevationModel30.class;
	public final static Class WOLRD_90 = null;
	private Hashtable<Class, IElevationModel> mModels = new Hashtable<Class, IElevationModel>();
	private static Elevations mThis;
	
	public static IElevationModel getDefaultModel(){
		IElevationModel model=null;
		try{
			model=getModel(WOLRD_30, null);
		}catch(Exception ex){
			ex.getMessage();
		}
		return model;
	}
	
	public static IElevationModel getModel(Class model, String rootPath) {
		if (mThis == null)
			mThis = new Elevations();
		IElevationModel m = mThis.mModels.get(model);
		try {
			if (m == null) {
				// If construction or setup throws, the exception is printed and the model is not
				// cached.
				m = (IElevationModel) model.newInstance();
				if (rootPath != null)
					m.setRootPath(rootPath,null);
                else
                    m.setRootPath(Application.getInstance().getDirectory("net/elevations"),Application.getInstance().getDirectory("maps/elevations"));
				mThis.mModels.put(model, m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
		return m;
	}
	
	public static void initStatic() { 
		mThis=null;
	}
		
}

/*
 * Imports POIs from .trk track files in the application's pois folder into the POI provider until
 * a saved flag records the import as done. The public entry checks that flag and queues the work
 * on the POI provider executor. The worker then reads every unmarked file, stores all collected
 * POIs, renames the files with a leading underscore, and finally sets and saves the flag.
 */
package fendelor.poi;

import onyx.mapobject.Poi;
import onyx.mapobject.PoiCollection;

import java.util.ArrayList;

import fendelor.apps.common.Application;
import fendelor.io.FileIo;
import fendelor.io.FileList;
import fendelor.track.Track;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.Log;

public class LegacyPoiImporter
{
    public static void requestImportOldPois()
    {
        try
        {
            boolean alreadyImported = Application.getInstance().getApplicationState().getLegacyPoisAlreadyImportet();
            // Only the worker sets the flag, and only after it finishes, so a call made before a
            // queued task completes queues the task again.
            if (!alreadyImported)
            {
                Log.println("#Begin Import legacy pois");
                Executor.exec(new Runnable() { public void run() { requestImportOldPoisInternal(); } }, ExecutorId.POI_PROVIDER_TASK_ID);
            }
        }
        catch(Exception e)
        {
            Log.logErrorNoUi("#LegacyPoiImport1", e);
        }
    }

    public static int requestImportOldPoisInternal()
    {
        // The result is the number of POIs stored before any exception. An exception anywhere
        // leaves the renames undone and the flag unset, so the next run reads every file again.
        int poiCount = 0;
        try
        {
            Application.getInstance().getApplicationState();
            String poiFolder = Application.getInstance().getDirectory("pois");
            FileList files = new FileList(3, new String[]{poiFolder});
            PoiCollection pois = new PoiCollection();
            ArrayList<String[]> renames = new ArrayList<String[]>();
            for(int i=0; i < files.getFileCount(); i++)
            {
                FileList.FileListEntry cur = files.getFile(i);
                // A leading "_" marks a file already read. Each file is renamed once all collected
                // POIs are stored, so it is skipped on later runs.
                if (cur != null && cur.getFileName().toLowerCase().endsWith(".trk") && !cur.getFileName().startsWith("_"))
                {
                    String file = cur.mFullFileName;
                    Log.println("#Legacy PoiFile Found: \"" + file + "\"");
                    // Every file feeds one collection, so nothing is stored until all files have
                    // been parsed.
                    new Track(false, file, false).getPois(pois, false);
                    renames.add(new String[]{file, "_" + cur.getFileName()});
                }
            }
            for (Poi cur : pois.getPois())
            {
                Log.println("poi: " + cur.getPosition().getCoordinate() + ": " + cur.getName());
                PoiProvider.getInstance().storePoiSynch(cur);
                poiCount++;
            }
            Log.println("#Legacy Pois imported " + poiCount);
            for (String[] r : renames)
            {
                FileIo.rename(r[0], r[1]);
            }

            // remember that pois has been imported...
            Application.getInstance().getApplicationState().setLegacyPoisAlreadyImportet(true).save();
        }
        catch(Exception e)
        {
            Log.logErrorNoUi("#LegacyPoiImport2", e);
        }
        return poiCount;
    }

}

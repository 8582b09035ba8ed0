/*
 * Downloads the elevation tiles that cover a bounding box and reports each tile as progress
 * through DownloadableBase. The box comes either from the "BoundingBox" entry of an atlas.mf
 * manifest under a URL or straight from the caller. start runs the tile loop on the map-loader
 * executor, or on the calling thread when startSync is set. cancelDownload clears the running
 * flag, which the loop checks after each tile.
 */
package shared.onyx.web;

import java.io.InputStream;

import onyx.elevation.Elevations;
import onyx.elevation.IElevationModel;
import fendelor.io.FileDB;
import fendelor.io.FileInputStream;
import fendelor.io.FileIo;
import onyx.location.BoundingBox;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.MyHashtable;
import fendelor.util.MyHashtableKeepOrder;

public class ElevationDownloadable extends DownloadableBase {

    private BoundingBox boundingBox;
    private String url;

    private boolean running;
    private boolean startSync;


    public ElevationDownloadable(String url) throws Exception {
        this.url=url;
        // The box is null when the manifest cannot be found, because getBoundingBox then returns
        // null.
        boundingBox=getBoundingBox(url);
    }

    public ElevationDownloadable(BoundingBox searchBoundingBox) {
        boundingBox=searchBoundingBox.normalize();
    }


    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public void setStartSync(boolean startSync) {
        this.startSync=startSync;
    }

    @Override
    public ReceivedUrl getReceivedUrl() {
        if (url==null)
            return null;

        return new ReceivedUrl(url);
    }

    public boolean supportsCancel() {
        return true;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public int getFilesizeInMb() {
        // This counts tiles, not megabytes: it is 100 until the loop computes the real count.
        return totalTileCount;
    }

    @Override
    public String getDownloadFilepath() {
        return null;
    }

    @Override
    public void start() {
        running=true;
        executeInBackground(new Runnable() {
            @Override
            public void run() {
                downloadElevationTiles();
                // Completion is reported only when the loop ended without a cancel. notifyFinished
                // still stays silent after a tile error.
                if (running)
                    notifyFinished();
                running=false;
            }
        });
    }

    @Override
    public void cancelDownload() {
        running=false;
    }

    private int totalTileCount=100;
    private void downloadElevationTiles() {
        IElevationModel model=getElevationModel();

        int[] startVector=model.getTileNumber(boundingBox.getTopLeft());
        int[] endVector=model.getTileNumber(boundingBox.getBottomRight());

        int xStart=startVector[0];
        int xEnd=endVector[0];
        int yStart=startVector[1];
        int yEnd=endVector[1];

        // Tiles x 3..5 and y 10..11 give 3*2=6. If a start number is above its end number, no tile
        // is processed.
        totalTileCount=(xEnd-xStart+1)*(yEnd-yStart+1);
        int counter=0;
        // Tiles are visited with y in the outer loop and x in the inner loop, and counter numbers
        // them from 1 for progress reports.
        for (int ty=yStart;ty<=yEnd;ty++) {
            for (int tx=xStart;tx<=xEnd;tx++) {
                counter++;

                processOneTile(model,counter,tx,ty);

                // A cancel takes effect after the current tile: the inner break ends the row and
                // the outer check ends the loop.
                if (!running)
                    break;
            }
            if (!running)
                break;

        }
    }

    private void processOneTile(IElevationModel model, int orderNumber,int tx,int ty) {
        try {
            notifyProgress(orderNumber);
            model.ensureDataExists(tx,ty);
        } catch(Exception ex) {
            // A failed tile is reported as non-recoverable, so success will not be reported, yet
            // the loop moves on to the remaining tiles.
            notifyError(ex.getMessage(),false,true);
        }
    }

    protected void executeInBackground(Runnable command) {
        if (startSync) {
            command.run();
        } else {
            Executor.exec(command, ExecutorId.MAP_LOADER_TASK_ID);
        }
    }

    /**
     * Protected, so a subclass can supply a different elevation model.
     */
    protected IElevationModel getElevationModel() {
        return Elevations.getDefaultModel();
    }

    public Object getTag() {
        return null;
    }

    private BoundingBox getBoundingBox(String url) throws Exception {
        // The manifest is read from FileDB in package mode; its BoundingBox entry is parsed and
        // normalized.
        String propsUrl=FileIo.combinePath(url,"/atlas.mf");
        MyHashtable props=getProps(propsUrl);
        if (props==null)
            return null;

        String bbString=props.getString("BoundingBox");
        return new BoundingBox(bbString).normalize();
    }

    private static MyHashtable getProps(String url) throws Exception {
        FileInputStream is = FileDB.getFile(url, null, FileDB.PACKAGE_MODE);
        if (is!=null) {
            return loadPropsAndCloseStream(is);
        } else {
            return null;
        }
    }

    private static MyHashtable loadPropsAndCloseStream(InputStream is) throws Exception {
        MyHashtable props=new MyHashtableKeepOrder();
        props.load(is);
        is.close();
        return props;
    }
}

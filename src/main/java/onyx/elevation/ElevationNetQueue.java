/*
 * Loads elevation tiles in the background. addTileInQueue adds a tile unless one with the same
 * path is already queued, then schedules run on the ELEVATION executor. Each run walks a snapshot
 * of the queue, fetches data through the subclass's getTileData, removes each tile and passes it
 * to onNotifyTile. The queue and the break flag are static, so all instances share them.
 */
package onyx.elevation;

import fendelor.io.HttpConnectionEx;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.Log;
import shared.onyx.util.VectorNS;

public class ElevationNetQueue implements Runnable {
	
	private static VectorNS<ElevationTile> mQueue = new VectorNS<ElevationTile>();
	private static int mSize;
	private static boolean mBreak;
	
	public boolean hasToLoad(){
		return !mQueue.isEmpty();
	}
	
	/**
	 * Matching uses only the path, so the coordinates given here do not matter.
	 */
	public synchronized boolean breakTile(String fn){
		return mQueue.removeElement(new ElevationTile( -1, -1, fn));
	}
	
	public synchronized void breakAll(){
		breakAll(false);
	}
	
	public synchronized void breakAll(boolean hardbreak){
		mQueue.removeAllElements();
		mBreak=true;
		if (hardbreak)
			HttpConnectionEx.mBreak = true;
	}
	
	public void run() {
		processTilesInQueue();
	}


	private void processTilesInQueue() {
		VectorNS<ElevationTile> queue;
		synchronized (this) {
			queue = (VectorNS<ElevationTile>) mQueue.clone();
			mBreak = false;
		}
		int size = queue.size();
		for (int j = 0; j < size; j++) {

			// A break stops only the run that is active: each run starts clear.
			if (mBreak) {
				mBreak = false;
				break;
			}
			ElevationTile curElem = queue.elementAt(j);
			byte[] elevationData = null;
			try {
				if (this instanceof IElevationModel)
					elevationData = ((IElevationModel)this).getTileData(curElem.mPath);
			} catch (InterruptedException ex) {
				// An interruption drops every queued tile and ends the run without notifying.
				mQueue.removeAllElements();
				return;
			} catch (Exception e) {
				Log.logErrorNoUi("ELEVATIONMAP processItemsInQueue Laden fehlgeschlagen", e);
				e.printStackTrace();
			}
			curElem.mElevationData = elevationData;
			if (elevationData == null) {
				// With network retrieval off, a missing tile ends the run and leaves it and later
				// tiles queued; otherwise it gets an ERROR prefix and is still reported.
				if (!((IElevationModel)this).isNetworkRetrievalEnabled())
					break;
				curElem.mPath = "ERROR "+curElem.mPath;
			}
			if (curElem != null) {
				synchronized (this) {
					mQueue.removeElement(curElem);
				}
				mSize--;
				if (this instanceof IElevationModel)
					((IElevationModel)this).onNotifyTile(curElem);
			}
		}
	}
	

	protected void addTileInQueue(ElevationTile newElement) {
		synchronized (this) {
			if (!mQueue.contains(newElement)) {
				mSize++;
				mQueue.addElement(newElement);
			}
		}
		Executor.exec(this, ExecutorId.ELEVATION, 0, false);
	}
	
}

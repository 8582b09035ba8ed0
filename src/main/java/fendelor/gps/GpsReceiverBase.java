package fendelor.gps;

import java.io.IOException;

import fendelor.lang.StringTable;
import fendelor.location.Compass;
import fendelor.location.ILocation;
import fendelor.location.LocationProvider;
import fendelor.protocol.ProtocolLightWeightException;
import fendelor.util.Log;
import fendelor.util.StringHelper;
import shared.onyx.util.WmException;

/**
 * Base implementation for GPS-receivers.
 */
abstract class GpsReceiverBase extends LocationProvider implements IGpsReceiver, Runnable {
	// Shared data-------------------------------------------------------------
	IGpsReader mReader = null;

	IGpsProtocolHandler mProtocolHandler = null;

	/**
	 * Set by stopImpl, by the reader thread on giving up and on exit; startWithReader clears it
	 * again before a new thread starts.
	 */
	boolean mStopRunning = false;

	// Package data, also used by the inner class------------------------------
	IGpsInformation mLastGpsInformation = null;

	Thread mThread = null;

	/**
	 * A successful read resets mReconnectCount, so this limits consecutive failed reconnects only;
	 * once it is reached the reader thread gives up.
	 */
	static final int MAX_RECONNECT_TRIALS = 4;

	/**
	 * A reconnect starts on the 11th consecutive parser error, because the counter must exceed
	 * this value.
	 */
	static final int MAX_PARSER_ERRORS_BEFORE_STOP = 10;

	/**
	 * With 0, the very first IOException already starts a reconnect.
	 */
	static final int MAX_ERRORS_BEFORE_STOP = 0;

	int mReconnectCount = 0;

	int mMode = 0;

	/**
	 * The state is 3 whenever no data is flowing, 2 right after a reader was created in connect,
	 * and 1 after each successful read.
	 */
	int mState = 3;

	AsyncGpsInformationNotifier mAsyncInformationNotifier;

	// Public functions--------------------------------------------------------

	/**
	 * Connects to the device and starts the thread.
	 */
	@Override
	public void connect(int mode) throws Exception {
		// Any failure leaves the state at 3 and notifies listeners before the exception is
		// rethrown.
		try {
			mMode = mode;
			// The isRunning check and the thread start happen under one lock, so two concurrent
			// connects cannot both start a thread.
			synchronized (this) {
				if (isRunning()) {
					Log.logError(StringTable.mError_0026);
				} else {
					setGpsProtocolHandler(createProtocolHandler());

					IGpsReader reader = createReaderInternal(mode);
					if (reader != null) {
						mState = 2;
						notifyLocationListeners((ILocation) null);
						startWithReader(reader);
					} else {
						mState = 3;
						notifyLocationListeners((ILocation) null);
					}
				}
			}
		} catch (final Exception e) {
			mState = 3;
			notifyLocationListeners((ILocation) null);
			Log.logErrorNoUi("Open Reader failed!", e);
			throw e;
		}
	}

	@Override
	protected int getStateImpl() {
		return mState;
	}

	@Override
	public void reset() {}

	@Override
	protected void startImpl(int mode) throws Exception {
		if (!isRunning()) {
			connect(mode);
		}
	}

	@Override
	public void disconnect() throws Exception {
		stop();
	}

	@Override
	public ILocation getLastKnownLocation() {
		// This is null until the first successful read.
		synchronized (getClass()) {
			return mLastGpsInformation;
		}
	}

	@Override
	public boolean isConnected() {
		return isRunning();
	}

	// ------------------------------------------------------------------------
	protected IGpsProtocolHandler createProtocolHandler() throws Exception {
		throw new WmException(StringTable.mError_0027); // Should be implemented
														// by
														// subclasses
	}

	// ------------------------------------------------------------------------
	protected IGpsReader createReader(int mode) throws Exception {
		throw new WmException(StringTable.mError_0027); // Should be implemented
														// by
														// subclasses
	}

	// ------------------------------------------------------------------------
	private IGpsReader createReaderInternal(int mode) throws Exception {
		// Creates the reader and sets it on the protocolHandler
		IGpsReader reader = null;
		reader = createReader(mode);
		if (reader != null) {
			// If handing the reader to the protocol handler fails, the reader is closed here so
			// that an opened device is not left behind.
			try {
				if (mProtocolHandler != null) {
					mProtocolHandler.setReader(reader);
				}
			} catch (Exception e) {
				Log.logErrorNoUi("createReaderInternal", e);
				if (reader != null) {
					reader.close();
				}
				throw e;
			}
		}
		return reader;
	}

	// ------------------------------------------------------------------------
	protected void startWithReader(IGpsReader reader) {
		// This must be cleared before the thread starts, otherwise run() would leave its loop at
		// once after an earlier stop.
		mStopRunning = false;
		// For a null reader or handler the call only logs and no thread is started.
		if (reader == null) {
			Log.logErrorNoUi("start reader==0");
		} else if (mProtocolHandler == null) {
			Log.logErrorNoUi("mProtocolHandler==0");
		} else if (isRunning()) {
			Log.logErrorNoUi("start - Thread was already started!");
			throw new RuntimeException(StringTable.mError_0028);
		} else {
			setGpsReader(reader);
			mThread = new Thread(this, "GpsReceiverBase");
			mThread.start();
		}
	}

	// ------------------------------------------------------------------------
	/**
	 * Be careful not to hold the lock on "this", as the calling thread is doing this; otherwise we get into a deadlock.
	 */
	private void closeReader() {
		if (mReader != null) {
			try {
				mReader.close();
			} catch (Exception e) {
				Log.logErrorNoUi("Closing Reader failed!", e);
			}
			mReader = null;
		}
	}

	/**
	 * Stops the notifier and the reader thread and waits for them to finish.
	 */
	@Override
	protected void stopImpl() {
		// Repeated calls do nothing once the flag is set.
		if (!mStopRunning) {
			try {

				// Stop AsyncGpsInformationNotifier
				if (mAsyncInformationNotifier != null) {
					// The notifier is stopped before the reader thread so that no notification
					// follows the final null notification.
					mAsyncInformationNotifier.stopRunning();
				}

				// Stop main thread
				mStopRunning = true;
				if (isRunning()) {
					// The join waits until run() has closed the reader and cleared the handler.
					mThread.join();
				}

			} catch (Exception e) {
				Log.logErrorNoUi("Close Reader failed!", e);
			}

			// Delete all intances
			mProtocolHandler = null;
			mThread = null;
			mState = 3;
			try {
				notifyLocationListeners((ILocation) null);
			} catch (Exception e) {
				Log.logErrorNoUi("Close Reader failed!", e);
			}
		}
	}

	// ------------------------------------------------------------------------
	protected boolean isRunning() {
		return mThread != null ? mThread.isAlive() : false;
	}

	/**
	 * Reads the information from the device and stores it.
	 */
	@Override
	public void run() {
		int errCounter = 0; // Counter for errors in this thread session
		int parser_errCounter = 0; // Counter for parser errors in this thread
								   // session
		boolean should_reconnect = false;

		// A new notifier is created for each thread session; it delivers at most one location
		// every 800 ms.
		mAsyncInformationNotifier = new AsyncGpsInformationNotifier(800);
		mAsyncInformationNotifier.start();

		while (!mStopRunning) {
			try {
				if (mReader != null) {
					IGpsInformation gps_information = mProtocolHandler.readGpsInformation();

					// --- Now notify the listeners, if possible ---

					mState = 1;

					mReconnectCount = 0;

					errCounter = 0;
					parser_errCounter = 0;
					should_reconnect = false;

					// Readings without new RMC or GGA data are stored but not sent to listeners.
					if (gps_information.isNewGpRmc() || gps_information.isNewGpGga()) {
						// Notify if we have a new position (rmc succeeded or gga succeeded...)
						mAsyncInformationNotifier.requestNotifyInformationListeners(gps_information);
					}
					mLastGpsInformation = gps_information; // Make the last position available...
					//Call routine in Debug for indicating action-message
					colorSwitch();

				} else {
					Log.logErrorNoUi("We do not have a reader! reconnect: " + should_reconnect);
				}

			} catch (IOException e) {
				mState = 3;
				notifyLocationListeners((ILocation) null);
				Log.logErrorNoUi("IO failed!", e);
				if (++errCounter > MAX_ERRORS_BEFORE_STOP) {
					should_reconnect = true;
				}

			} catch (ProtocolLightWeightException e) {
				Log.logErrorNoUi("readGpsInformation failed (parser error)!", e);
				mState = 3;
				notifyLocationListeners((ILocation) null);

				if (++parser_errCounter > MAX_PARSER_ERRORS_BEFORE_STOP) {
					should_reconnect = true;
				}
			} catch (Exception e) {
				mState = 3;
				notifyLocationListeners((ILocation) null);
				Log.logErrorNoUi("readGpsInformation failed!", e);

				should_reconnect = true;
			}

			// If a reconnect fails, mReader stays null, so the next loop pass comes here again
			// until the trials run out.
			if (should_reconnect || mReader == null) {
				closeReader();

				if (mReconnectCount < MAX_RECONNECT_TRIALS) {
					// --- Try reconnect ---
					try {
						// An interrupted pause is ignored and the reconnect is attempted anyway.
						Thread.sleep(1000); // Make a little pause (for example if IO totally failed) before trial to reconnect...
					} catch (Exception e) {}
					synchronized (this) {
						mReconnectCount++;
						Log.logInfo("Before reconnect, trial: " + mReconnectCount, 30);
						try {
							mReader = createReaderInternal(1);
						} catch (Exception e) {
							Log.logErrorNoUi(StringHelper.replaceVariables(StringTable.mError_0029, new String[] { mReconnectCount
									+ "" })
									+ "\n\nException:\n", e);
						}
						Log.logInfo("After reconnect, trial: " + mReconnectCount, 30);
					}
				} else {
					mStopRunning = true;
					// --- Giving up ---
					Log.logError(StringHelper.replaceVariables(StringTable.mError_0029, new String[] { mReconnectCount + "" }));
				}
			}
		}

		// This runs on every way out of the loop: stop request, or giving up after
		// MAX_RECONNECT_TRIALS.
		mState = 3;
		notifyLocationListeners((ILocation) null);

		mStopRunning = true;
		closeReader();
		mProtocolHandler = null;

		Log.logInfo("GpsReceiverBase - Left Thread!", 30);
	}

	// ------------------------------------------------------------------------
	private void setGpsReader(IGpsReader reader) {
		mReader = reader;
	}

	// ------------------------------------------------------------------------
	private void setGpsProtocolHandler(IGpsProtocolHandler handler) {
		mProtocolHandler = handler;
	}

	// ------------------------------------------------------------------------
	@Override
	abstract public void dbgSetProperty(String name, Object value);

	// ------------------------------------------------------------------------
	// Inner class
	class AsyncGpsInformationNotifier extends Thread {
		// Private data------------------------------------------------------------
		private boolean mNewGpsInformationAvailable = false;

		IGpsInformation mNewGpsInformation = null;

		boolean mStopRunning = false;

		int mReason = 0;

		private int mTestIntervallMs;

		// Public functions--------------------------------------------------------
		public AsyncGpsInformationNotifier(int test_intervall) {
			mTestIntervallMs = test_intervall;
		}

		/**
		 * Hands over new GPS information to be sent to the listeners, unless a previous one is still pending.
		 * 
		 * @param gps_information
		 */
		public void requestNotifyInformationListeners(IGpsInformation gps_information) {
			// This is a single-slot handoff: while one reading is pending, newer ones are dropped
			// rather than queued.
			if (!mNewGpsInformationAvailable) {
				mNewGpsInformation = gps_information;
				mNewGpsInformationAvailable = true;
			}
		}

		/**
		 * @return When true, requestNotifyInformationListeners(..) can be called. False otherwize!
		 */
		public boolean canAcceptNewGpsInformation() {
			return (!mNewGpsInformationAvailable);
		}

		void stopRunning() {
			if (isAlive()) {
				this.mStopRunning = true;
				try {
					// Cannot join from same thread!!
					this.join();
				} catch (java.lang.Exception e) {
					// Ignore...
				}
			}
		}

		// Overwritten mehtods of Thread-------------------------------------------
		@Override
		public void run() {
			while (!mStopRunning) {
				// Wait for next collection intervall
				try {
					Thread.sleep(mTestIntervallMs);
				} catch (Exception e) {}

				if (mNewGpsInformationAvailable) {
					try {
						if (mNewGpsInformation.isNewGpRmc()) {
							// The compass is evaluated for RMC information only
							Compass.evalCompass(mNewGpsInformation);
						}
						// The flag is cleared even when evaluation or notification throws, so one
						// bad reading cannot block all later ones.
						adjustAltitude(mNewGpsInformation);
						// Notify listeners
						notifyLocationListeners(mNewGpsInformation);
					} catch (Exception e) {}

					// Ready for next output...
					mNewGpsInformationAvailable = false;
				}
			}
		}
	}

}

/*
 * Decides when the map reticle is shown, from GPS location updates, user input and two GpsTimer
 * subclasses. Everything outside, such as reticle, map and track state, is reached through
 * abstract external hooks that a subclass supplies. Location updates track whether a fix lets the
 * reticle show: when it goes, the current reticle state is recorded and the reticle is turned off;
 * when it returns, the reticle is re-enabled unless it had been disabled, after a wait counted
 * from the last user input. User presses and keys restart the auto-enable timer, which enables the
 * reticle when it fires if a valid location exists and the map layer is visible.
 */
package fendelor.map;

import fendelor.apps.common.SetLocationReason;
import fendelor.location.Compass;
import fendelor.location.GpsTimer;
import fendelor.location.ILocation;

public abstract class ReticlePaneStateController {

    /**
     * All durations are in seconds; the long auto-enable duration applies after a map is opened.
     */
    private static final int UserInterActionTimeoutSeconds = 16;
    private static final int AutoEnableReticleTimeoutSeconds = 16;
    private static final int AutoEnableReticleTimeoutLongSeconds = 32;

    /**
     * Registered in the constructor and armed by setEnableReticleDelayed with the remaining wait.
     */
    private DelayedEnableReticleTimer mDelayedEnableReticleTimer = new DelayedEnableReticleTimer(UserInterActionTimeoutSeconds);

    public AutoEnableReticleTimer mAutoEnableReticleTimer = new AutoEnableReticleTimer();

    /**
     * Milliseconds of the last user input; 0 means none since the last enable or reset, which
     * makes any wait already elapsed.
     */
    private long mLastUserInterAction;
    /**
     * Rotation state saved when the reticle turns off, and reapplied when it turns on.
     */
    private boolean mMapWasRotating;

    /**
     * Last value given to setEnabled; the current position is added to history only on a change
     * from false to true.
     */
    private boolean mPreviusEnabledState = false;
    /**
     * Holds one of the RETICLE_STATE constants: set when the fix is lost and back to undefined
     * when it returns.
     */
    private int mReticleStateWhenGpsVanished = ReticlePaneStateController.RETICLE_STATE_UDEFINED;
    private boolean mPreviousRecticleCouldBeVisible;
    private int mGpsStartCount;

    /**
     * While true, the first re-enable after a fix returns uses no wait; every setEnabled clears it
     * and resetStates sets it again.
     */
    private boolean mEnforceReticleActivationOnce = true;
    /**
     * -1 means no state seen yet, so the first state 1 signals GPS availability.
     */
    private int mPreviousGpsState = -1;

    public ReticlePaneStateController() {
        // register delayed reticle activation timer with GPS
        externalAddGpsTimer(mDelayedEnableReticleTimer);
    }

    /**
     * Configure the behaviour of the reticle pane.
     *
     * @param pShouldAutoEnableReticle if the reticle should get enabled automatically by a timer.
     */
    public void configure(boolean pShouldAutoEnableReticle) {
        // The timer is added and started only when auto-enable is wanted; otherwise it is removed.
        if (pShouldAutoEnableReticle) {
            // auto enable the reticle pane
            externalAddGpsTimer(mAutoEnableReticleTimer);
            mAutoEnableReticleTimer.start();
        } else {
            // disable auto enable reticle pane
            externalRemoveGpsTimer(mAutoEnableReticleTimer);
        }
    }

    /**
     * Presses count as interaction only while the reticle is off.
     */
    public boolean onPointerPressed(int pX, int pY) {
        if (!externalIsReticleEnabled()) {
            onUserInteraction();
        }
        return false;
    }

    public boolean onKeyPressed(int pKeyCode, int pRepeatCount) {
        onUserInteraction();
        return false;
    }

    /**
     * Setting a location explicitly hides the reticle at once, without any wait.
     */
    public void onSetLocationWithReason(SetLocationReason pArg) {
        setEnabled(false);
    }

    public void onOpenMap(boolean pInternal) {
        if (pInternal) {
            return;
        }
        // reset auto enable reticle timer for the next change to enable
        resetAutoEnableReticleTimerLong();
    }

    public void onCloseMap(boolean pArg0) {
        // no response
    }

    public void onTrackOpened() {
        // no response
    }

    /**
     * Editing hides the reticle, and setEnabled also refuses to enable it while editing lasts.
     */
    public void onTrackEditableChanged(boolean pIsEditable) {
        if (pIsEditable) {
            setEnabled(false);
        }
    }

    public void onLocationUpdated(int pLocationState, boolean pHasLoc, ILocation pLocationInformation) {
        // States 7, 6 and 2 are ignored, as is state 1 without location information.
        if(pLocationState == 7 || pLocationState == 6 || pLocationState == 2
                || (pLocationState == 1 && pLocationInformation == null)) {
            return;
        }

        boolean recticleCouldBeVisible = false;
        // Only states 1 and 4 with a location let the reticle be visible.
        if (pLocationState == 1 || pLocationState == 4) {
            if(pHasLoc){
                recticleCouldBeVisible = true;
            }
        }

        // State 5 counts GPS starts; from the second start on, all state is reset first, and
        // nothing else is done.
        if (pLocationState == 5) {
            if (mGpsStartCount > 0) {
                // enforce a reset on second start
                resetStates();
            }
            // keep track of gps start count
            mGpsStartCount++;
        } else {

            // notify first GPS event
            if (pLocationState == 1 && mPreviousGpsState != pLocationState) {
                externalSignalGspAvailable();
            }
            mPreviousGpsState = pLocationState;

            // Acts only when visibility changes. Example: the fix is lost while the reticle is on,
            // so ENABLED is stored; when the fix returns, ENABLED is not DISABLED, so the reticle
            // is re-enabled with no wait if the one-time flag is set, otherwise 16 s after the
            // last input.
            if (recticleCouldBeVisible != mPreviousRecticleCouldBeVisible) {
                if (!recticleCouldBeVisible) {
                    mReticleStateWhenGpsVanished = externalIsReticleEnabled() ? ReticlePaneStateController.RETICLE_STATE_ENABLED : ReticlePaneStateController.RETICLE_STATE_DISABLED;
                }
                mPreviousRecticleCouldBeVisible = recticleCouldBeVisible;

                if (recticleCouldBeVisible) {
                    // reticle could be visible again, set state only if previously was enabled (i.e. was visible before last gps dead)
                    if (mReticleStateWhenGpsVanished != ReticlePaneStateController.RETICLE_STATE_DISABLED) {
                        setEnableReticleDelayed(mEnforceReticleActivationOnce ? 0 : UserInterActionTimeoutSeconds, recticleCouldBeVisible);
                    }

                    mReticleStateWhenGpsVanished = ReticlePaneStateController.RETICLE_STATE_UDEFINED;

                }
            }

            // While the reticle cannot be visible, every update turns it off without a wait.
            if (!recticleCouldBeVisible) {
                setEnableReticleDelayed(0, recticleCouldBeVisible);
            }

            if (pLocationInformation != null) {
                // set reticle centering method
                // FIXME: is this necessary
                final boolean zWasCalculated = pLocationInformation != null && pLocationInformation.getLocationMethod() == 131072;
                // Nav style is on unless the location method equals 131072.
                externalSetReticleNavStyle(!zWasCalculated);
            }
        }
    }

    public void onSetScale(int pScaleInMeters) {
        externalSetReticleScale(pScaleInMeters);
    }

    private void setEnabled(boolean pIsEnabled) {

        // Track editing blocks only enabling; disabling always goes through.
        if (pIsEnabled && externalIsTrackEditing()) {
            // if track editing is active, not enable reticle
            return;
        }
        if (pIsEnabled) {
            // reset user interaction indicator
            mLastUserInterAction = 0;
        }

        mEnforceReticleActivationOnce = false;
        if (pIsEnabled && !mPreviusEnabledState) {
            externalAddCurrentPositionToHistory();
        }
        mPreviusEnabledState = pIsEnabled;

        externalSetReticleEnabled(pIsEnabled);
        Compass.enableCompass(pIsEnabled);
    }

    public void setEnabledAndUpdateExternalStates(boolean pIsEnabled) {
        // keep the enforce-activation-once flag unchanged
        boolean store = mEnforceReticleActivationOnce;
        setEnabled(pIsEnabled);
        mEnforceReticleActivationOnce = store;
    }

    public boolean isReticleEnabled() {
        return externalIsReticleEnabled();
    }

    /**
     * Cancels any pending delayed enable and restarts the auto timer, so auto-enable is counted
     * from this input.
     */
    private void onUserInteraction() {
        mLastUserInterAction = System.currentTimeMillis();
        mDelayedEnableReticleTimer.stop();
        mAutoEnableReticleTimer.start();
    }

    private void resetStates() {
        // Returns to first-start conditions, including the one-time immediate activation.
        mLastUserInterAction = 0;
        mReticleStateWhenGpsVanished = ReticlePaneStateController.RETICLE_STATE_UDEFINED;
        mAutoEnableReticleTimer.start();
        mPreviousRecticleCouldBeVisible = false;
        mEnforceReticleActivationOnce = true;
        mPreviousGpsState = -1;
    }

    class AutoEnableReticleTimer extends GpsTimer {

        public AutoEnableReticleTimer() {
            super(ReticlePaneStateController.AutoEnableReticleTimeoutSeconds);
        }

        protected void timerFired() {
            // When the map layer is hidden, it returns before stop() and before the duration is
            // reset.
            if (!isReticleEnabled() && externalHasValidLocation()) {
                if(!externalIsMapLayerVisible()) {
                    // don't enable reticle if the map layer is not visible.
                    return;
                }
                ReticlePaneStateController.this.setEnabled(true);
            }
            stop();
            // reset duration after each run
            setDuration(ReticlePaneStateController.AutoEnableReticleTimeoutSeconds);
        }

    }

    private void resetAutoEnableReticleTimerLong() {
        mAutoEnableReticleTimer.setDuration(ReticlePaneStateController.AutoEnableReticleTimeoutLongSeconds);
        mAutoEnableReticleTimer.start();
    }

    /**
     * The wait is in seconds and measured from the last user input; disabling never waits.
     */
    private void setEnableReticleDelayed(int pMimimalDelayAfterLastUserInteraction, final boolean pEnableReticle) {

        if (!pEnableReticle) {
            // store map is rotating state
            if (externalIsReticleEnabled()) {
                mMapWasRotating = externalIsMapRotating();
            }
        } else {
            externalSetMapRotating(mMapWasRotating || externalIsMapRotating());
        }

        // Nothing happens when the reticle is already in the requested state.
        if (externalIsReticleEnabled() != pEnableReticle) {
            // current state is different then new state

            int delay = pMimimalDelayAfterLastUserInteraction * 1000;

            if (pEnableReticle && delay > 0) {
                // only wait if enable.
                // disable not delayed
                long delayFromLastUserInteraction = System.currentTimeMillis() - mLastUserInterAction;
                // Example: a 16 s wait with the last input 10.4 s ago gives (16000 - 10400) / 1000
                // = 5, plus 1, so a 6 s timer; with no input recorded the elapsed time is huge and
                // the reticle is enabled at once.
                if (delayFromLastUserInteraction > delay) {
                    // last interaction was long time ago, set reticle directly
                    setEnabled(pEnableReticle);
                } else {
                    // last interaction is recently, start delay timer and only set if state is still ok.
                    int remainingDelaySeconds = ((int) (delay - delayFromLastUserInteraction) / 1000);
                    remainingDelaySeconds += 1; // ceil
                    // A running timer is left alone, so an earlier wait is not restarted.
                    if (!mDelayedEnableReticleTimer.isRunning()) {
                        mDelayedEnableReticleTimer.stop();
                        mDelayedEnableReticleTimer.setDuration(remainingDelaySeconds);
                        mDelayedEnableReticleTimer.start();
                    }
                }
            } else {
                // set reticle activation state
                setEnabled(pEnableReticle);
            }
        }

    }

    class DelayedEnableReticleTimer extends GpsTimer {

        public DelayedEnableReticleTimer(int pDurationSeconds) {
            super(pDurationSeconds);
        }

        /**
         * Enables the reticle (still refused during track editing) and stops, so it fires once per
         * start.
         */
        protected void timerFired() {
            ReticlePaneStateController.this.setEnabled(true);
            stop();
        }

    }

    private static final int RETICLE_STATE_DISABLED = 0;
    private static final int RETICLE_STATE_ENABLED = 1;
    private static final int RETICLE_STATE_UDEFINED = -1;

    /**
     * Hooks the subclass implements to reach map, track, reticle and GPS state outside this class.
     */
    protected abstract boolean externalIsMapLayerVisible();

    protected abstract boolean externalIsTrackEditing();

    protected abstract boolean externalIsMapRotating();

    protected abstract void externalSetMapRotating(boolean pRotating);

    protected abstract boolean externalIsReticleEnabled();

    protected abstract void externalSetReticleEnabled(boolean enabled);

    protected abstract void externalAddCurrentPositionToHistory();

    protected abstract void externalAddGpsTimer(GpsTimer pGpsTimer);

    protected abstract void externalRemoveGpsTimer(GpsTimer autoEnableReticleTimer);

    protected abstract boolean externalHasValidLocation();

    protected abstract void externalSignalGspAvailable();

    protected abstract void externalSetReticleNavStyle(boolean pTrue);

    protected abstract void externalSetReticleScale(int pScaleMeters);

}

/*
 * Extends a VTM view controller with three view states; in navigation state the map rotation comes
 * from mAngleMap, which updateMatrices eases toward the target from setViewNaviAngles, rather than
 * from mPos.bearing. Switching into or out of navigation copies the angle between mAngleMap and
 * the bearing, each as 360 minus the other, so the view keeps its rotation. moveMap, scaleMap,
 * setMapPosition and updateMatrices call empty hooks after the base work so subclasses can react.
 */
package fendelor.map;

import org.oscim.core.MapPosition;
import org.oscim.map.ViewController;

/**
 * View controller with an additional navigation view state, in which the map
 * rotation follows a smoothed navigation angle.
 */
public class ViewControllerVTM extends ViewController {
    public static final int VIEWSTATE_NORMAL = 1;
    public static final int VIEWSTATE_EDIT = 2;
    public static final int VIEWSTATE_NAVI = 4;

    private int mViewState = VIEWSTATE_NORMAL;
    /**
     * Target angle that mAngleMap moves toward on each matrix update in navigation state.
     */
    private float mAngleMapNew;
    private float mAngleMap;
    private boolean mIsViewNaviMode = false;

    // Hooks for subclasses
    protected void afterScaleMap(float scale, float pivotX, float pivotY) {}
    public void afterSetMapPosition(MapPosition mapPosition) {}
    public void afterUpdateMatrix(float map_rotation) {}
    public void afterMoveMap() {}

	/**
	 * Any other state value is still stored, but without a rotation handover.
	 */
	public void setViewNaviMode(int state) {
        if (state != mViewState) {
            // Adjust rotations
            switch (state) {
            case VIEWSTATE_NORMAL:
                if (mViewState == VIEWSTATE_NAVI)
                    mPos.bearing = 360 - mAngleMap;
                break;
            case VIEWSTATE_EDIT:
                if (mViewState == VIEWSTATE_NAVI)
                    mPos.bearing = 360 - mAngleMap;
                break;
            case VIEWSTATE_NAVI:
                mAngleMap = 360 - mPos.bearing;
                break;
            }
            mViewState = state;
        }
    }

    public int getViewNaviMode() {
        return mViewState;
    }

    public float getRotationAngle() {
        return mViewState == VIEWSTATE_NAVI ? 360 - mAngleMap : mPos.bearing;
    }

    public void resetToNorthAngle() {
        mAngleMap = 0f;
        mAngleMapNew = 0f;
        mPos.bearing = 0;
    }

    /**
     * Aims along the shorter turn: with mAngleMap 350 and angle_map 10, da is -340, corrected to
     * 20, so the target becomes 370 rather than 10; updateMatrices later wraps both back.
     */
    public void setViewNaviAngles(float angle_map) {
        float da = angle_map - mAngleMap;
        if (da > 180f) {
            da = -(360f - da);
        } else if (da < -180f) {
            da = (360f + da);
        }
        mAngleMapNew = mAngleMap + da;
    }

    @Override
    public synchronized void moveMap(float mx, float my) {
        super.moveMap(mx, my);
        afterMoveMap();
    }

    @Override
    public boolean scaleMap(float scale, float pivotX, float pivotY) {
        super.scaleMap(scale, pivotX, pivotY);
        afterScaleMap(scale, pivotX, pivotY);
        return true;
    }

	@Override
	public void setMapPosition(MapPosition mapPosition) {
		super.setMapPosition(mapPosition);
		afterSetMapPosition(mapPosition);
	}

    protected void updateMatrices() {
        float map_rotation = 0;
        switch (mViewState) {
            case VIEWSTATE_NORMAL:
                map_rotation = mPos.bearing;
                float tilt = mPos.tilt;
                break;
            case VIEWSTATE_EDIT:
                map_rotation = mPos.bearing;
                break;
            case VIEWSTATE_NAVI:
                // Each update covers 10% of the remaining gap, e.g. from 0 toward 100 it gives 10,
                // then 19.
                mAngleMap = mAngleMap * 0.90f + mAngleMapNew * 0.10f;
                // Both angles shift by the same 360, so their gap and the easing stay unchanged.
                if (mAngleMap > 360) { // Anti overflow correction part 1
                    mAngleMap = mAngleMap - 360;
                    mAngleMapNew = mAngleMapNew - 360;
                }
                if (mAngleMap < 0) { // Anti overflow correction part 2, below zero correction
                    mAngleMap = mAngleMap + 360;
                    mAngleMapNew = mAngleMapNew + 360;
                }
                map_rotation = 360 - mAngleMap;
                tilt = mPos.tilt;
                break;
        }

        mRotationMatrix.setRotation(map_rotation, 0f, 0f, 1f);
        mTmpMatrix.setRotation(mPos.tilt, 1f, 0f, 0f);

        mRotationMatrix.multiplyLhs(mTmpMatrix);

        mViewMatrix.copy(mRotationMatrix);

        // compute view-projection matrix
        mViewProjMatrix.multiplyMM(mProjMatrix, mViewMatrix);

        // unproject view coordinates
        mUnprojMatrix.setScale(mWidth, mWidth, 1);

        // For a pure rotation the transpose equals the inverse, so this undoes the view rotation
        // when unprojecting.
        mTmpMatrix.transposeM(mRotationMatrix);
        mTmpMatrix.multiplyLhs(mUnprojMatrix);

        mUnprojMatrix.multiplyMM(mTmpMatrix, mProjMatrixInverse);
        afterUpdateMatrix(map_rotation);
    }
}

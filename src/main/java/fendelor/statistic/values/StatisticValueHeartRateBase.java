/*
 * Base for the heart-rate values. It fixes the scale at 1 and supplies getCurrentHeartRate, which
 * reads the active heart-rate service from ServiceManager. Each subclass constructor also
 * overwrites the static KEY here with its own key.
 */
package fendelor.statistic.values;

import onyx.services.IHeartRateService;
import onyx.services.ServiceManager;

import fendelor.lang.StringTable;
import fendelor.statistic.AStatisticValue;

public abstract class StatisticValueHeartRateBase extends AStatisticValue {
    public static int KEY = -3000000;
    private static String NAME = StringTable.mValueCurSpeed_Name;
    private static String DESCRIPTION = StringTable.mValueCurSpeed_Desc;

    protected StatisticValueHeartRateBase(final int _key, final String name, final String description, final String iconName, int category) {
        super(_key, name, description, 1, iconName, category);
        KEY = _key;
    }

    /**
     * Returns -1 when no service is active or the reading is negative; otherwise it returns the
     * reading, 0 included.
     */
    protected int getCurrentHeartRate() {
        int hr = -1;
        final IHeartRateService hrs = ServiceManager.me().getActiveHeartRateService();

        if(hrs != null) {
            int currentHeartRate = hrs.getCurrentHeartRate();

            if(currentHeartRate >= 0) {
                hr = currentHeartRate;
            }
        }

        return hr;
    }
}

/*
 * Converts the UmModel location beans to com.solradex.common.model.LocationBean, then lets
 * com.solradex.common.tools.DistributionUtils format the distance between the two places.
 */
package PrideVel;

import UmModel.LocationBean;

/**
 * 距离: hands on to the current com.solradex.common.tools.DistributionUtils.
 */
public class DistributionUtils {

    /**
     * e.g. "350m", "12.3km"; "" when a place is missing.
     */
    public static String getDistance(LocationBean mine, LocationBean other) {
        return com.solradex.common.tools.DistributionUtils.getDistance(toCurrent(mine), toCurrent(other));
    }

    /**
     * Copies only latitude and longitude. A null bean stays null, so getDistance still sees the
     * place as missing.
     */
    private static com.solradex.common.model.LocationBean toCurrent(LocationBean bean) {
        if (bean == null) {
            return null;
        }
        com.solradex.common.model.LocationBean location = new com.solradex.common.model.LocationBean();
        location.latitude = bean.latitude;
        location.longitude = bean.longitude;
        return location;
    }
}

/*
 * A latitude and longitude pair that can be passed in an Intent or a Bundle.
 */
package com.solradex.common.model;

import java.io.Serializable;

public class LocationBean implements Serializable {

    public double latitude;
    public double longitude;
}

/*
 * Adds the place name adress to the inherited coordinates.
 */
package UmModel;

/**
 * 经纬度位置，另带地址名 adress（发布微语时选中的地点名）。
 */
public class LocationBean extends com.solradex.common.model.LocationBean {

    public String adress;
}

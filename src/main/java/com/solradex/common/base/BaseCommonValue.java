package com.solradex.common.base;

/**
 * Server addresses and picture urls. The server root comes from the system property
 * "app.server" and defaults to this machine.
 */
public class BaseCommonValue {

    public static String ROOT_URL = trimSlash(System.getProperty("app.server", "http://127.0.0.1:18080"));

    public static String API_SERVER_URL = ROOT_URL + "/api/";

    public static String WEIYU_SERVER_URL = ROOT_URL + "/weiyu/";

    public static String IM_SERVER_URL = ROOT_URL + "/im/";

    public static String QINIU_URL = ROOT_URL + "/qiniu/";

    public static String QINIU_URL_WEIYU = ROOT_URL + "/qiniu/";

    private static String trimSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * A stored picture key becomes its full url; a full url stays as it is.
     */
    public static String getPicUrl(String pic) {
        // Null and empty values come back unchanged, and "http" also matches "https" urls.
        // Example: "a.jpg" gives ROOT_URL + "/qiniu/a.jpg".
        if (pic == null || pic.length() == 0 || pic.startsWith("http")) {
            return pic;
        }
        return QINIU_URL + pic;
    }

    /**
     * The url of a picture scaled and cropped to w x h on the image server.
     */
    public static String getImageUrl(String url, int w, int h) {
        url = getPicUrl(url);
        // A url that already has a query is returned as it is; otherwise w 100 and h 80 append
        // "?imageView2/1/w/100/h/80".
        if (url == null || url.length() == 0 || url.contains("?")) {
            return url;
        }
        return url + "?imageView2/1/w/" + w + "/h/" + h;
    }
}

/*
 * Holds three string settings: an API address, an image address and a fonts value.
 */
package com.solradex.android.model;

/**
 * 应用的配置
 */

public class AppConfig {

   public String api_url;
   public String img_url;
   public String fonts;

}

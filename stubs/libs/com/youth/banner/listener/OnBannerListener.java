// Stand-in for youth Banner 1.4.x (not served): written from the app's callers.
package com.youth.banner.listener;

public interface OnBannerListener {
    /**
     * @param position index of the tapped image in the list given to Banner.update
     */
    void OnBannerClick(int position);
}

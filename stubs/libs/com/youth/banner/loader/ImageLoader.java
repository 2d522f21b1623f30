// Stand-in for youth Banner 1.4.x (not served): written from the app's callers.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows one banner image: the app loads it with its own image library.
 */
public abstract class ImageLoader {
    /**
     * @param path the element of the list given to Banner.update
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}

// Stand-in for Transferee, early API (com.hitomi.tilibrary, not served): written from the app's callers.
package com.hitomi.tilibrary.transfer;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.hitomi.tilibrary.style.IIndexIndicator;
import com.hitomi.tilibrary.style.IProgressIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * What Transferee shows: the big images, where to start, the thumbnails they were opened from (to
 * show while the big image loads), placeholders, indicators and the long-press listener.
 */
public class TransferConfig {
    List<String> sourceImageList = new ArrayList<>();
    List<ImageView> originImageList = new ArrayList<>();
    int nowThumbnailIndex;
    int missPlaceHolder;
    int errorPlaceHolder;
    boolean justLoadHitImage;
    IProgressIndicator progressIndicator;
    IIndexIndicator indexIndicator;
    RecyclerView recyclerView;
    int imageId;
    Transferee.OnTransfereeLongClickListener longClickListener;

    public static Builder build() {
        return new Builder();
    }

    /**
     * The thumbnails, in the order of the source images.
     */
    public void setOriginImageList(List<ImageView> originImageList) {
        this.originImageList = originImageList == null ? new ArrayList<ImageView>() : originImageList;
    }

    /**
     * Index of the image to show first.
     */
    public void setNowThumbnailIndex(int nowThumbnailIndex) {
        this.nowThumbnailIndex = nowThumbnailIndex;
    }

    public static class Builder {
        private final TransferConfig config = new TransferConfig();

        public Builder setSourceImageList(List<String> sourceImageList) {
            config.sourceImageList = sourceImageList == null ? new ArrayList<String>() : sourceImageList;
            return this;
        }

        public Builder setNowThumbnailIndex(int nowThumbnailIndex) {
            config.nowThumbnailIndex = nowThumbnailIndex;
            return this;
        }

        /**
         * Shown while an image without thumbnail loads.
         */
        public Builder setMissPlaceHolder(int missPlaceHolder) {
            config.missPlaceHolder = missPlaceHolder;
            return this;
        }

        /**
         * Shown when an image fails to load.
         */
        public Builder setErrorPlaceHolder(int errorPlaceHolder) {
            config.errorPlaceHolder = errorPlaceHolder;
            return this;
        }

        public Builder setProgressIndicator(IProgressIndicator progressIndicator) {
            config.progressIndicator = progressIndicator;
            return this;
        }

        public Builder setIndexIndicator(IIndexIndicator indexIndicator) {
            config.indexIndicator = indexIndicator;
            return this;
        }

        /**
         * true: load only the image on screen (each when it comes on screen); false: load the
         * pages around it too.
         */
        public Builder setJustLoadHitImage(boolean justLoadHitImage) {
            config.justLoadHitImage = justLoadHitImage;
            return this;
        }

        /**
         * Thumbnails taken from this list's rows (view imageId of the row at each image's index)
         * when no origin image list is set.
         */
        public Builder setRecyclerView(RecyclerView recyclerView) {
            config.recyclerView = recyclerView;
            return this;
        }

        public Builder setImageId(int imageId) {
            config.imageId = imageId;
            return this;
        }

        public Builder setOnLongClcikListener(Transferee.OnTransfereeLongClickListener listener) {
            config.longClickListener = listener;
            return this;
        }

        public TransferConfig create() {
            return config;
        }
    }
}

package com.solradex.common.views;

import android.view.View;

/**
 * Holder of the picture-grid click listener (used by ImageNineGridView).
 */
public class MultiImageView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

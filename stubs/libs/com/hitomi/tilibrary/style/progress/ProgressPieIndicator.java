// Stand-in for Transferee, early API (com.hitomi.tilibrary, not served): written from the app's callers.
package com.hitomi.tilibrary.style.progress;

import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.hitomi.tilibrary.style.IProgressIndicator;

/**
 * A round spinner in the middle of the page while its image loads.
 */
public class ProgressPieIndicator implements IProgressIndicator {
    private final SparseArray<ProgressBar> progressBars = new SparseArray<>();

    @Override
    public void attach(int position, FrameLayout parent) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                parent.getResources().getDisplayMetrics());
        // This is an indeterminate system spinner that never shows how much has loaded, unlike
        // Transferee's pie indicator, which fills as the image downloads.
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        parent.addView(progressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        progressBars.put(position, progressBar);
    }

    @Override
    public void onStart(int position) {
        ProgressBar progressBar = progressBars.get(position);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish(int position) {
        ProgressBar progressBar = progressBars.get(position);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}

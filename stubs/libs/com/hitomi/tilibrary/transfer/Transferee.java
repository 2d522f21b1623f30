// Stand-in for Transferee, early API (com.hitomi.tilibrary, not served): written from the app's callers.
// A full-screen dialog with a pager of the config's big images (loaded with Glide), opened at the
// config's index. While an image loads its thumbnail (or the miss placeholder) is shown with the
// progress indicator; the index indicator follows the pager. A tap closes the viewer, a long press
// calls the config's long-click listener with the image view and its index.
package com.hitomi.tilibrary.transfer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class Transferee {
    private final Context context;
    private TransferConfig config;
    private Dialog dialog;
    private OnTransfereeStateChangeListener stateChangeListener;

    public interface OnTransfereeLongClickListener {
        void onLongClick(ImageView imageView, int pos);
    }

    public interface OnTransfereeStateChangeListener {
        void onShow();

        void onDismiss();
    }

    private Transferee(Context context) {
        this.context = context;
    }

    /**
     * A viewer shown over this (activity) context.
     */
    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    /**
     * The images and settings for the next show().
     */
    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    private boolean isShown() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        show(null);
    }

    public void show(OnTransfereeStateChangeListener listener) {
        if (config == null) {
            throw new IllegalStateException("apply a TransferConfig before show()");
        }
        if (isShown() || config.sourceImageList.isEmpty()) {
            return;
        }
        stateChangeListener = listener;

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        final ViewPager viewPager = new ViewPager(context);
        root.addView(viewPager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TransferAdapter adapter = new TransferAdapter(config);
        viewPager.setAdapter(adapter);
        int count = config.sourceImageList.size();
        int index = Math.max(0, Math.min(config.nowThumbnailIndex, count - 1));
        adapter.currentPosition = index;
        viewPager.setCurrentItem(index, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.currentPosition = position;
                adapter.loadIfNeeded(position);
            }
        });
        if (config.indexIndicator != null) {
            config.indexIndicator.attach(root);
            config.indexIndicator.onShow(viewPager);
        }

        final TransferConfig shownConfig = config;
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (shownConfig.indexIndicator != null) {
                    shownConfig.indexIndicator.onHide();
                }
                dialog = null;
                if (stateChangeListener != null) {
                    stateChangeListener.onDismiss();
                }
            }
        });
        // The dialog appears at once, and a tap closes it at once. Transferee animates the image
        // out of its thumbnail when it opens and back into it when it closes; this stub does
        // neither.
        dialog.show();
        if (stateChangeListener != null) {
            stateChangeListener.onShow();
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private class TransferAdapter extends PagerAdapter {
        private final TransferConfig config;
        private final SparseArray<ImageView> imageViews = new SparseArray<>();
        private final SparseArray<Boolean> loaded = new SparseArray<>();
        int currentPosition;

        TransferAdapter(TransferConfig config) {
            this.config = config;
        }

        @Override
        public int getCount() {
            return config.sourceImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            FrameLayout page = new FrameLayout(context);
            final ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (config.progressIndicator != null) {
                config.progressIndicator.attach(position, page);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (config.longClickListener != null) {
                        config.longClickListener.onLongClick(imageView, position);
                    }
                    return true;
                }
            });
            container.addView(page);
            imageViews.put(position, imageView);
            loaded.put(position, false);
            Drawable thumbnail = getThumbnail(position);
            if (thumbnail != null) {
                imageView.setImageDrawable(thumbnail);
            } else if (config.missPlaceHolder != 0) {
                imageView.setImageResource(config.missPlaceHolder);
            }
            if (!config.justLoadHitImage || position == currentPosition) {
                load(position);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            ImageView imageView = imageViews.get(position);
            if (imageView != null) {
                Glide.clear(imageView);
            }
            imageViews.remove(position);
            loaded.remove(position);
        }

        void loadIfNeeded(int position) {
            if (imageViews.get(position) != null && !loaded.get(position, false)) {
                load(position);
            }
        }

        private void load(final int position) {
            ImageView imageView = imageViews.get(position);
            loaded.put(position, true);
            if (config.progressIndicator != null) {
                config.progressIndicator.onStart(position);
            }
            DrawableRequestBuilder<String> request = Glide.with(context)
                    .load(config.sourceImageList.get(position))
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            if (config.progressIndicator != null) {
                                config.progressIndicator.onFinish(position);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache, boolean isFirstResource) {
                            if (config.progressIndicator != null) {
                                config.progressIndicator.onFinish(position);
                            }
                            return false;
                        }
                    });
            Drawable placeholder = imageView.getDrawable();
            if (placeholder != null) {
                request = request.placeholder(placeholder);
            }
            if (config.errorPlaceHolder != 0) {
                request = request.error(config.errorPlaceHolder);
            }
            request.into(imageView);
        }

        /**
         * A copy of the drawable of the thumbnail the image was opened from, if it is known.
         */
        private Drawable getThumbnail(int position) {
            ImageView origin = null;
            if (position < config.originImageList.size()) {
                origin = config.originImageList.get(position);
            } else if (config.recyclerView != null && config.imageId != 0) {
                RecyclerView.LayoutManager layoutManager = config.recyclerView.getLayoutManager();
                View row = layoutManager == null ? null : layoutManager.findViewByPosition(position);
                View view = row == null ? null : row.findViewById(config.imageId);
                if (view instanceof ImageView) {
                    origin = (ImageView) view;
                }
            }
            Drawable drawable = origin == null ? null : origin.getDrawable();
            if (drawable == null || drawable.getConstantState() == null) {
                return null;
            }
            return drawable.getConstantState().newDrawable(context.getResources()).mutate();
        }
    }
}

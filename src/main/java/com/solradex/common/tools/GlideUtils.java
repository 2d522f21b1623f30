/*
 * Static front for Glide 3 image loads. Every public overload picks a model (a URL through model,
 * or a resource id) and calls load for ordinary pictures or loadAvatar for avatars. Both first
 * check cannotLoad, start from the shared request builder, optionally fix the decode size and
 * choose the transformation before calling into. CircleTransform gives avatars their default
 * shape.
 */
package com.solradex.common.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.solradex.common.R;
import com.solradex.common.helper.glide.transformations.GlideRoundTransform;

/**
 * 图片加载 (Glide 3). Pictures are cached on disk (source and result), shown center-cropped,
 * with R.drawable.default_pic while loading and on failure. A radius is in dp.
 */
public class GlideUtils {

    /**
     * Plain picture: center-cropped, with no rounding and the decode size left to Glide.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        load(context, model(url), imageView, 0, null, 0, 0);
    }

    public static void loadImage(Context context, int resId, ImageView imageView) {
        load(context, resId, imageView, 0, null, 0, 0);
    }

    /**
     * With all four corners rounded by radius dp.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int radius) {
        load(context, model(url), imageView, radius, GlideRoundTransform.CornerType.ALL, 0, 0);
    }

    public static void loadImage(Context context, int resId, ImageView imageView, int radius) {
        load(context, resId, imageView, radius, GlideRoundTransform.CornerType.ALL, 0, 0);
    }

    /**
     * With the corners of cornerType rounded by radius dp.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int radius,
                                 GlideRoundTransform.CornerType cornerType) {
        load(context, model(url), imageView, radius, cornerType, 0, 0);
    }

    public static void loadImage(Context context, int resId, ImageView imageView, int radius,
                                 GlideRoundTransform.CornerType cornerType) {
        load(context, resId, imageView, radius, cornerType, 0, 0);
    }

    /**
     * Decoded at width x height px (the size of the slot).
     */
    public static void loadImage(Context context, String url, ImageView imageView, int width, int height) {
        // A size is applied only when both width and height are positive; 0 or a negative value
        // leaves the sizing to Glide.
        load(context, model(url), imageView, 0, null, width, height);
    }

    /**
     * 头像: circle-cropped.
     */
    public static void loadAvatarView(Context context, String url, ImageView imageView) {
        loadAvatar(context, model(url), imageView, 0, 0, 0);
    }

    public static void loadAvatarView(Context context, int resId, ImageView imageView) {
        loadAvatar(context, resId, imageView, 0, 0, 0);
    }

    /**
     * 头像 as a square with corners rounded by radius dp instead of a circle.
     */
    public static void loadAvatarView(Context context, String url, ImageView imageView, int radius) {
        // A radius of 0 or less falls back to the circle crop in loadAvatar.
        loadAvatar(context, model(url), imageView, radius, 0, 0);
    }

    /**
     * 头像: circle-cropped, decoded at width x height px.
     */
    public static void loadAvatarView(Context context, String url, ImageView imageView, int width, int height) {
        loadAvatar(context, model(url), imageView, 0, width, height);
    }

    /**
     * 清除磁盘缓存. Must run off the main thread.
     */
    public static void GuideClearDiskCache(Context context) {
        Glide.get(context.getApplicationContext()).clearDiskCache();
    }

    /**
     * Blank and null URLs both become a null model, so text such as "  " is never sent as a
     * request.
     */
    private static Object model(String url) {
        return StringUtils.isBlank(url) ? null : url;
    }

    /**
     * True when there is nothing to load into or the Activity is already destroyed; isDestroyed
     * exists only from API 17, so older devices skip that part of the check.
     */
    private static boolean cannotLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return true;
        }
        // Glide refuses a load for a destroyed activity (a late callback of a closed screen).
        return context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && ((Activity) context).isDestroyed();
    }

    /**
     * Returns a fresh builder on each call; load and loadAvatar chain their own options onto it.
     */
    private static DrawableRequestBuilder<Object> request(Context context, Object model) {
        return Glide.with(context)
                .load(model)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic);
    }

    private static void load(Context context, Object model, ImageView imageView, int radius,
                             GlideRoundTransform.CornerType cornerType, int width, int height) {
        if (cannotLoad(context, imageView)) {
            return;
        }
        DrawableRequestBuilder<Object> builder = request(context, model);
        if (width > 0 && height > 0) {
            builder = builder.override(width, height);
        }
        // With a radius, CenterCrop runs before GlideRoundTransform, so the corners are cut on the
        // already cropped bitmap. The dp radius goes through DisplayUtils.dip2px before reaching
        // the transform. cornerType is read only on this path, which is why the unrounded
        // overloads pass null.
        if (radius > 0) {
            builder = builder.bitmapTransform(new CenterCrop(context),
                    new GlideRoundTransform(context, DisplayUtils.dip2px(context, radius), cornerType));
        } else {
            // Without a radius, only centerCrop applies and cornerType is ignored.
            builder = builder.centerCrop();
        }
        builder.into(imageView);
    }

    private static void loadAvatar(Context context, Object model, ImageView imageView, int radius,
                                   int width, int height) {
        if (cannotLoad(context, imageView)) {
            return;
        }
        // dontAnimate drops the fade-in between the placeholder and the avatar.
        DrawableRequestBuilder<Object> builder = request(context, model).dontAnimate();
        if (width > 0 && height > 0) {
            builder = builder.override(width, height);
        }
        if (radius > 0) {
            builder = builder.bitmapTransform(new CenterCrop(context),
                    new GlideRoundTransform(context, DisplayUtils.dip2px(context, radius)));
        } else {
            // CircleTransform replaces centerCrop here, because it centers the middle square
            // itself.
            builder = builder.bitmapTransform(new CircleTransform(context));
        }
        builder.into(imageView);
    }

    /**
     * Circle crop: the middle square of the picture inside a circle.
     */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        /**
         * Worked case: a 400x300 source into a 100x100 slot gives srcSize 300, size 100, scale 1/3
         * and dx 50. The shader first shifts left by 50 to drop the side strips, then scales the
         * middle 300 square down to 100.
         */
        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            if (source == null) {
                return null;
            }
            int srcSize = Math.min(source.getWidth(), source.getHeight());
            // no larger than the target asks for
            int size = srcSize;
            if (outWidth > 0 && outHeight > 0) {
                // Only positive target sizes cap the result; otherwise the source's short side is
                // kept, and max(1, …) keeps the bitmap at least 1 px.
                size = Math.max(1, Math.min(srcSize, Math.min(outWidth, outHeight)));
            }
            float scale = size / (float) srcSize;
            float dx = (source.getWidth() - srcSize) / 2f;
            float dy = (source.getHeight() - srcSize) / 2f;
            // A recycled bitmap of this size from Glide's pool is reused when available; otherwise
            // a new one is made.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            // Marks the bitmap as having alpha, so the area outside the circle can stay
            // transparent.
            result.setHasAlpha(true);
            Canvas canvas = new Canvas(result);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // The translate is applied before the scale, so dx and dy are measured in source
            // pixels.
            matrix.setTranslate(-dx, -dy);
            matrix.postScale(scale, scale);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        /**
         * Glide 3 puts this id into the cache key of transformed results, so it must change
         * whenever the circle's output changes, or old cached avatars keep being served.
         */
        @Override
        public String getId() {
            return "GlideUtils.CircleTransform";
        }
    }
}

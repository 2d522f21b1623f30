/*
 * A Glide BitmapTransformation that paints the source through a shader into a same-size ARGB_8888
 * bitmap, clipped to a rounded rectangle. radii() turns cornerType into the eight values that
 * Path.addRoundRect expects. getId folds radius and cornerType into Glide's cache key, so
 * differently rounded versions of one picture are cached separately.
 */
package com.solradex.common.helper.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角变换 (Glide 3): rounds the chosen corners of the picture with a radius in px.
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Chooses which corners get the radius; the other corners stay square.
     */
    public enum CornerType {
        /**
         * all four corners
         */
        ALL,
        /**
         * top left and top right
         */
        TOP,
        /**
         * BOTTOM rounds the two lower corners, LEFT the two left-hand corners and RIGHT the two
         * right-hand corners.
         */
        BOTTOM,
        LEFT,
        RIGHT
    }

    private final int radius;
    private final CornerType cornerType;

    public GlideRoundTransform(Context context, int radius) {
        this(context, radius, CornerType.ALL);
    }

    public GlideRoundTransform(Context context, int radius, CornerType cornerType) {
        super(context);
        this.radius = radius;
        // A null cornerType falls back to ALL, so radii() and getId never see null.
        this.cornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        // The output takes the source's own size; outWidth and outHeight play no part in it.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Reuses a pooled bitmap of that size when Glide has one, and allocates a new one
        // otherwise.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // Alpha is needed so the cut-off corners stay transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Because the shader bitmap matches the canvas size, each source pixel lands in the same
        // place; only the path decides what is drawn.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        // Example: radius 20 with TOP gives {20,20,20,20,0,0,0,0}, so only the upper corners are
        // rounded.
        path.addRoundRect(new RectF(0, 0, width, height), radii(), Path.Direction.CW);
        canvas.drawPath(path, paint);
        return result;
    }

    /**
     * Corner radii in the order of Path.addRoundRect: top-left, top-right, bottom-right,
     * bottom-left, each as an x,y pair.
     */
    private float[] radii() {
        float r = radius;
        float tl = 0, tr = 0, br = 0, bl = 0;
        switch (cornerType) {
            case TOP:
                tl = r;
                tr = r;
                break;
            case BOTTOM:
                bl = r;
                br = r;
                break;
            case LEFT:
                tl = r;
                bl = r;
                break;
            case RIGHT:
                tr = r;
                br = r;
                break;
            default:
                // ALL, and any value not matched above, rounds all four corners.
                tl = tr = br = bl = r;
                break;
        }
        // Each corner repeats its radius for x and y, so every rounded corner is a circular arc.
        return new float[]{tl, tl, tr, tr, br, br, bl, bl};
    }

    @Override
    public String getId() {
        // Must change whenever the output changes; for example, radius 8 with TOP gives the key
        // GlideRoundTransform(radius=8, cornerType=TOP).
        return "GlideRoundTransform(radius=" + radius + ", cornerType=" + cornerType.name() + ")";
    }
}

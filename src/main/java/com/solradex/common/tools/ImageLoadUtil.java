/*
 * Small static helpers that load remote images and inspect Fresco's disk caches. Each Fresco
 * overload builds an ImageRequest from the URL with progressive rendering enabled. It then builds
 * a controller that reuses the view's previous controller and auto-plays animations, and installs
 * it on the view. One overload uses Glide instead, for a plain ImageView. The two cache helpers
 * derive Fresco's encoded cache key from a URI, then either test for it or fetch the cached file.
 */
package com.solradex.common.tools;

import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.solradex.common.R;

import java.io.File;

/**
 * 图片加载器
 */
public class ImageLoadUtil {


    /**
     * A null or blank URL returns early and leaves the current image in place. Width and heigh
     * become ResizeOptions, so the image is decoded downsampled toward roughly that size rather
     * than at full resolution.
     */
    public static void loadImage(String imgUrl, SimpleDraweeView draweeView, int width, int heigh) {
        if (StringUtils.isBlank(imgUrl)) {
            return;
        }

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                .setResizeOptions(new ResizeOptions(width, heigh))
                .setProgressiveRenderingEnabled(true)
                .build();

        // Passing the old controller lets Fresco reuse it instead of allocating a fresh one on
        // every load.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController())
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .build();

        draweeView.setController(controller);
    }

    /**
     * Unlike the overload above, this one has no blank check, so the URL goes straight to
     * Uri.parse. The listener receives Fresco's load callbacks, such as the final image being set
     * or a failure.
     */
    public static void loadImage(String imgUrl, SimpleDraweeView draweeView, int width, int heigh, ControllerListener controllerListener) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                .setResizeOptions(new ResizeOptions(width, heigh))
                .setProgressiveRenderingEnabled(true)
                .build();

        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController())
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener).build();

        draweeView.setController(controller);
    }

    /**
     * Glide decodes a static bitmap without a fade-in, sized to width by heigh and center-cropped.
     * default_pic is shown until the load finishes.
     */
    public static void loadImage(Context context,String imgUrl, ImageView imageView, int width, int heigh) {
        Glide.with(context)
                .load(imgUrl)
                .asBitmap()
                .dontAnimate()
                .override(width,heigh)
                .centerCrop()
                .placeholder(R.drawable.default_pic)
                .into(imageView);

    }

    /**
     * No resize options are set here, so the image is decoded at its full size.
     */
    public static void loadImage(String imgUrl, DraweeView draweeView) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                .setProgressiveRenderingEnabled(true)
                .build();

        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController())
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .build();

        draweeView.setController(controller);
    }


    public static void loadImage(String imgUrl, SimpleDraweeView draweeView, PointF pointF) {
        // The focus point is given as fractions of width and height. A null point falls back to
        // (0.5, 0.5), the image centre. A point such as (0.5, 0.2) would keep the upper part
        // visible when the hierarchy crops with focus-crop scaling.
        final PointF facePoint = pointF == null ? (new PointF(0.5f, 0.5f)) : pointF;

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                .setProgressiveRenderingEnabled(true)
                .build();

        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController())
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .build();

        draweeView.setController(controller);
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();

        hierarchy.setActualImageFocusPoint(facePoint);
    }


    /**
     * A null uri returns false. Otherwise it checks both the main and the small-image disk caches,
     * because an image may have been stored in either one.
     */
    public static boolean isImageDownloaded(Uri uri) {
        boolean isCached = false;
        if (uri != null) {
            ImageRequest imageRequest = ImageRequest.fromUri(uri);
            CacheKey cacheKey;
            cacheKey = DefaultCacheKeyFactory
                    .getInstance()
                    .getEncodedCacheKey(imageRequest, null);
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)
                    || ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
                isCached = true;
            }
        }
        return isCached;
    }

    /**
     * localFile starts as the request's source file, which is set only for local file URIs. It is
     * replaced by the cached file when the main cache holds the key. The small-image cache is not
     * consulted, so a remote image cached only there, or not cached at all, yields null.
     */
    public static File getCachedImageOnDisk(Uri loadUri) {
        ImageRequest imageRequest = ImageRequest.fromUri(loadUri);
        FileCache mainFileCache = ImagePipelineFactory.getInstance().getMainFileCache();
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, false);
        File localFile = imageRequest.getSourceFile();
        if (mainFileCache.hasKey(cacheKey)) {
            // The cast relies on the main disk cache returning file-backed resources.
            localFile = ((FileBinaryResource) mainFileCache.getResource(cacheKey)).getFile();
        }
        return localFile;
    }

}

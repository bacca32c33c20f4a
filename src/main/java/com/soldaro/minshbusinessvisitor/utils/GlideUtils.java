/*
 * Loads images into ImageViews through Glide with one shared setup: the default drawable as
 * placeholder and on error, no memory cache, and full disk caching. The URL loaders wrap the path
 * in a GlideUrl that carries a "Token" header taken from SoldaroApplication.getToken() at call
 * time. displayImageCircleNoToken and the resource-id overload load without that header.
 * downLoadImage fetches the original file on its own thread, and clearCache empties Glide's disk
 * cache.
 */
package com.soldaro.minshbusinessvisitor.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.soldaro.minshbusinessvisitor.SoldaroApplication;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.interfaces.ImageDownListener;

import java.io.File;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideUtils {

    public static void displayImageCircle(String path, ImageView view) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.circleCrop()
                .placeholder(R.drawable.mab_drawable_img_default)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.mab_drawable_img_default);

        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        // The token is read on each call, so every request carries the value current when it was
        // made.
        builder.addHeader("Token", SoldaroApplication.getToken());

        GlideUrl glideUrl = new GlideUrl(path, builder.build());
        Glide.with(view.getContext())
                .load(glideUrl)
                .apply(requestOptions)
                .into(view);
    }

    public static void displayImageCircleNoToken(String path, ImageView view) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.circleCrop()
                .placeholder(R.drawable.mab_drawable_img_default)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.mab_drawable_img_default);
        Glide.with(view.getContext())
                .load(path)
                .apply(requestOptions)
                .into(view);
    }

    public static void displayImageRect(String path, ImageView view) {
        RequestOptions requestOptions = new RequestOptions();
        // Corners are rounded with radius 12 and margin 5 instead of a circle crop.
        requestOptions = requestOptions.transform(new RoundedCornersTransformation(12, 5))
                .placeholder(R.drawable.mab_drawable_img_default)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.mab_drawable_img_default);

        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        builder.addHeader("Token", SoldaroApplication.getToken());
        GlideUrl glideUrl = new GlideUrl(path, builder.build());
        Glide.with(view.getContext())
                .load(glideUrl)
                .apply(requestOptions)
                .into(view);
    }

    public static void clearCache(Context context) {
        // Glide requires clearDiskCache to run off the main thread and throws if called on it.
        Glide.get(context).clearDiskCache();
    }

    /**
     * Overload for a drawable resource id, loaded locally without any header.
     */
    public static void displayImageCircle(int path, ImageView view) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.circleCrop()
                .placeholder(R.drawable.mab_drawable_img_default)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.mab_drawable_img_default);

        Glide.with(view.getContext())
                .load(path)
                .apply(requestOptions)
                .into(view);
    }

    public static void displayImageNormal(String path, ImageView view) {
        RequestOptions requestOptions = new RequestOptions();
        // A radius and margin of 0 leave the image with square corners.
        requestOptions = requestOptions.transform(new RoundedCornersTransformation(0, 0))
                .placeholder(R.drawable.mab_drawable_img_default)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.mab_drawable_img_default);

        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        builder.addHeader("Token", SoldaroApplication.getToken());
        GlideUrl glideUrl = new GlideUrl(path, builder.build());
        Glide.with(view.getContext())
                .load(glideUrl)
                .apply(requestOptions)
                .into(view);
    }

    /**
     * Downloads the image at full original size, with the token header, into Glide's cache. get()
     * blocks, so the work runs on a new thread.
     */
    public static void downLoadImage(Context context, String imageUrl, ImageDownListener listener) {
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        builder.addHeader("Token", SoldaroApplication.getToken());
        GlideUrl glideUrl = new GlideUrl(imageUrl, builder.build());
        new Thread(() -> {
            try {
                File file = Glide.with(context)
                        .load(glideUrl)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
                // The listener is called on the worker thread, not the UI thread, and only when a
                // file exists. Interrupts and load failures are printed and reported to nobody.
                if (file != null && file.exists()) {
                    listener.downFinish(file);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }).start();
    }
}

/*
 * Thin wrapper over Glide that loads a URL or a resource id into an ImageView, optionally with the
 * placeholder and error images from ImageOptions.
 */
package com.norrenia.core.common_components.img;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）
 */
public class ImageManager {

    private static final ImageManager loader = new ImageManager();

    public static ImageManager getImageLoader() {
        return loader;
    }

    public void loadImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public void loadImage(ImageView imageView, String url, ImageOptions options) {
        // Glide.with(imageView) ties the request to the lifecycle of the view's host; the options
        // add the placeholder and error drawables on top.
        RequestBuilder<?> request = Glide.with(imageView).load(url);
        request.apply(new RequestOptions().placeholder(options.placeholderId).error(options.errorId)).into(imageView);
    }

    public void loadImage(ImageView imageView, int resId) {
        Glide.with(imageView).load(resId).into(imageView);
    }
}

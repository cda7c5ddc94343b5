/*
 * Loads images into an ImageView through Glide: each method builds one RequestOptions, then runs
 * the same with, load, apply, into chain. The methods differ only in source (resource id or URL
 * string), crop shape (center, circle or rounded corners) and which drawable fills the view. That
 * same drawable is shown while loading and on failure.
 */
package com.zensara.wallet.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zensara.baselib.R;

public class ImageLoader {
    public static void loadImage(Context context, int resId, ImageView iv) {
        // Center crop fills the whole view and trims the overflow. The shared placeholder doubles
        // as the error image, so a failed load looks the same as one still in progress.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.shape_img_placeholder)
                .error(R.drawable.shape_img_placeholder);
        Glide.with(context)
                .load(resId)
                .apply(options)
                .into(iv);
    }

    public static void loadImage(Context context, String url, ImageView iv) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.shape_img_placeholder)
                .error(R.drawable.shape_img_placeholder);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }
    /**
     * The caller's place drawable id replaces the shared placeholder, both while loading and on
     * error.
     */
    public static void loadImage(Context context, String url,int place, ImageView iv) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(place)
                .error(place);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * Circle crop clips the image to a circle centered in the bitmap.
     */
    public static void loadCircleImage(Context context, String url, ImageView iv) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.shape_img_placeholder)
                .error(R.drawable.shape_img_placeholder);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }

    public static void loadCircleImage(Context context, String url,int place, ImageView iv) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(place)
                .error(place);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }

    public static void loadRoundImage(Context context, String url, ImageView iv) {
        // bitmapTransform makes RoundedCorners the only transformation, so no center crop is
        // applied here. The radius of 20 is in pixels, not dp.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20))
                .placeholder(R.drawable.shape_img_placeholder)
                .error(R.drawable.shape_img_placeholder);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }
}

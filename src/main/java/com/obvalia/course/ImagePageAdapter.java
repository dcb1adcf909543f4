/*
 * Supplies ViewPager pages that each show one photo. For every position it inflates
 * view_official_avatar and loads that photo's origin URL into the page's imvPreface image. The
 * inflated view itself serves as the page key: instantiateItem returns it, isViewFromObject
 * compares it by identity, and destroyItem removes it from the container.
 */
package com.obvalia.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.image.InnerPhoto;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class ImagePageAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<InnerPhoto> photos;

    public ImagePageAdapter(Context context, ArrayList<InnerPhoto> list) {
        this.photos = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero pages instead of throwing.
        return this.photos == null ? 0 : this.photos.size();
    }

    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NotNull Object object) {
        container.removeView((View) object);
    }

    @NotNull
    @Override
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        // The view is inflated with attachToRoot false and then added by hand below, because the
        // pager expects instantiateItem to place the page in the container itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_official_avatar, container, false);
        InnerPhoto photo = photos.get(position);
        ImageView imageView = view.findViewById(R.id.imvPreface);
        ImageLoaderImpl.getInstance().displayImage(photo.getOriginUrl(), imageView);
        container.addView(view);
        return view;
    }
}

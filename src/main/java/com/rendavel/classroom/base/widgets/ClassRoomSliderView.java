package com.rendavel.classroom.base.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.cydevex.webimage.ImageLoaderImpl;

import com.rendavel.classroom.base.model.SliderInfo;

/**
 * An image laid over the classroom at the place the page gives.
 */
public class ClassRoomSliderView extends ImageView {
    private String url = "";

    public ClassRoomSliderView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    /**
     * Makes the view for info and adds it to root.
     */
    public static ClassRoomSliderView create(FrameLayout root, SliderInfo info) {
        ClassRoomSliderView view = new ClassRoomSliderView(root.getContext());
        root.addView(view);
        view.update(root, info);
        return view;
    }

    /**
     * Moves, resizes and shows or hides the view; the picture is loaded again only when its url
     * changed.
     */
    public void update(FrameLayout root, SliderInfo info) {
        if (getParent() == null) {
            root.addView(this);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(info.width, info.height);
        lp.leftMargin = info.left;
        lp.topMargin = info.top;
        setLayoutParams(lp);
        setVisibility(info.visible ? View.VISIBLE : View.GONE);
        String newUrl = info.url == null ? "" : info.url;
        if (!TextUtils.equals(url, newUrl)) {
            url = newUrl;
            if (!TextUtils.isEmpty(url)) {
                ImageLoaderImpl.instance().displayImage(url, this);
            }
        }
    }
}

/*
 * Shows up to two posters fetched by id from the poster service, with a notice badge over each,
 * inside a layout inflated into this LinearLayout. loadPosters hands the result to
 * onPostersLoaded, which hides the whole view on an empty list and otherwise lets showPosters draw
 * each poster as either an image or a looping Lottie animation. A click on either form of a poster
 * navigates to its route, hides that poster's badge, writes false to its SPUtil flag and reports
 * an analytics event. setPostersVisible reads those flags to decide which badges show, and asks
 * the service about the second badge once its flag is false.
 */
package com.rendavel.my.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import cn.cydevex.webimage.ImageLoaderImpl;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.my.R;
import com.rendavel.my.databinding.ViewMyInviteBinding;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.data.Util;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.AdvertiseService;
import com.obvalia.talk.baseservice.service.Poster;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.baseui.ext.KotlinExtKt;

import java.util.ArrayList;

import kotlin.Unit;

public class MyInviteView extends LinearLayout {

    /**
     * Kept for the click handlers, which cast it to Activity to navigate, so this view must be
     * built with an Activity context.
     */
    private Context context;
    private ViewMyInviteBinding binding;


    public MyInviteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The service answers through one of two callbacks: a status that sets the second badge's
     * visibility, or an error that hides it.
     */
    private void requestPosters() {
        AdvertiseService advertiseService = (AdvertiseService) ARouter.getInstance().build("/advertise/service/getposter").navigation();
        advertiseService.queryPosterStatus(this::setSecondPosterVisible, this::hideSecondPoster);
    }

    public MyInviteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        // Attaching to this view makes the layout's views its children, so binding holds the
        // handles to them.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_my_invite, this, true);
    }


    /**
     * Kotlin callbacks expect Unit, so returning null from Java satisfies them.
     */
    private Unit setSecondPosterVisible(Boolean visible) {
        if (visible) {
            binding.imageViewNoticeSecond.setVisibility(VISIBLE);
        } else {
            binding.imageViewNoticeSecond.setVisibility(GONE);
        }
        return null;
    }

    private Unit hideSecondPoster(String error) {
        binding.imageViewNoticeSecond.setVisibility(GONE);
        return null;
    }

    /**
     * showPosters is reached only when at least one poster came back, which keeps its get(0) in
     * range.
     */
    private Unit onPostersLoaded(Integer reqId, ArrayList<Poster> posters) {
        if (posters.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            showPosters(posters);
        }

        return null;
    }

    /**
     * A failed request hides the whole view, as an empty list does.
     */
    private Unit onPosterRequestError(String error) {
        setVisibility(GONE);
        return null;
    }

    /**
     * Clicking the first poster clears first_poster_notice, so setPostersVisible stops showing its
     * badge on later calls.
     */
    @SensorsDataInstrumented
    private void onFirstPosterClick(Poster poster, View view) {
        RouterConstants.INSTANCE.navigate((Activity) context, poster.getRoute(), new Param());
        binding.imageViewNoticeFirst.setVisibility(GONE);
        SPUtil.putBoolean("first_poster_notice", false);
        UMAnalyticsHelper.reportBuriedEvent(context, false, 2,
                Util.getPageId(), "1.2_Me_kid_page.2_Default_area.2_A512776_ele");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Same effects as the image click; both exist because the first poster may be drawn by either
     * view.
     */
    @SensorsDataInstrumented
    private void onFirstAnimatedPosterClick(Poster poster, View view) {
        RouterConstants.INSTANCE.navigate((Activity) context, poster.getRoute(), new Param());
        binding.imageViewNoticeFirst.setVisibility(GONE);
        SPUtil.putBoolean("first_poster_notice", false);
        UMAnalyticsHelper.reportBuriedEvent(context, false, 2,
                Util.getPageId(), "1.2_Me_kid_page.2_Default_area.2_A512776_ele");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Mirrors the first poster's handlers, with the second badge, the second_poster_notice flag
     * and its own analytics element id.
     */
    @SensorsDataInstrumented
    private void onSecondPosterClick(Poster poster, View view) {
        RouterConstants.INSTANCE.navigate((Activity) context, poster.getRoute(), new Param());
        binding.imageViewNoticeSecond.setVisibility(GONE);
        SPUtil.putBoolean("second_poster_notice", false);
        UMAnalyticsHelper.reportBuriedEvent(context, false, 2,
                Util.getPageId(), "1.2_Me_kid_page.2_Default_area.2_A512777_ele");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSecondAnimatedPosterClick(Poster poster, View view) {
        RouterConstants.INSTANCE.navigate((Activity) context, poster.getRoute(), new Param());
        binding.imageViewNoticeSecond.setVisibility(GONE);
        SPUtil.putBoolean("second_poster_notice", false);
        UMAnalyticsHelper.reportBuriedEvent(context, false, 2,
                Util.getPageId(), "1.2_Me_kid_page.2_Default_area.2_A512777_ele");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showPosters(ArrayList<Poster> posters) {
        // Resets to a default first: first image shown, second image INVISIBLE so it keeps its
        // space, both animations gone. The branches below then pick the view for each poster.
        binding.imageView.setVisibility(VISIBLE);
        binding.imageViewSecond.setVisibility(INVISIBLE);
        binding.lottieAnimationView.setVisibility(GONE);
        binding.lottieAnimationViewSecond.setVisibility(GONE);

        int posterCount = posters.size();
        final Poster mainPoster = posters.get(0);
        if (!mainPoster.isLottie()) {
            binding.imageView.setVisibility(VISIBLE);
            binding.lottieAnimationView.setVisibility(GONE);
            ImageLoaderImpl.getInstance().diplayGifImage(mainPoster.getImageUrl(), binding.imageView);
        } else {
            binding.imageView.setVisibility(GONE);
            binding.lottieAnimationView.setVisibility(VISIBLE);
            // A repeat count of -1 makes the animation loop without end.
            binding.lottieAnimationView.setRepeatCount(-1);
            KotlinExtKt.playLottie(binding.lottieAnimationView, mainPoster.getImageUrl());
        }
        // Both views of a slot get a listener whichever one is shown, so a click works in either
        // form.
        binding.imageView.setOnClickListener(view -> onFirstPosterClick(mainPoster, view));
        binding.lottieAnimationView.setOnClickListener(view -> onFirstAnimatedPosterClick(mainPoster, view));
        // Posters after the second are ignored; with exactly one, the second slot stays INVISIBLE
        // and gets no new listeners.
        if (posterCount > 1) {
            binding.imageViewSecond.setVisibility(VISIBLE);
            final Poster secondPoster = posters.get(1);
            if (!secondPoster.isLottie()) {
                binding.imageViewSecond.setVisibility(VISIBLE);
                binding.lottieAnimationViewSecond.setVisibility(GONE);
                ImageLoaderImpl.getInstance().diplayGifImage(secondPoster.getImageUrl(), binding.imageViewSecond);
            } else {
                binding.imageViewSecond.setVisibility(GONE);
                binding.lottieAnimationViewSecond.setVisibility(VISIBLE);
                binding.lottieAnimationViewSecond.setRepeatCount(-1);
                KotlinExtKt.playLottie(binding.lottieAnimationViewSecond, secondPoster.getImageUrl());
            }
            binding.imageViewSecond.setOnClickListener(view -> onSecondPosterClick(secondPoster, view));
            binding.lottieAnimationViewSecond.setOnClickListener(view -> onSecondAnimatedPosterClick(secondPoster, view));
        }
    }

    public void setPostersVisible(boolean visible) {
        // Both flags default to true, so each badge shows until its poster is first clicked.
        boolean showPosterFirst = SPUtil.getBoolean("first_poster_notice", true);
        boolean showPosterSecond = SPUtil.getBoolean("second_poster_notice", true);
        // Example: visible true, first flag false, second flag true leaves the first badge as it
        // was and shows the second; with the second flag false the service decides.
        if (visible) {
            if (showPosterFirst) {
                binding.imageViewNoticeFirst.setVisibility(VISIBLE);
            }
            // Without the local flag the second notice depends on the poster service
            if (showPosterSecond) {
                binding.imageViewNoticeSecond.setVisibility(VISIBLE);
            } else {
                requestPosters();
            }
        } else {
            binding.imageViewNoticeFirst.setVisibility(GONE);
            binding.imageViewNoticeSecond.setVisibility(GONE);
        }
    }

    public void loadPosters(int posterId) {
        // The single id is wrapped in a list because the service takes a list of ids.
        AdvertiseService advertiseService = (AdvertiseService) ARouter.getInstance().build("/advertise/service/getposter").navigation();
        ArrayList<Integer> requestData = new ArrayList<>();
        requestData.add(posterId);
        advertiseService.loadPostersByIds(requestData, this::onPostersLoaded, this::onPosterRequestError);
    }
}

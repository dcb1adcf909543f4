/*
 * Shows a paged, auto-playing carousel of Banner images with a row of dot indicators, where each
 * image is centred inside a padded, shadowed container. The constructor inflates the pad layout
 * into this frame, and onFinishInflate then looks up the pager and the dot row. applyOption sizes
 * the pager from a width and a ratio, and setBanners loads data into one shared BannerPageAdapter
 * and rebuilds the dots. The adapter reads itemWidth, itemHeight and option from the outer view
 * each time it builds a page, so applyOption must run before any page is created. A page change
 * recolours the dots and reports the position to the show listener, and a tap on an image goes to
 * the click listener.
 */
package com.obvalia.padmain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.ui.widget.InfiniteLoopViewPager;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.wj.android.shadow.ShadowDrawable;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.banner.Banner;
import com.obvalia.padmain.R;
import com.obvalia.talk.baseui.widgets.CornerImageView;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.LogEx;

import java.util.ArrayList;

public class ShadowedBannerPadView extends FrameLayout {
    /**
     * Stays null until initViews runs from onFinishInflate, as does pointContainer; applyOption,
     * setBanners and hidePointContainer all dereference them without a check.
     */
    private InfiniteLoopViewPager viewPager;
    private LinearLayout pointContainer;
    private BannerPageAdapter pageAdapter;
    private BannerOption option;

    /**
     * Pixel size of each banner image, set in applyOption and read by the adapter for every page
     * it builds; both values stay 0 until applyOption runs.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;

    private BannerViewItemClick itemClickListener;
    private BannerViewItemShow itemShowListener;
    /**
     * Holds one dot per banner, in banner order, and is filled only when there are at least two
     * banners; onPageSelected recolours the dots by index.
     */
    private ArrayList<ImageView> pointViews = new ArrayList<>();
    /**
     * Created on the first setBanners call and reused after that; the adapter holds this same list
     * instance, so clearing and refilling it here also changes the adapter's data.
     */
    private ArrayList<Banner> banners;

    /**
     * Pixel settings plus a width:height ratio for each image; the setters return this so that
     * calls can be chained.
     */
    public static class BannerOption {
        private int cornerRadius = 0;
        private int innerPadding = 0;
        private int pageMargin = 0;
        private int startMargin = 0;
        private int endMargin = 0;
        private int ratioWidth;
        private int ratioHeight;

        /**
         * Both ratio values are required; applyOption divides by ratioWidth, so a ratioWidth of 0
         * makes it throw ArithmeticException.
         */
        public BannerOption(int ratioWidth, int ratioHeight) {
            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
        }

        int getCornerRadius() {
            return cornerRadius;
        }

        /*
         * 第一项的起始外边距
         * */
        int getStartMargin() {
            return startMargin;
        }

        /*
         * 每项之间的间距
         * 这里取值为： 项间距 + 项两侧内边距*2
         * 保证间距为一个定值。多出来的间距会在left，right上变成内边距。
         *
         * */
        int getPageMargin() {
            return pageMargin;
        }

        int getRatioHeight() {
            return ratioHeight;
        }

        int getRatioWidth() {
            return ratioWidth;
        }

        int getEndMargin() {
            return endMargin;
        }

        int getInnerPadding() {
            return innerPadding;
        }

        public BannerOption setCornerRadius(int radius) {
            cornerRadius = radius;
            return this;
        }

        public BannerOption setStartMargin(int startMargin) {
            this.startMargin = startMargin;
            return this;
        }

        public BannerOption setPageMargin(int pageMargin) {
            this.pageMargin = pageMargin;
            return this;
        }

        //设置右边距
        public BannerOption setEndMargin(int endMargin) {
            this.endMargin = endMargin;
            return this;
        }

        public BannerOption setInnerPadding(int innerPadding) {
            this.innerPadding = innerPadding;
            return this;
        }
    }

    public interface BannerViewItemClick {
        public void onItemClick(Banner banner);
    }

    public interface BannerViewItemShow {
        public void onItemShow(int index);
    }

    public ShadowedBannerPadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCanShowBigPicture(boolean enable) {
    }


    /**
     * Replaces the pager's layout params outright, so any layout attributes it had in the pad
     * layout are dropped; applyOption passes the view width and a height that already includes the
     * inner padding.
     */
    private void setPagerSize(int ratioWidth, int ratioHeight) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ratioWidth, ratioHeight);
        viewPager.setLayoutParams(params);
    }

    private void setPagerPadding(int left, int right) {
        viewPager.setPadding(left, 0, right, 0);
    }

    private void setPageMargin(int margin) {
        viewPager.setPageMargin(margin);
    }

    public void hidePointContainer() {
        pointContainer.setVisibility(GONE);
    }

    /**
     * Both public constructors end here; the layout is inflated into this frame now, but the child
     * views are looked up only later, in onFinishInflate.
     */
    public ShadowedBannerPadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initLayout(context, attrs);
    }

    protected void initLayout(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_banner_pad, this);
    }

    /**
     * Looks up the pager and dot row inflated by initLayout and starts auto-play with a 6000 ms
     * interval.
     */
    protected void initViews() {
        this.viewPager = this.findViewById(R.id.autoScrollPoster);
        this.pointContainer = this.findViewById(R.id.pointContainer);
        this.viewPager.setAutoPlay(true);
        this.viewPager.setIntervalMillSeconds(6000);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogEx.d("onPageSelected:" + position);
                // The listener receives the raw pager position, not the position reduced by the
                // dot count.
                if (ShadowedBannerPadView.this.itemShowListener != null) {
                    ShadowedBannerPadView.this.itemShowListener.onItemShow(position);
                }

                if (pointViews == null) {
                    return;
                }
                // The position is taken modulo the dot count, so with 3 dots a position of 4
                // lights dot 1 and darkens dots 0 and 2; with no dots the loop never runs, so
                // there is no modulo by zero.
                for (int index = 0; index < pointViews.size(); index++) {
                    if (index == position % pointViews.size()) {
                        pointViews.get(index).setImageResource(R.mipmap.white_point_banner);
                    } else {
                        pointViews.get(index).setImageResource(R.mipmap.black_point_banner);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /*
     * 应用属性
     * */
    public void applyOption(int viewWidth, @NonNull BannerOption option) {
        // Keeps the option for the adapter, which reads its corner radius and inner padding again
        // for every page it builds.
        this.option = option;

        //物理宽度
        itemWidth = viewWidth - this.option.getStartMargin() - this.option.getEndMargin();
        // Example: with viewWidth 1000 and start and end margins of 40, itemWidth is 920; a 16:9
        // ratio then gives itemHeight 9*920/16 = 517, because integer division drops the .5.
        itemHeight = this.option.getRatioHeight() * itemWidth / this.option.getRatioWidth();

        //pager的尺寸
        setPagerSize(viewWidth, itemHeight + this.option.getInnerPadding() * 2);
        //总间距 没有改变
        setPageMargin(this.option.getPageMargin() - this.option.getInnerPadding() * 2);
        // Each image is centred in a page that is innerPadding wider on each side, so the margin
        // shrinks by 2*innerPadding and the side padding by innerPadding. This keeps the visible
        // gaps fixed: pageMargin 30 with innerPadding 10 gives a pager margin of 10 and side
        // padding of 30. Images then start 30+10 = 40 from the edge and sit 10+10+10 = 30 apart,
        // on a pager 517+2*10 = 537 tall.
        setPagerPadding(this.option.getStartMargin() - this.option.getInnerPadding(), this.option.getEndMargin() - this.option.getInnerPadding());
        // Ends the dot row pageMargin short of its end edge, reading the field directly rather
        // than through the getter.
        pointContainer.setPaddingRelative(0, 0, this.option.pageMargin, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews runs here, after the inflation started in the constructor has finished; an
        // instance built with new in code, rather than from XML, never reaches this, so its pager
        // and dot row stay null.
        this.initViews();
    }

    public void setBannerViewItemClick(BannerViewItemClick click) {
        this.itemClickListener = click;
    }

    public void setBannerViewShow(BannerViewItemShow show) {
        this.itemShowListener = show;
    }

    public void setBanners(ArrayList<Banner> banners) {
        // 重置所有data
        this.pointContainer.removeAllViews();
        // A null argument is treated as an empty list, leaving zero pages and no dots.
        if (this.banners == null) {
            this.banners = new ArrayList<>();
        } else {
            this.banners.clear();
        }

        if (banners != null) {
            this.banners.addAll(banners);
        }

        // The adapter is created only once and given this.banners; later calls pass that same list
        // to updateBanners, which notifies the pager to refresh.
        if (this.pageAdapter == null) {
            this.pageAdapter = new BannerPageAdapter(this.getContext(), this.banners);
            this.viewPager.setAdapter(this.pageAdapter);
        } else {
            this.pageAdapter.updateBanners(this.banners);
        }

        this.pointViews.clear();
        // A single banner gets no indicator; each dot has a 5 dp start margin, and only the first
        // starts white, to match page 0.
        if (this.banners.size() > 1) {
            // The parameter cannot be null here, because this.banners can only hold more than one
            // entry after being copied from it.
            for (int i = 0; i < banners.size(); i++) {
                ImageView img = new ImageView(this.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(AndroidPlatformUtil.dpToPx(5.0F, this.getContext()), 0, 0, 0);
                img.setLayoutParams(params);
                if (i == 0) {
                    img.setImageResource(R.mipmap.white_point_banner);
                } else {
                    img.setImageResource(R.mipmap.black_point_banner);
                }

                this.pointContainer.addView(img);
                this.pointViews.add(img);
            }
        }
    }

    /**
     * Builds each page on demand from the shared banner list; the view returned by instantiateItem
     * also serves as the page's key, which is why isViewFromObject compares by identity and
     * destroyItem removes that same object.
     */
    private class BannerPageAdapter extends PagerAdapter {
        private ArrayList<Banner> banners;
        private Context context;

        BannerPageAdapter(Context context, ArrayList<Banner> banners) {
            this.context = context;
            this.banners = banners;
        }

        void updateBanners(ArrayList<Banner> banners) {
            this.banners = banners;
            this.notifyDataSetChanged();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null or empty list gives a count of 0, so the pager shows no pages.
            if (this.banners != null && !this.banners.isEmpty()) {
                return this.banners.size();
            } else {
                return 0;
            }
        }

        @SensorsDataInstrumented
        private void onItemClick(Banner banner, View view) {
            // The outer click listener is notified first if one is set; the tracking call below
            // runs whether or not a listener exists.
            if (ShadowedBannerPadView.this.itemClickListener != null) {
                ShadowedBannerPadView.this.itemClickListener.onItemClick(banner);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Banner banner = this.banners.get(position);
            View view = LayoutInflater.from(this.context).inflate(R.layout.view_item_banner_view, null);
            RelativeLayout relativeLayout = view.findViewById(R.id.rl_banner_container);
            CornerImageView imgBanner = view.findViewById(R.id.img_banner);
            ImageView imgVideo = view.findViewById(R.id.img_video_play);

            // Sizes the image to the dimensions computed in applyOption and centres it in its
            // container; if applyOption has not run, both sizes are 0.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            imgBanner.setLayoutParams(params);

            // The play icon appears only when the banner has a non-empty media URL; a null or
            // empty URL hides it.
            if (banner.getMediaUrl() != null && !banner.getMediaUrl().isEmpty()) {
                imgVideo.setVisibility(VISIBLE);
            } else {
                imgVideo.setVisibility(GONE);
            }
            ImageLoaderImpl.getInstance().displayImage(banner.getImageUrl(), imgBanner);
            //设置阴影圆角及属性
            if (option.getCornerRadius() != 0) {
                // Uses the same radius for all four corners; a radius of 0 leaves the image's
                // inflated corner settings unchanged.
                imgBanner.setCornerRadius(option.getCornerRadius(), option.getCornerRadius(), option.getCornerRadius(), option.getCornerRadius());
            }

            // Passes the white colour, the corner radius, the black_10 colour and the inner
            // padding to a ShadowDrawable builder for the container and ends with a(); like the
            // radius check above, this reads option with no null check, so it throws
            // NullPointerException if applyOption has not been called.
            new ShadowDrawable.Builder(relativeLayout)
                    .b(ResourcesUtils.getColor(getContext(), R.color.white))
                    .g(option.getCornerRadius())
                    .e(ResourcesUtils.getColor(getContext(), R.color.black_10))
                    .f(option.getInnerPadding())
                    .a();

            // The lambda captures this page's Banner object, so a click reports the banner the
            // page was built from, not whatever is at this position in the list later.
            imgBanner.setOnClickListener(clickedView -> onItemClick(banner, clickedView));

            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}

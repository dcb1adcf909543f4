/*
 * Pages through a member's photos full screen, with a position counter and a share action on each
 * page. The launch extras give the starting index, a count, the owner and a flag. The count serves
 * as the counter total and the fetch cap; the flag adds one to count and is also passed to
 * PhotoList. The list loads after creation. Each list update refreshes the pager and, until a page
 * is selected, jumps to the starting index. Building a page near the end of the loaded items
 * requests more.
 */
package com.rendavel.profile.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.picture.PictureMessageContent;
import cn.obvalia.picture.ViewZoomAndCover;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rendavel.profile.R;
import com.rendavel.profile.photo.modle.PhotoList;
import com.rendavel.profile.utils.InitShareView;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.image.MemberInfo;
import com.obvalia.image.Photo;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

@Route(path = "/profile/activity/servicer/photo/big/picture", group = "profile")
public class ServicerPhotoBigPictureActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> implements ViewPager.OnPageChangeListener, ViewZoomAndCover.OnShareButtonClick, BaseList.OnListUpdateListener {

    private ViewPager viewPager;
    private TextView countView;
    /**
     * The starting page. It stays the jump target on every list update until a page is selected.
     */
    private int index = 0;
    /**
     * The counter total, and the cap on how many items are fetched.
     */
    private int count = 0;
    private PhotoList photoList;
    /**
     * True until onPageSelected first runs; while it is true, each list update moves the pager
     * back to index.
     */
    private boolean initialScrollPending = true;
    private PagerAdapter pagerAdapter;

    /**
     * isServicer is stored under the native extra.
     */
    public static void launch(Context context, MemberInfo servicerInfo, int index, int count, boolean isServicer) {
        Intent intent = new Intent(context, ServicerPhotoBigPictureActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("count", count);
        intent.putExtra("owner", servicerInfo);
        intent.putExtra("native", isServicer);
        context.startActivity(intent);
    }

    @Override
    public void onShare(final String pictureUrl) {
        // Loads the picture by URL and shares it only when the load succeeds; a failed load does
        // nothing.
        ImageLoaderImpl.getInstance().loadImage(pictureUrl, (ok, object, result) -> {
            sharePictureIfRequested(pictureUrl, ok, object, result);
        });
    }

    private void sharePictureIfRequested(String key, boolean success, Bitmap bitmap, String result) {
        if (success) {
            String shareUrl = key;
            // The URL serves both as the message's source and as the share argument.
            PictureMessageContent pictureMessageContent = new PictureMessageContent(
                    shareUrl, bitmap);

            InitShareView.sharePicture(getActivity(), pictureMessageContent, shareUrl);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_servicer_photo_big_picture;
    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }

    @Override
    protected void getViews() {
        viewPager = findViewById(R.id.viewPager);
        countView = findViewById(R.id.tvCount);
    }

    @Override
    protected boolean initData() {
        index = getIntent().getIntExtra("index", 0);
        MemberInfo owner = (MemberInfo) getIntent().getSerializableExtra("owner");
        count = getIntent().getIntExtra("count", 0);
        boolean isServicer = getIntent().getBooleanExtra("native", false);
        if (isServicer) {
            // With the flag set, a total of 10 becomes a count of 11, which then drives both the
            // counter and the fetch cap.
            count++;
        }
        if (count == 0 || owner == null) {
            return false;
        }

        photoList = new PhotoList(owner, isServicer);
        // Past index 20, the first load is sized to index + 1 so the starting page exists when the
        // jump happens; for example, index 30 loads 31 items. Indexes up to 20 rely on the list's
        // default limit.
        if (index > 20) {
            photoList.setLimit(index + 1);
        }
        return true;
    }

    @Override
    protected void initViews() {
        pagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                // Pages follow the loaded items, not count, so the pager grows as more items
                // arrive.
                return photoList == null ? 0 : photoList.itemCount();
            }

            @Override
            public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
                container.removeView((View) object);
            }

            @NotNull
            @Override
            public Object instantiateItem(@NotNull ViewGroup container, int position) {
                Photo photo = photoList.itemAt(position);
                // The activity is passed as the share listener, so each page's share button calls
                // onShare.
                ViewZoomAndCover viewZoomAndCover = new ViewZoomAndCover(ServicerPhotoBigPictureActivity.this, true, ServicerPhotoBigPictureActivity.this);
                viewZoomAndCover.setPicture(photo.getOriginPicture(ServicerPhotoBigPictureActivity.this));
                container.addView(viewZoomAndCover);
                viewZoomAndCover.showOperations();
                // Fetches more once a page among the last three loaded items is built, and only
                // while fewer than count items are loaded and the server reports more. For
                // example, with 20 loaded and count 50, building position 17 starts a query.
                if (position >= photoList.itemCount() - 3 &&
                        photoList.itemCount() < count && photoList.hasMore()) {
                    photoList.queryMore();
                }
                return viewZoomAndCover;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because initData may have returned false, leaving photoList null.
        if (photoList != null) {
            photoList.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (photoList != null) {
            // Pairs with the registration in registerListeners, so the list stops calling back
            // into this activity.
            photoList.unregisterOnListUpdateListener(this);
        }
    }

    @Override
    public void onListUpdate() {
        // The pager is notified first so the target page exists before setCurrentItem runs; false
        // makes the jump without animation.
        pagerAdapter.notifyDataSetChanged();
        if (initialScrollPending) {
            viewPager.setCurrentItem(index, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Uses the current item and count, so the total can exceed the number of pages loaded so
        // far.
        countView.setText(String.format(Locale.getDefault(), "%d/%d",
                viewPager.getCurrentItem() + 1, count));
    }

    @Override
    public void onPageSelected(int position) {
        if (initialScrollPending) {
            // After the first selection, list updates no longer move the pager.
            initialScrollPending = false;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void registerListeners() {
        // Without this, the pager is never told about loaded items, and later pages are never
        // fetched.
        photoList.registerOnListUpdateListener(this);
    }
}

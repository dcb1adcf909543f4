/*
 * Shows a set of course pictures full screen in a swipeable pager and lets each page start a
 * share. start puts the photo list in a static field and the chosen record in the intent. initData
 * picks the starting page by matching the record's value to a photo path, then converts every
 * photo to a Picture, and initViews builds the pager from both lists. Each page view reports share
 * taps back to onShare, which loads the image before opening the share panel supplied by the
 * router. Paging updates a one-based count, and the screen is kept on only while the activity is
 * resumed.
 */
package com.obvalia.course.courseware;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.ViewPagerFixed;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.picture.PictureMessageContent;
import cn.obvalia.picture.ViewZoomAndCover;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.service.ShareService;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.course.R;
import com.obvalia.course.model.CourseWareRecord;
import com.obvalia.image.InnerPhoto;
import com.obvalia.image.Picture;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class ShowCoursePictureActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding>
        implements ViewPager.OnPageChangeListener, View.OnClickListener, ViewZoomAndCover.OnShareButtonClick {

    private ViewPagerFixed viewPager;
    private Button sendButton;
    private TextView countText;
    /**
     * Shared by every instance and written by start before launch; initData, the count text and
     * the adapter all read it, so it must be set before this activity is created.
     */
    private static ArrayList<InnerPhoto> photos = new ArrayList<>();
    /**
     * Built in initData with one Picture per photo in the same order, so a pager position indexes
     * both lists alike.
     */
    private ArrayList<Picture> pictures;
    /**
     * Zero-based page on screen; initData briefly uses -1 as a not-found marker, and
     * onPageSelected keeps it in step with the pager.
     */
    private int currentIndex = 0;
    private ImageView backImage;
    private CheckBox checkBox;
    private View topBar;
    private View bottomBar;
    /**
     * Reset to false in initData; while false the bars are hidden and each page gets true as its
     * second constructor argument.
     */
    private boolean controlsVisible = false;

    @Override
    public boolean supportDataBinding() {
        return false;
    }

    public static void start(Context context, ArrayList<InnerPhoto> photos,
                             CourseWareRecord record) {
        Intent intent = new Intent(context, ShowCoursePictureActivity.class);
        // The assignment comes before the empty check, so a null or empty list still replaces the
        // shared list even though nothing is launched.
        ShowCoursePictureActivity.photos = photos;

        // A null or empty list starts nothing, so the pager never opens with zero pages.
        if (photos == null || photos.size() == 0) {
            return;
        } else {
            // initData reads the record back under this same key to choose the first page.
            intent.putExtra("record", record);
        }

        context.startActivity(intent);
    }

    @Override
    public void onShare(final String path) {
        // The image is loaded first so the share content can carry a bitmap; the callback passes
        // on the load result along with the original path.
        ImageLoaderImpl.getInstance().loadImage(path, (success, bitmap, filePath) -> shareImage(path, success, bitmap, filePath));
    }

    private void shareImage(String path, boolean success, Bitmap bitmap, String filePath) {
        // A failed load shares nothing and shows no message.
        if (success) {
            PictureMessageContent content = new PictureMessageContent(path, bitmap);
            // The picture content is serialized to JSON and tagged with the picture message type.
            RendaVelShareContent shareContent = new RendaVelShareContent(ChatMessageType.kPicture, content.toJson().toString());
            shareContent.setEnabled(true);

            // The share service is looked up by router path on each share and cast; the original
            // path is passed for both image arguments.
            ShareService service = (ShareService) ARouter.getInstance().build("/app_common/service/share").navigation();
            service.openSharePanel(this, ViewModuleShare.WXMediaType.kImage, getString(R.string
                    .my_course_share_course), "", "", path,
                    path, shareContent, null, null, null, true);
        }
    }


    @Override
    protected boolean initData() {
        // -1 means no match yet; a missing record, an empty record value or a value that matches
        // no photo path all fall back to the first page.
        currentIndex = -1;
        // 获取当前课件
        CourseWareRecord record =
                (CourseWareRecord) getIntent().getSerializableExtra("record");
        if (record != null && !TextUtils.isEmpty(record.getRecord())) {
            // Example: with three photos whose second path equals the record value, currentIndex
            // becomes 1 and the count later reads 2/3.
            for (InnerPhoto photo : photos) {
                if (record.getRecord().equals(photo.getPath())) {
                    currentIndex = photos.indexOf(photo);
                    break;
                }
            }
        }

        if (currentIndex < 0) {
            currentIndex = 0;
        }

        controlsVisible = false;
        pictures = new ArrayList<>();

        // Each photo is converted with this activity as context; the adapter later reads pictures
        // by pager position.
        for (int i = 0; i < photos.size(); i++) {
            pictures.add(photos.get(i).toPicture(this));
        }

        return true;
    }

    @Override
    protected void initViews() {

        // updateCountText takes a one-based number, hence the +1.
        updateCountText(currentIndex + 1);

        // Relies on pictures and currentIndex from initData and on the views found in getViews, so
        // both must have run first.
        viewPager.setAdapter(new MyAdapter());
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(this);
        viewPager.setEnabled(false);

        // controlsVisible is false after initData, so the bars start hidden and the count text
        // stays on screen.
        if (!controlsVisible) {
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            countText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void getViews() {
        viewPager = findViewById(R.id.viewPager);
        checkBox = findViewById(R.id.checkBox);
        backImage = findViewById(R.id.ivBack);
        sendButton = findViewById(R.id.bnSend);
        countText = findViewById(R.id.tvCount);
        topBar = findViewById(R.id.relativeTop);
        bottomBar = findViewById(R.id.vgBottom);
    }

    @Override
    protected void registerListeners() {
        backImage.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> trackCheckedChange(buttonView, isChecked));
    }

    /**
     * Only reports the changed view to tracking; the checked state is not used.
     */
    @SensorsDataInstrumented
    private static void trackCheckedChange(CompoundButton buttonView, boolean isChecked) {
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @AutoClick
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks on the back image and the send button go only to the auto-click helper and to
        // tracking; nothing here branches on the view id.
        AutoClickHelper.handleClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_show_course_big_picture;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // Keeps currentIndex equal to the page on screen so later reads match what the user sees.
        currentIndex = index;
        updateCountText(index + 1);
    }

    private void updateCountText(int index) {
        // Shows position over total, for example 2/3 for the second of three photos.
        countText.setText(index + "/" + photos.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The keep-screen-on flag is added in onResume and cleared here, so it holds only while
        // the activity is in the foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Builds one page per photo on demand; its count and page contents come from the shared static
     * photo list and the pictures list.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, @NotNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            if (photos == null) {
                return 0;
            }
            return photos.size();
        }

        @NotNull
        @Override
        public Object instantiateItem(@NotNull ViewGroup container, final int position) {
            InnerPhoto photo = photos.get(position);

            // This activity acts as both the context and the share callback, so a share on any
            // page ends up in onShare.
            ViewZoomAndCover v = new ViewZoomAndCover(ShowCoursePictureActivity.this,
                    !controlsVisible, ShowCoursePictureActivity.this);
            v.setPicture(pictures.get(position));

            // Operations are shown only when controls are hidden and the photo is not selected.
            if (!controlsVisible && !photo.isSelected()) {
                v.showOperations();
            }

            // The page view itself is the key object: isViewFromObject matches it by identity and
            // destroyItem removes it.
            container.addView(v);
            return v;
        }

        @Override
        public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
            return view == object;
        }
    }
}

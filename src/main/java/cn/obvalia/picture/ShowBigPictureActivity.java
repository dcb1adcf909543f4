/*
 * Full-screen pager that shows a list of pictures one per page and, when the option enables
 * saving, lets the user tick pictures into a selection that is handed back to the caller. start()
 * parks the picture list in a static field and puts the selection and option on the intent;
 * initData() rebuilds state from both, then initViews() and registerListeners() wire the pager and
 * controls. Page scrolls keep currentIndex and the checkbox in step, and ignoreCheckChange stops
 * that sync from being taken as a user tick. Confirm, back and the back key all end through
 * finishWithResult(), which returns the selection and a send flag.
 */
package cn.obvalia.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.picture.PictureMessageContent;
import cn.obvalia.picture.databinding.ActivityShowBigPictureBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.service.ShareService;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.image.PictureImpl;
import com.obvalia.image.PictureManagerImpl;
import com.obvalia.talk.baseservice.picture.Picture;
import com.obvalia.talk.baseservice.picture.ShowBigPictureOption;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.ImmersionUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import me.jessyan.autosize.internal.CustomAdapt;

import org.jetbrains.annotations.NotNull;

@Route(path = "/image_select/picture/show/big")
public class ShowBigPictureActivity extends BaseBindingActivity<RendaVelViewModel, ActivityShowBigPictureBinding> implements
        ViewPager.OnPageChangeListener, View.OnClickListener, ViewZoomAndCover.OnShareButtonClick, CustomAdapt {

    /**
     * Pictures shown in the pager and indexed by currentIndex; replaced in initData().
     */
    private ArrayList<Picture> pictures = new ArrayList<>();
    /**
     * Selection, matched by path rather than by object identity; it stays null until initData()
     * runs, which is why onPageScrolled checks it.
     */
    private ArrayList<Picture> selectedPictures;
    private ShowBigPictureOption option;
    private int currentIndex = 0;
    /**
     * Upper bound on selectedPictures; zero or below means no limit, and initData() forces it to
     * zero when saving is off.
     */
    private int maxSelectCount;

    // Pictures handed over by start(), taken once in initData()
    private static ArrayList<Picture> pendingPictures = new ArrayList<>();

    /**
     * Converts each legacy picture by its URL, marking it local when a file exists at that path,
     * then opens the viewer at currentItem with no selection and request code 0. A null list opens
     * an empty viewer.
     */
    @Deprecated
    public static void startWithLegacyPictures(Context context, ArrayList<com.obvalia.image.Picture> pictures, int currentItem) {
        ArrayList<Picture> converted = new ArrayList<>();
        if (pictures != null) {
            for (com.obvalia.image.Picture picture:pictures) {
                converted.add(new Picture(picture.getUrl(), new File(picture.getUrl()).exists()));
            }
        }
        start(context, converted, null, new ShowBigPictureOption().setCurrentIndex(currentItem), 0);
    }

    /**
     * The option must not be null, since isShowSave() is read here. The picture list travels
     * through pendingPictures instead of the intent, and is_from_arouter=false tells initData() to
     * keep it. A result comes back only when saving is on and the context is an Activity;
     * otherwise requestCode goes unused.
     */
    public static void start(Context context, ArrayList<Picture> pictures, ArrayList<Picture> selectedPictures, ShowBigPictureOption option, int requestCode) {
        Intent intent = new Intent(context, ShowBigPictureActivity.class);

        pendingPictures.clear();
        pendingPictures.addAll(pictures);

        intent.putExtra("selected_pics", selectedPictures);
        intent.putExtra("options", option);
        intent.putExtra("is_from_arouter", false);

        // Android requires a new task when an activity is started from a non-Activity context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (option.isShowSave() && (context instanceof Activity)) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Removes only the first entry with the same path and stops right after the removal, so the
     * loop never continues over the changed list.
     */
    private void removeSelected(Picture selected) {
        for (Picture picture : selectedPictures) {
            if (Objects.equals(picture.getPath(), selected.getPath())) {
                selectedPictures.remove(picture);
                break;
            }
        }
    }

    /**
     * Shows a one-based position: index 0 of five pictures reads 1/5.
     */
    private void updatePageCounter() {
        mBindingView.tvCount.setText(String.format(Locale.getDefault(), "%d/%d", currentIndex + 1, pictures.size()));
    }

    /**
     * With a limit the label shows count and limit, e.g. two of nine selected gives the ok text
     * followed by (2/9). Without a limit it shows only the count, or the bare ok text when nothing
     * is selected. Nothing changes when saving is off.
     */
    private void updateConfirmButton() {
        if (option.isShowSave()) {
            if (maxSelectCount > 0) {
                mBindingView.bnSend.setText(String.format(Locale.getDefault(), "%s(%d/%d)", getString(R.string.ok), selectedPictures.size(), maxSelectCount));
            } else if (selectedPictures.isEmpty()) {
                mBindingView.bnSend.setText(getString(R.string.ok));
            } else {
                mBindingView.bnSend.setText(String.format(Locale.getDefault(), "%s(%d)", getString(R.string.ok), selectedPictures.size()));
            }
        }
    }

    /**
     * When the limit is already reached, shows a toast naming it and refuses.
     */
    private boolean canSelectMore() {
        if (maxSelectCount <= 0 || selectedPictures.size() < maxSelectCount) {
            return true;
        }
        RendavelToastUtils.INSTANCE.showShortToast(getString(R.string.select_x_pics_at_most, maxSelectCount));
        return false;
    }

    private boolean isSelected(Picture picture) {
        for (Picture select : selectedPictures) {
            if (Objects.equals(select.getPath(), picture.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when loading failed; otherwise wraps the URL and bitmap into a picture message
     * JSON and opens the share service's panel with the URL as both link and image.
     */
    private void sharePicture(String url, boolean isSuccess, Bitmap bm, String filePath) {
        if (isSuccess) {
            ShareService shareService = (ShareService) ARouter.getInstance().build("/app_common/service/share").navigation();
            PictureMessageContent content = new PictureMessageContent(url, bm);
            RendaVelShareContent shareContent = new RendaVelShareContent(ChatMessageType.kPicture,
                    content.toJson().toString());
            shareContent.setEnabled(true);
            shareService.openSharePanel(getActivity(),
                    ViewModuleShare.WXMediaType.kImage,
                    getString(R.string.share),
                    null,
                    null,
                    url,
                    url,
                    shareContent,
                    null,
                    null,
                    null,
                    true);
        }
    }

    // Set while the checkbox is synced to the current page, so that change event is skipped
    private boolean ignoreCheckChange = false;

    /**
     * The first branch consumes the single change fired by the programmatic sync in
     * onPageScrolled, clearing the flag so the next real tick is handled.
     */
    @SensorsDataInstrumented
    private void onSelectChanged(CompoundButton compoundButton, boolean value) {
        if (ignoreCheckChange) {
            ignoreCheckChange = false;
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            return;
        }
        int count = pictures == null ? 0 : pictures.size();
        // Guards against an empty list or an index past its end.
        if (count <= 0 || currentIndex >= count) {
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            return;
        }

        if (value) {
            // With a limit of one, ticking a new picture replaces the existing choice instead of
            // being refused.
            if (maxSelectCount == 1 && !selectedPictures.isEmpty() && !isSelected(pictures.get(currentIndex))) {
                selectedPictures.clear();
                selectedPictures.add(pictures.get(currentIndex));
            } else if (canSelectMore() && !isSelected(pictures.get(currentIndex))) {
                selectedPictures.add(pictures.get(currentIndex));
            } else if (!isSelected(pictures.get(currentIndex))) {
                mBindingView.checkBox.setChecked(false);
            }
        } else {
            if (isSelected(pictures.get(currentIndex))) {
                removeSelected(pictures.get(currentIndex));
            }
        }
        updateConfirmButton();
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
    }

    @Override
    public void onShare(String url) {
        ImageLoaderImpl.getInstance().loadImage(url, (isSuccess, bm, filePath) -> sharePicture(url, isSuccess, bm, filePath));
    }

    /**
     * Back also returns the selection; send tells the caller whether confirm was pressed.
     */
    public void finishWithResult(boolean send) {
        Intent intent = new Intent();
        intent.putExtra("selected_pics", selectedPictures);
        intent.putExtra("send", send);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean checkIsBaseOnWidth() {
        return this.isBaseOnWidth();
    }

    @Override
    public float getBaseSizeInDP() {
        return this.getSizeInDp();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_show_big_picture;
    }

    @Override
    protected boolean initData() {
        // A missing option makes initData() report failure before any other field is set.
        option = (ShowBigPictureOption) getIntent().getSerializableExtra("options");

        if (option == null) {
            return false;
        }

        currentIndex = option.getCurrentIndex();
        maxSelectCount = option.getMaxSelectCount();
        selectedPictures = new ArrayList<>();
        // Copies only Picture elements and skips anything else in the extra.
        Serializable list = getIntent().getSerializableExtra("selected_pics");
        if (list instanceof ArrayList) {
            for (int i = 0; i < ((ArrayList) list).size(); ++i) {
                Object obj = ((ArrayList) list).get(i);
                if (obj instanceof Picture) {
                    selectedPictures.add((Picture) obj);
                }
            }
        }

        // Takes the static list and empties it, so a later launch does not see these pictures.
        pictures = new ArrayList<>(pendingPictures);
        pendingPictures.clear();

        // Defaults to true when the extra is absent, as for a launch through the route; the static
        // list is then dropped and only the pictures extra is used.
        if (getIntent().getBooleanExtra("is_from_arouter", true)) {
            pictures.clear();
        }

        list = getIntent().getSerializableExtra("pictures");
        if (list instanceof ArrayList) {
            for (int i = 0; i < ((ArrayList) list).size(); ++i) {
                Object obj = ((ArrayList) list).get(i);
                if (obj instanceof Picture) {
                    pictures.add((Picture) obj);
                }
            }
        }
        // Keep the full list on the intent so a recreated activity reads it from there.
        getIntent().putExtra("pictures", pictures);
        // Without this flag a recreated activity would mix whatever a later start() left in
        // pendingPictures with the stored list.
        getIntent().putExtra("is_from_arouter", true);
        // Viewing without saving means no selection limit applies.
        if (!option.isShowSave()) {
            maxSelectCount = 0;
        }
        return true;
    }

    @Override
    protected void initViews() {
        updatePageCounter();
        // The current item is set after the adapter, so the start page exists.
        mBindingView.viewPager.setAdapter(new MyAdapter());
        mBindingView.viewPager.setCurrentItem(currentIndex);
        mBindingView.viewPager.addOnPageChangeListener(this);
        mBindingView.viewPager.setEnabled(false);

        // Saving mode shows the top and bottom bars but hides the page counter; view-only mode
        // hides both bars.
        if (!option.isShowSave()) {
            mBindingView.relativeTop.setVisibility(View.GONE);
            mBindingView.vgBottom.setVisibility(View.GONE);
        } else {
            mBindingView.relativeTop.setVisibility(View.VISIBLE);
            mBindingView.vgBottom.setVisibility(View.VISIBLE);
            mBindingView.tvCount.setVisibility(View.GONE);
        }

        // When deletion is allowed, each page is built with tap-to-close, so the close button is
        // hidden.
        if (option.isAllowDelete()) {
            mBindingView.imvClose.setVisibility(View.GONE);
        } else {
            mBindingView.imvClose.setVisibility(View.VISIBLE);
            ImmersionUtil.INSTANCE.adjustViewForStatusBar(getActivity(), mBindingView.imvClose);
            mBindingView.imvClose.setVisibility(View.VISIBLE);
        }
        ImmersionUtil.INSTANCE.adjustViewForStatusBar(getActivity(), mBindingView.relativeTop);
        updateConfirmButton();
    }

    @Override
    public boolean isBaseOnWidth() {
        return !isScreenLandscape();
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        AutoClickHelper.recordClick(v);
        int id = v.getId();
        // imvClose finishes without setting a result, unlike back and confirm.
        if (R.id.bnSend == id) {
            finishWithResult(true);
        } else if (R.id.ivBack == id) {
            finishWithResult(false);
        } else if (R.id.imvClose == id) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finishWithResult(false), so the current selection is still
        // returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Flags the programmatic checkbox sync. The flag is cleared here when the box already
        // matches, because setChecked then fires no change and the next real tick must not be
        // swallowed.
        ignoreCheckChange = true;
        // While scrolling, the pager reports the leftmost visible page, so currentIndex follows
        // it.
        currentIndex = position;
        if (selectedPictures != null && isSelected(pictures.get(position))) {
            if (mBindingView.checkBox.isChecked()) {
                ignoreCheckChange = false;
            } else {
                mBindingView.checkBox.setChecked(true);
            }
        } else {
            if (mBindingView.checkBox.isChecked()) {
                mBindingView.checkBox.setChecked(false);
            } else {
                ignoreCheckChange = false;
            }
        }
        updatePageCounter();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void registerListeners() {
        mBindingView.ivBack.setOnClickListener(this);
        mBindingView.bnSend.setOnClickListener(this);
        mBindingView.imvClose.setOnClickListener(this);
        mBindingView.checkBox.setOnCheckedChangeListener((CompoundButton compoundButton, boolean value) -> onSelectChanged(compoundButton, value));
    }

    /**
     * Design size in dp for the screen-size adapter. isBaseOnWidth() adapts on width in portrait
     * and on height in landscape.
     */
    @Override
    public float getSizeInDp() {
        return 375;
    }

    /**
     * Builds one ViewZoomAndCover per page over the activity's pictures list.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (null == pictures) {
                return 0;
            }
            return pictures.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NotNull Object object) {
            container.removeView((View) object);
        }

        @NotNull
        @Override
        public Object instantiateItem(@NotNull ViewGroup container, int position) {
            Picture picture = pictures.get(position);

            // allowDelete doubles as the page's tap-to-close switch.
            ViewZoomAndCover imageView = new ViewZoomAndCover(ShowBigPictureActivity.this, option.isAllowDelete(), ShowBigPictureActivity.this);

            imageView.setPicture(PictureManagerImpl.getInstance().getPicture(ShowBigPictureActivity.this, PictureImpl.Type.kOrdinaryUri, picture.getPath()));
            // The save and share operations appear only when showIndex is set and the picture is
            // remote.
            if (option.isShowIndex()) {
                if (!picture.isLocal()) {
                    imageView.showOperations();
                }
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
            // The page view itself is the key returned by instantiateItem(), so an identity
            // comparison is enough.
            return view == object;
        }
    }
}

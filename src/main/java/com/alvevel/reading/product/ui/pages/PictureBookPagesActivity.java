/*
 * Full-screen picture-book reader that pages through a book with a ViewPager and plays or records
 * audio for each page. The mode extra chooses what ProductManager loads and how the screen
 * behaves: modes 0 and 1 are listen modes with auto-play and auto page flips, and modes 2 and 3
 * are score modes that record the reader and offer publish or submit on the end page. Loading
 * starts in initData, and onSomePagesLoaded builds the adapter and the UI. After that, audio
 * ending flips the pager, the idle scroll state plays the next page, and the loop repeats.
 * Recording first goes through a score-ability prompt and the microphone permission.
 */
package com.alvevel.reading.product.ui.pages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.ViewPagerFixed;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.chat.ChatMessageType;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alvevel.reading.R;
import com.alvevel.reading.book.model.PictureBook;
import com.alvevel.reading.book.model.ShareTypeForReport;
import com.alvevel.reading.product.model.AudioSentenceScore;
import com.alvevel.reading.product.model.EventType;
import com.alvevel.reading.product.model.PictureBookDomainManager;
import com.alvevel.reading.product.model.PictureBookPage;
import com.alvevel.reading.product.model.PictureBookPageList;
import com.alvevel.reading.product.model.PictureBookProduct;
import com.alvevel.reading.product.model.ProductManager;
import com.alvevel.reading.product.model.ProductRecorder;
import com.alvevel.reading.product.model.UserStudyInfo;
import com.alvevel.reading.product.ui.pages.widgets.StarsView;
import com.alvevel.reading.widgets.WavingProcessDialog;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix;
import com.obvalia.baselogic.constants.PicBookProductEvent;
import com.obvalia.baselogic.model.RendaVelLink;
import com.obvalia.baselogic.service.ShareService;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.baselogic.utils.permission.PermissionUtil;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.ImmersionUtil;
import com.obvalia.talk.baseui.widgets.AudioPlayButton;
import com.obvalia.talk.baseui.widgets.RecordButton;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.AppInstanceHelper;
import com.obvalia.utils.Event;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Registered under this route path. The generated syringe fills the Autowired fields when initData
 * calls inject.
 */
@Route(path = "/picturebook/activity/pages")
public class PictureBookPagesActivity extends RendaVelBaseActivity implements PictureBookPageList.LoadListener, ViewPager.OnPageChangeListener, ProductRecorder.RecordListener, AudioPlayButton.AudioStatusListener, PictureBookEndPageFragment.PictureBookEndPageInterface, PictureBookPageFragment.PageInterface {

    /**
     * Chooses the loader in initData and the behaviour everywhere else: 0 and 1 count as listen
     * modes and 2 and 3 as score modes. Any other value makes initData return false.
     */
    @Autowired(name = "mode")
    int mMode = 0;
    /**
     * Read only by submitTask.
     */
    @Autowired(name = "taskId")
    long mTaskId = 0;
    /**
     * Overwritten with the loaded product's id in onSomePagesLoaded, so recording, publishing and
     * sharing use that id even in modes 1 and 2, which start from a bookId.
     */
    @Autowired(name = "productId")
    long mProductId = 0;
    @Autowired(name = "bookId")
    long bookId = 0;
    /**
     * Passed to loadProductPages and to listen-start reporting. launchUnfinishedPages never sets
     * it, so mode 2 keeps 0.
     */
    @Autowired(name = "producType")
    int mProductType = 0;
    /**
     * Raw int from the intent. initData turns it into orientation, which is used only when the
     * product pages are reopened.
     */
    @Autowired(name = "orientation")
    int orientationValue = PictureBook.Orientation.Vertical.value();

    private PictureBook.Orientation orientation;
    /**
     * Null until the first pages arrive. It is set before initPageAdapter runs, which reads its
     * book.
     */
    private PictureBookProduct productData = null;
    private PictureBookPageAdapter pageAdapter;
    /**
     * True from the start of a drag until the pager is idle again, and it blocks auto flips in
     * between.
     */
    private boolean isPageScrolling = false;
    /**
     * Cached copy of the stored auto-play preference, loaded in initData and written back on each
     * toggle.
     */
    private boolean isAutoPlayDisabled = false;
    private ViewPagerFixed viewPager;
    private TextView titleText;
    private ProductManager productManager;
    private ViewGroup recordControls;
    private RecordButton recordButton;
    private AudioPlayButton originAudioButton;
    private AudioPlayButton myAudioButton;
    /**
     * Set by startRecording and cleared by completeRecording, by cancelRecording or by a failed
     * recorder start.
     */
    private boolean isRecording;
    private ProductRecorder productRecorder;
    private TextView submitButton;
    private ImageView avatarView;
    private ViewGroup listenControls;
    private ViewGroup listenButtons;
    private TextView pageCountText;
    private StarsView recordStarsView;
    private StarsView listenStarsView;
    private TextView autoPlayView;
    private TextView scoreText;
    private TextView shareButton;
    private RendaVelDialog progressDialog;
    private AudioPlayButton listenAudioButton;
    private AudioPlayButton listenMyAudioButton;
    private View listenScoreGroup;
    private UserStudyInfo userStudyInfo;
    private View guideRoot;
    /**
     * Becomes true only when publishProduct succeeds. It switches the end-page button from publish
     * to share and hides the score badge.
     */
    private boolean isPublished;
    /**
     * Page index captured when a drag starts, or -1 when no drag is pending. reportPageFlip
     * compares against it and then resets it.
     */
    private int pendingPageIndex = -1;
    private RelativeLayout titleLayout;
    /**
     * Holds at most one running fade per view, because animateVisibility cancels the old entry
     * before it starts a new one.
     */
    private final HashMap<View, ViewPropertyAnimatorCompat> pageAnimators =
            new HashMap<>();
    /**
     * Set while the dictionary dialog is open, which stops canAutoFlip.
     */
    private boolean isDictionaryShowing = false;

    /**
     * Launches mode 1 for an official book, identified by bookId, with producType fixed at 1.
     */
    public static void startOfficialPages(Context context, long bookId, PictureBook.Orientation orientation) {
        UMAnalyticsHelper.reportEventWithTag(context, "Book_Read", "页面进入");
        Intent intent = new Intent(context, PictureBookPagesActivity.class);
        intent.putExtra("mode", 1);
        intent.putExtra("bookId", bookId);
        intent.putExtra("orientation", orientation.value());
        intent.putExtra("producType", 1);
        context.startActivity(intent);
    }

    /**
     * Request code 0 makes launchProductPages use a plain startActivity.
     */
    public static void startProductPages(Context context, long productId, PictureBook.Orientation orientation, int productType) {
        launchProductPages(context, productId, orientation, productType, false, 0);
    }

    /**
     * Only a positive request code with an Activity context uses startActivityForResult. A request
     * code of 0 or less, or a non-Activity context, falls back to startActivity.
     */
    public static void launchProductPages(Context context, long productId, PictureBook.Orientation orientation,
                                          int productType, boolean isPublish, int requestCode) {
        UMAnalyticsHelper.reportEventWithTag(context, "Book_Read", "页面进入");
        Intent intent = new Intent(context, PictureBookPagesActivity.class);
        intent.putExtra("mode", 0);
        intent.putExtra("productId", productId);
        intent.putExtra("orientation", orientation.value());
        intent.putExtra("producType", productType);
        if (requestCode > 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void startUnfinishedPages(Context context, long bookId, PictureBook.Orientation orientation) {
        launchUnfinishedPages(context, bookId, orientation, false);
    }

    /**
     * Mode 2 loads the unfinished recording for bookId. No producType extra is added.
     */
    public static void launchUnfinishedPages(Context context, long bookId, PictureBook.Orientation orientation, boolean isReRecord) {
        UMAnalyticsHelper.reportEventWithTag(context, "Book_Record", "页面进入");
        Intent intent = new Intent(context, PictureBookPagesActivity.class);
        intent.putExtra("mode", 2);
        intent.putExtra("bookId", bookId);
        intent.putExtra("orientation", orientation.value());
        context.startActivity(intent);
    }

    @Override
    public void onAllPagesLoaded() {
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFailure(String message) {
        XCProgressHUD.dismiss(this);
        RendavelToastUtils.instance.showShortToast(message);
    }

    @Override
    public void onSomePagesLoaded() {
        XCProgressHUD.dismiss(this);
        // The HUD is dismissed even when the activity is already destroyed, but no views are
        // touched then.
        if (isDestroy()) {
            return;
        }
        productData = productManager.getProduct();
        mProductId = productData.getProcutId();

        initPageAdapter();
        showTitle(productData.getBook().getTitle());

        refreshPageUi(true);
        loadAuthorAvatar();
        showGuideIfNeeded();
        // Page 0 plays at once unless the guide has just been inflated. In that case playback
        // waits for the guide's confirm button.
        if (shouldAutoPlayCurrent()) {
            playCurrentPage();
        }
        if (isListenMode()) {
            productManager.reportListenStart(mProductType);
        }
        // onPageSelected reports the finish on reaching the last content page, and page 0 is never
        // selected that way at start. If position 1 is already the end page, the book has a single
        // content page, so the finish is reported here.
        if (pageAdapter.isEndPosition(1) && isListenMode()) {
            productManager.reportListenFinish();
        }
    }

    /**
     * Skipped when there is no product or author. The 2 dp border is converted to pixels first.
     */
    private void loadAuthorAvatar() {
        PictureBookProduct data = getCurrentProduct();
        if (data == null || data.getAuthor() == null) {
            return;
        }
        String url = data.getAuthor().getAvatarUrl();
        int borderWidth = AndroidPlatformUtil.dpToPx(2.0F, this);
        int borderColor = Color.rgb(164, 84, 25);
        ImageLoaderImpl.getInstance().displayCircleImage(url, avatarView, 0, borderColor, borderWidth);
    }

    @Nullable
    private String getCurrentPageAudioUrl() {
        PictureBookPage page = getCurrentPage();
        if (page == null) {
            return null;
        }

        return isScoreEnabled() ? page.getAudioUrl() : null;
    }

    @Nullable
    private String getOfficialAudioUrl() {
        PictureBookPage page = getCurrentPage();
        if (page == null) {
            return null;
        }

        return isScoreEnabled() ? page.getOfficialAudioUrl() : null;
    }


    private void refreshPage(int position) {
        // Makes the fragment already created at that position redraw with the new audio and score.
        PictureBookPageFragment fragment = (PictureBookPageFragment) pageAdapter.getExistingFragment(position);
        fragment.refreshContent();
    }

    @Override
    @Nullable
    public AudioSentenceScore getSentenceScore(long pageId) {
        int count = productManager.pageCount();
        for (int index = 0; index < count; index++) {
            PictureBookPage page = productManager.pageAt(index);
            if (page.getPageId() == pageId) {
                return page.getScore();
            }
        }
        return null;
    }

    /**
     * True only for scored pages in mode 0. Such pages play the reader's own recording together
     * with its score instead of using the plain listen button.
     */
    boolean isListenScorePage(PictureBookPage page) {
        return mMode == 0 && page.getScore() != null;
    }

    @Nullable
    private PictureBookProduct getCurrentProduct() {
        return mMode == 3 ? null : mMode == 2 ? productManager.getOfficialProduct() : productManager.getProduct();
    }

    @Override
    public int getStudyCount() {
        return userStudyInfo != null ? userStudyInfo.getReadCount() : 0;
    }

    @Override
    public boolean isInfoCardShown() {
        if (isListenMode()) {
            return true;
        }

        return isScoreEnabled() && isPublished;
    }

    /**
     * Ranks 0 to 2 map to the basic, average and good icons, and rank 3 or any other value falls
     * to excellent. The closing refreshPageUi call lets the badge visibility follow the new score.
     */
    private void showScore(PictureBookProduct product) {
        scoreText.setText(String.format(Locale.getDefault(), "%d", product.getScore()));
        int resId;
        switch (product.getRank()) {
            case 0:
                resId = R.drawable.icon_score_basic;
                break;
            case 1:
                resId = R.drawable.icon_score_average;
                break;
            case 2:
                resId = R.drawable.icon_score_good;
                break;
            case 3:
            default:
                resId = R.drawable.icon_score_excellent;
                break;
        }

        scoreText.setBackgroundResource(resId);
        refreshPageUi(true);
    }

    /**
     * Preference flag shared with markGuideShown. Once it is set, the guide is never inflated
     * again.
     */
    public boolean isGuideShown() {
        return AppInstanceHelper.instance().getPreferences().getBoolean("has_show_interprete_guide", false);
    }

    public void markGuideShown() {
        AppInstanceHelper.instance().getPreferences().edit().putBoolean("has_show_interprete_guide", true).apply();
    }

    /**
     * The tap is logged first. The method then stops if study info has not arrived yet, because
     * the share titles need its day and publish counts.
     */
    public void shareProduct() {
        if (isListenMode()) {
            UMAnalyticsHelper.reportEventWithTag(this, "Book_Read", "点击分享");
        } else if (isScoreEnabled()) {
            UMAnalyticsHelper.reportEventWithTag(this, "Book_Record", "点击分享");
        }
        if (userStudyInfo == null) {
            return;
        }
        boolean isRecord = isScoreEnabled();
        // Score modes use the share_tip header. When the product's score is positive they switch
        // to the title that includes that score.
        String bodyTitle = isRecord ? getString(R.string.share_tip) : getString(R.string.share);
        String title = isListenMode() ? getString(R.string.share_title_listen_mode, userStudyInfo.getDayCount(),
                productData.getBook().getTitle())
                : getString(R.string.share_title_read_mode, userStudyInfo.getDayCount(), userStudyInfo.getPublishCount(), productData.getBook().getTitle());
        boolean hasScore = productData.getScore() > 0;
        if (isRecord && hasScore) {
            title = getString(R.string.share_title_read_mode_score, userStudyInfo.getDayCount(),
                    userStudyInfo.getPublishCount(), productData.getBook().getTitle(), productData.getScore());
        }
        String desc = getString(R.string.share_content_picture_book);
        ShareService shareService = (ShareService) ARouter.getInstance().build("/app_common/service/share").navigation();

        // The link variant depends on whether this is official mode 1.
        RendaVelLink rendaVelLink = productData.getRendaVelLink(mMode == 1);
        // URL arguments, in order: product id, book id, 1 for mode 1 or "0" otherwise, and the
        // current user id.
        shareService.openSharePanel(getActivity(), ViewModuleShare.WXMediaType.kWebPage, bodyTitle, title, desc, productData.getBook().getCoverThumb(),
                String.format(RendaVelShareUrlSuffix.kSharePictureBookProduct2.getSuffix(), "" + productData.getProcutId(),
                        "" + productData.getBook().getBookId(), mMode == 1 ? Integer.valueOf(1) : "0",
                        "" + AccountImpl.getCurrentInstance().getUserId()),
                new RendaVelShareContent(ChatMessageType.kReadingProductShare, rendaVelLink.toJson().toString()),
                (aBoolean, socialType) -> {
                    // The first callback gets the share result, and only a successful share is
                    // reported, with its social type mapped for reporting.
                    if (aBoolean) {
                        ProductManager.reportShareSuccess(productManager.pages().getProduct(), ShareTypeForReport.getSocialShareTypeForReport(socialType));
                        if (isListenMode()) {
                            UMAnalyticsHelper.reportEventWithTag(getActivity(), "Share_Event", "听完直接分享成功");
                        } else if (isScoreEnabled()) {
                            UMAnalyticsHelper.reportEventWithTag(getActivity(), "Share_Event", "录完直接分享成功");
                        }
                    }
                    return null;
                }, () -> {
                    // The second callback only logs analytics and returns null.
                    if (isListenMode()) {
                        UMAnalyticsHelper.reportEventWithTag(this, "Book_Read", "听完直接分享");
                    } else if (isScoreEnabled()) {
                        UMAnalyticsHelper.reportEventWithTag(this, "Book_Record", "录完直接去分享");
                    }
                    return null;
                }, null, false);
    }

    /**
     * Never overlaps with isScoreEnabled. Between them they cover all four modes that initData
     * accepts.
     */
    private boolean isListenMode() {
        return mMode == 1 || mMode == 0;
    }

    /**
     * Reads the stored preference. The field of the same name holds the cached copy.
     */
    private boolean isAutoPlayDisabled() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("user_disable_auto_play_book", false);
    }

    private void saveAutoPlayDisabled(boolean value) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("user_disable_auto_play_book", value).apply();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showGuideIfNeeded() {

        if (isGuideShown()) {
            return;
        }

        markGuideShown();
        ((ViewStub) findViewById(R.id.vsGuide)).inflate();
        guideRoot = findViewById(R.id.vgGuideRoot);
        // Consumes every touch on the overlay, so the pager and buttons beneath stay unusable
        // until confirm is pressed.
        guideRoot.setOnTouchListener((v, event) -> consumeTouch(v, event));
        findViewById(R.id.btnConfirm).setOnClickListener(this::onGuideConfirmClick);
    }

    @Override
    public void onRecordStatusChanged(int newStatus) {
        if (newStatus == 2) {
            progressDialog = WavingProcessDialog.show(this, getString(R.string.read_record_uploading));
        }
    }

    @Override
    public void onRecordSuccess(String audioUrl, AudioSentenceScore score) {
        if (progressDialog != null) {
            progressDialog.dismiss(true);
        }
        PictureBookPage page = getCurrentPage();
        if (page == null) {
            return;
        }

        page.setAudioUrl(audioUrl);
        page.setScore(score);
        refreshPageUi(true);
        refreshPage(viewPager.getCurrentItem());

        if (score != null) {
            // The stars are cleared without animation before the new rank is set with animation.
            recordStarsView.setScore(0, false);
            recordStarsView.setScore(score.getTotalScore().getRank(), true);
        }
    }

    @Override
    public void onRecordFailure(String message) {
        if (progressDialog != null) {
            progressDialog.dismiss(true);
        }
        RendavelToastUtils.instance.showShortToast(message);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_read_book_pages;
    }

    @Override
    protected void getViews() {
        // While this screen is open, the volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        titleText = (TextView) findViewById(R.id.tvTitle);
        viewPager = (ViewPagerFixed) findViewById(R.id.viewPager);
        recordControls = (ViewGroup) findViewById(R.id.vgRecordControls);
        recordStarsView = (StarsView) findViewById(R.id.starsView);
        recordButton = (RecordButton) findViewById(R.id.btnRecord);
        originAudioButton = (AudioPlayButton) findViewById(R.id.btnAudioOrigin);
        myAudioButton = (AudioPlayButton) findViewById(R.id.btnAudioMy);
        listenAudioButton = (AudioPlayButton) findViewById(R.id.btnAudioListen);
        listenScoreGroup = findViewById(R.id.vgListenAudioWithScore);
        listenMyAudioButton = (AudioPlayButton) findViewById(R.id.btnAudioListenMy);
        listenStarsView = (StarsView) findViewById(R.id.listenStarView);
        listenControls = (ViewGroup) findViewById(R.id.vgListenControls);
        listenButtons = (ViewGroup) findViewById(R.id.vgListenButtons);
        avatarView = (ImageView) findViewById(R.id.imvAvatar);
        submitButton = (TextView) findViewById(R.id.btnSubmit);
        shareButton = (TextView) findViewById(R.id.btnShare);
        pageCountText = (TextView) findViewById(R.id.tvPageCount);
        scoreText = (TextView) findViewById(R.id.tvScore);
        autoPlayView = (TextView) findViewById(R.id.tvAutoPlay);
        titleLayout = (RelativeLayout) findViewById(R.id.relativeTitle);
    }


    /**
     * The mode 2 flag and the book's hasText value go to the adapter, so this runs only after
     * productData is loaded.
     */
    void initPageAdapter() {
        boolean isOfficialMode = mMode == 2;
        pageAdapter = new PictureBookPageAdapter(this.getSupportFragmentManager(), productManager.pages(),
                productData.getBook().hasText(), isOfficialMode);
        // Keeps up to three pages on each side alive. Pages farther away may have no fragment, a
        // case notifyEndPageFragment checks for.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pageAdapter);
        // Scroll-duration settings belong to the custom ViewPagerFixed and slow down page
        // transitions.
        viewPager.setScrollDurationFactor(2);
        viewPager.setCustomizeScrollDuration(1000);
    }

    @Override
    protected boolean initData() {
        // Injection must run first so that the mode, ids and orientation read below come from the
        // intent and not from the field defaults.
        ARouter.getInstance().inject(this);
        orientation = PictureBook.Orientation.fromValue(orientationValue);
        isAutoPlayDisabled = isAutoPlayDisabled();

        productManager = new ProductManager(this);
        // Modes 0 and 3 load the same product pages and differ only in behaviour. An unknown mode
        // returns false before the recorder or the HUD is created.
        switch (mMode) {
            case 2: {
                productManager.loadUnfinishedProductPages(bookId);
            }
            break;
            case 1: {
                productManager.loadOfficialPages(bookId);
            }
            break;
            case 0: {
                productManager.loadProductPages(mProductId, mProductType);
            }
            break;
            case 3: {
                productManager.loadProductPages(mProductId, mProductType);
            }
            break;
            default:
                return false;
        }
        productRecorder = new ProductRecorder(this);
        productRecorder.setRecordListener(this);
        // The HUD stays until onSomePagesLoaded or onLoadFailure dismisses it.
        XCProgressHUD.show(this);
        return true;
    }

    @Override
    protected void initViews() {
        // With immersive layout on, the title bar is pushed down by the status-bar height.
        if (ImmersionUtil.INSTANCE.isEnabled()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
            params.topMargin = AndroidPlatformUtil.getStatusBarHeight(this);
        }
        // INVISIBLE rather than GONE keeps the toggle's layout space in score modes.
        autoPlayView.setVisibility(isListenMode() ? View.VISIBLE : View.INVISIBLE);
        autoPlayView.setBackgroundResource(isAutoPlayDisabled ? R.drawable.icon_autoplay_manu : R.drawable.icon_autoplay_auto);
        // Both my-audio buttons share the small icon frames and text placement. The origin button
        // gets the yellow set below.
        int[] iconRes = {R.drawable.icon_read_audio_play_small_1, R.drawable.icon_read_audio_play_small_2, R.drawable.icon_read_audio_play_small_3};
        int playIconRes = R.drawable.icon_read_audio_play_small_3;
        myAudioButton.loadIcons(iconRes, playIconRes);
        int dp20 = AndroidPlatformUtil.dpToPx(20.0F, this);
        int dp18 = AndroidPlatformUtil.dpToPx(18.0F, this);
        myAudioButton.setCenter(dp20, dp18);

        myAudioButton.setText(getString(R.string.read_my_audio));
        int marginLeft = AndroidPlatformUtil.dpToPx(38.0F, this);
        int marginTop = AndroidPlatformUtil.dpToPx(24.0F, this);
        myAudioButton.setTextPosition(marginLeft, marginTop);
        int colorGreen = getResources().getColor(R.color.dark_green);
        myAudioButton.setTextColor(colorGreen);

        listenMyAudioButton.loadIcons(iconRes, playIconRes);
        listenMyAudioButton.setCenter(dp20, dp18);

        listenMyAudioButton.setText(getString(R.string.read_my_audio));
        listenMyAudioButton.setTextPosition(marginLeft, marginTop);
        colorGreen = getResources().getColor(R.color.dark_green);
        listenMyAudioButton.setTextColor(colorGreen);

        int[] playingAniRes = {R.drawable.icon_read_audio_play_yellow_1, R.drawable.icon_read_audio_play_yellow_2, R.drawable.icon_read_audio_play_yellow_3};
        int playIcon = R.drawable.icon_read_audio_play_yellow_3;
        originAudioButton.loadIcons(playingAniRes, playIcon);
        originAudioButton.setCenter(dp20, dp18);
        int playingTextColor = getResources().getColor(R.color.dark_yellow);

        originAudioButton.setText(getString(R.string.read_origin_audio));
        originAudioButton.setTextColor(playingTextColor);
        originAudioButton.setTextPosition(marginLeft, marginTop);
        // In mode 3 the official-audio button stays hidden.
        if (mMode == 3) {
            originAudioButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void registerListeners() {
        findViewById(R.id.imvBack).setOnClickListener(this::onBackClick);
        recordButton.setOnClickListener(this::onRecordClick);
        listenAudioButton.setAudioStatusListener(this);
        listenMyAudioButton.setAudioStatusListener(this);
        myAudioButton.setAudioStatusListener(new AudioPlayButton.AudioStatusListener() {
            @Override
            public boolean onBeforePlay(boolean isPlay) {
                if (!isPlay) {
                    UMAnalyticsHelper.reportEventWithTag(PictureBookPagesActivity.this, "Book_Record", "播放自己声音按钮点击");
                }
                return true;
            }

            @Override
            public void onPlayFinished(AudioPlayButton audioPlayButton) {
            }
        });
        productManager.setPageLoadListener(this);
        viewPager.addOnPageChangeListener(this);
        shareButton.setOnClickListener(this::onShareClick);
        autoPlayView.setOnClickListener(this::onAutoPlayToggle);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        exitPage();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRecordClick(View v) {
        toggleRecord();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onGuideConfirmClick(View v) {
        // shouldAutoPlayCurrent waits for the guide to be GONE, so playback has to start here.
        guideRoot.setVisibility(View.GONE);
        playCurrentPage();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSubmitClick(View v) {
        submitTask();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPublishClick(View v) {
        UMAnalyticsHelper.reportEventWithTag(this, "Book_Record", "发布按钮点击");
        checkPublishThenPublish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSharePublishedClick(View v) {
        shareProduct();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onShareClick(View v) {
        shareProduct();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onAutoPlayToggle(View v) {
        isAutoPlayDisabled = !isAutoPlayDisabled;
        saveAutoPlayDisabled(isAutoPlayDisabled);
        autoPlayView.setBackgroundResource(isAutoPlayDisabled ? R.drawable.icon_autoplay_manu : R.drawable.icon_autoplay_auto);
        // Turning auto-play back on while neither listen button is playing flips at once.
        // autoFlipNext checks only that a content page is current.
        if (!isAutoPlayDisabled && !listenAudioButton.isPlaying() && !listenMyAudioButton.isPlaying()) {
            autoFlipNext();
        }
        RendavelToastUtils.instance.showShortToastRes(isAutoPlayDisabled ? R.string.read_auto_play_off : R.string.read_auto_play_on);
        UMAnalyticsHelper.reportEventWithTag(this, "Book_Read", isAutoPlayDisabled ? "切换成手动翻页" : "切换成自动动翻页");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean canAutoFlip() {
        // Every condition must hold: auto-play on, a listen mode, no drag, not on the end page and
        // no dictionary open. So score modes never auto flip.
        return !isAutoPlayDisabled && !isScoreEnabled() && !isPageScrolling && !pageAdapter.isEndPosition(viewPager.getCurrentItem()) && !isDictionaryShowing;
    }

    private boolean shouldAutoPlayCurrent() {
        // Blocks playback while recording, when there is no page model at the position, while the
        // guide overlay is visible, and on the end page.
        if (isRecording) {
            return false;
        }

        PictureBookPage page = getCurrentPage();
        if (page == null) {
            return false;
        }

        if (guideRoot != null && guideRoot.getVisibility() != View.GONE) {
            return false;
        }

        return !pageAdapter.isEndPosition(viewPager.getCurrentItem());
    }

    private boolean hasCurrentContentPage() {
        // False before the adapter exists and on the end page.
        return pageAdapter != null && !pageAdapter.isEndPosition(viewPager.getCurrentItem());
    }

    /**
     * Kept as a single instance so that removeCallbacks on drag and on exit can cancel a flip
     * posted by playCurrentPage.
     */
    private final Runnable autoFlipRunnable = this::tryAutoFlip;

    private void tryAutoFlip() {
        // Rechecks canAutoFlip when the delay ends, since a drag, a toggle or a dictionary may
        // have happened during the 3 seconds.
        if (canAutoFlip()) {
            autoFlipNext();
        }
    }

    // Plays the current page's audio, or schedules a page flip when the page has nothing to play
    void playCurrentPage() {
        PictureBookPage page = getCurrentPage();
        if (page == null) {
            return;
        }
        // performClick goes through the buttons' own status listeners. In listen mode 0, scored
        // pages play the reader's recording and other pages the listen button. Score modes play
        // the official audio. Pages without recordable content wait 3000 ms before trying to flip.
        if (page.needRecord()) {
            if (isListenMode()) {
                if (isListenScorePage(page)) {
                    listenMyAudioButton.performClick();
                } else {
                    listenAudioButton.performClick();
                }
            } else {
                originAudioButton.performClick();
            }
        } else if (canAutoFlip() && hasCurrentContentPage()) {
            viewPager.postDelayed(autoFlipRunnable, 3000L);
        }
    }

    private void refreshPageUi(boolean animated) {
        // The end page hides page controls and shows the mode's action buttons. A content page
        // shows record controls in score modes and listen controls in listen modes.
        int pos = viewPager.getCurrentItem();
        if (pageAdapter.isEndPosition(pos)) {
            animateVisibility(recordControls, false, animated);
            animateVisibility(pageCountText, false, animated);
            updateActionButton();
            animateVisibility(listenControls, false, animated);
            animateVisibility(autoPlayView, false, animated);
            animateVisibility(recordStarsView, false, animated);
            // The submit or publish button appears on the end page only in score modes, after
            // updateActionButton has set its text and listener.
            boolean scoreVisible = (mMode == 3) || (mMode == 2);
            if (scoreVisible) {
                animateVisibility(submitButton, true, animated);
            }
            // The score badge shows only before publishing, only in score modes, and only for a
            // positive product score.
            boolean showScore = !isPublished && isScoreEnabled() && productManager.getProduct() != null && productManager.getProduct().getScore() > 0;
            animateVisibility(scoreText, showScore, animated);
            if (isListenMode()) {
                animateVisibility(listenButtons, true, animated);
            }
            animateVisibility(titleText, false, animated);
            animateVisibility(recordStarsView, false, animated);
            return;
        }
        animateVisibility(scoreText, false, animated);
        animateVisibility(titleText, true, animated);

        PictureBookPage page = productManager.pageAt(pos);
        boolean showRecord = isScoreEnabled() && page.needRecord();
        animateVisibility(recordControls, showRecord, animated);
        boolean hasScore = isListenScorePage(page);
        animateVisibility(listenAudioButton, !hasScore, animated);
        animateVisibility(listenScoreGroup, hasScore, animated);
        if (hasScore) {
            AudioSentenceScore score = page.getScore();
            animateVisibility(listenMyAudioButton, true, animated);
            listenMyAudioButton.setText(Integer.toString(score.getTotalScore().getScore()));
            animateVisibility(listenStarsView, true, animated);
            listenStarsView.setScore(score.getTotalScore().getRank(), false);
        }

        // Audio URLs are rebound on every refresh, so the buttons always play the current page.
        if (showRecord) {
            originAudioButton.setAudioUrl(getOfficialAudioUrl());
            String audioUrl = getCurrentPageAudioUrl();
            myAudioButton.setAudioUrl(audioUrl);
            animateVisibility(myAudioButton, page.hasAudio(), animated);
        }
        boolean showListenControls = isListenMode() && page.needRecord();
        animateVisibility(listenControls, showListenControls, animated);
        if (showListenControls) {
            // Both listen buttons are bound to the page's audioUrl, which getMyAudioUrl returns
            // only in listen modes.
            listenAudioButton.setAudioUrl(getMyAudioUrl());
            listenMyAudioButton.setAudioUrl(getMyAudioUrl());
        }

        // These end-page buttons are hidden without animation, so they vanish at once when leaving
        // the end page.
        animateVisibility(submitButton, false, false);
        animateVisibility(listenButtons, false, false);
        animateVisibility(autoPlayView, isListenMode(), animated);

        PictureBook book = productManager.pages().getPictureBook();
        // The total comes from the book's page count. When that count is missing or not positive,
        // it is the adapter count minus the end page. Example: 11 items and no book count give 10,
        // so position 2 shows 3/10.
        int validCount = book == null ? 0 : book.getPageCount();
        if (validCount <= 0) {
            validCount = pageAdapter.getCount() - 1;
        }

        pageCountText.setText(String.format(Locale.getDefault(), "%d/%d", pos + 1, validCount));
        animateVisibility(pageCountText, validCount > 0, animated);

        // Scored pages show stars and put the numeric score on the my-audio button. Without a
        // score, the button falls back to the plain label when the page has audio.
        boolean showStar = isScoreEnabled() && page.getScore() != null;
        animateVisibility(recordStarsView, showStar, animated);
        if (showStar) {
            AudioSentenceScore sentenceScore = page.getScore();
            recordStarsView.setScore(sentenceScore.getTotalScore().getRank(), false);
            myAudioButton.setText(Integer.toString(sentenceScore.getTotalScore().getScore()));
        } else if (page.hasAudio()) {
            myAudioButton.setText(getString(R.string.read_my_audio));
        }
    }

    private void updateActionButton() {
        // Mode 3 keeps the layout's button text and submits the task. Mode 2 publishes before
        // publication and shares after it. Listen modes leave the button untouched because it
        // stays hidden for them.
        switch (mMode) {
            case 3: {
                submitButton.setOnClickListener(this::onSubmitClick);
            }
            break;
            case 2: {
                if (!isPublished) {
                    submitButton.setText(R.string.read_publish);
                    submitButton.setOnClickListener(this::onPublishClick);
                } else {
                    submitButton.setText(R.string.share);
                    submitButton.setOnClickListener(this::onSharePublishedClick);
                }
            }
            break;
        }
    }

    private void shrinkTitleText() {
        // Runs through post so the line count reflects a finished layout. A title that wraps gets
        // the 18 text size set on its paint.
        if (titleText.getLineCount() > 1) {
            titleText.getPaint().setTextSize(ResourcesUtils.getDimension(getActivity(), R.dimen.text_size_18));
        }
    }

    private void showTitle(String title) {
        // A null or empty title clears the text and schedules no shrink check.
        if (title == null || title.length() == 0) {
            titleText.setText("");
        } else {
            titleText.setText(title);
            titleText.post(this::shrinkTitleText);
        }
    }

    private void animateVisibility(View view, boolean show, boolean animated) {
        // Any running fade is cancelled and alpha restored to 1 first, so an interrupted animation
        // never leaves a view half transparent.
        ViewPropertyAnimatorCompat current = pageAnimators.get(view);
        if (current != null) {
            current.cancel();
            ViewCompat.setAlpha(view, 1f);
            pageAnimators.remove(view);
        }
        // Without animation the view switches at once. Hidden always means INVISIBLE, never GONE,
        // so layout space is kept.
        if (!animated) {
            ViewCompat.setAlpha(view, 1f);
            view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        // An animated call that matches the current visibility does nothing, so repeated refreshes
        // don't restart fades.
        if (show && view.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!show && view.getVisibility() == View.INVISIBLE) {
            return;
        }
        if (show) {
            // A shown view starts at alpha 0 and becomes VISIBLE, then fades in over 300 ms.
            ViewCompat.setAlpha(view, 0f);
            view.setVisibility(View.VISIBLE);
            ViewPropertyAnimatorCompat anim = ViewCompat.animate(view)
                    .setDuration(300)
                    .alpha(1f);
            pageAnimators.put(view, anim);
            anim.withEndAction(() -> onShowAnimationEnd(view));
            anim.start();
        } else {
            // A hidden view stays VISIBLE while it fades out and becomes INVISIBLE in the end
            // action.
            ViewPropertyAnimatorCompat anim = ViewCompat.animate(view)
                    .setDuration(300)
                    .alpha(0f);
            pageAnimators.put(view, anim);
            anim.withEndAction(() -> onHideAnimationEnd(view));
            anim.start();
        }
    }

    private void onShowAnimationEnd(@NonNull View view) {
        // Only removes the finished animator from the map. The view is already VISIBLE at alpha 1.
        ViewPropertyAnimatorCompat animator = pageAnimators.remove(view);
    }

    private void onHideAnimationEnd(@NonNull View view) {
        view.setVisibility(View.INVISIBLE);
        pageAnimators.remove(view);
    }

    void toggleRecord() {
        // One button serves both actions: a tap while recording completes the recording, and
        // otherwise it starts the record flow if a current page exists.
        if (isRecording) {
            UMAnalyticsHelper.reportEventWithTag(this, "Book_Record", "完成录音按钮点击");
            completeRecording();
            return;
        }

        UMAnalyticsHelper.reportEventWithTag(this, "Book_Record", "点击录音按钮");

        if (getCurrentPage() == null) {
            return;
        }
        startRecordFlow();
    }

    void startRecordFlow() {
        // Stops all playback, then goes through the score-ability check and the permission request
        // before startRecording.
        if (isRecording) {
            return;
        }

        stopAllAudio();
        checkScoreAbilityThenScore();
    }

    void submitTask() {
        XCProgressHUD.show(this);
        // Sends the current domain and the injected task id. On failure the HUD closes and the
        // screen stays open.
        productManager.submitTask(this, PictureBookDomainManager.INSTANCE.getDomain(), mTaskId, new ProductManager.TaskSubmitListener() {
            @Override
            public void onSubmitSuccess() {
                XCProgressHUD.dismiss(PictureBookPagesActivity.this);
                RendavelToastUtils.instance.showShortToastRes(R.string.read_submit_success);
                // On success the screen closes through exitPage.
                exitPage();
            }

            @Override
            public void onSubmitFailure(String message) {
                XCProgressHUD.dismiss(PictureBookPagesActivity.this);
                RendavelToastUtils.instance.showShortToast(message);
            }
        });
    }

    void completeRecording() {
        // The flag is cleared and the UI reset before the recorder is told to complete. Results
        // return through the RecordListener callbacks.
        if (!isRecording) {
            return;
        }

        isRecording = false;
        recordButton.stop();
        originAudioButton.setEnabled(true);
        productRecorder.completeRecord();
    }

    void cancelRecording() {
        // The recorder is cancelled even when isRecording is false, so onPause and the leave
        // confirmation always stop it. The UI is reset only if a recording was flagged.
        productRecorder.cancelRecord();
        if (!isRecording) {
            return;
        }

        isRecording = false;
        originAudioButton.setEnabled(true);
        recordButton.stop();
    }

    PictureBookPage getCurrentPage() {
        // Callers treat null as meaning there is no page at the pager position.
        int pos = viewPager.getCurrentItem();
        return productManager.pageAt(pos);
    }

    @Nullable
    public String getMyAudioUrl() {
        PictureBookPage page = getCurrentPage();
        if (page == null) {
            return null;
        }

        // Listen modes get the page's audio URL, and score modes get null.
        return isScoreEnabled() ? null : page.getAudioUrl();
    }

    void stopAllAudio() {
        // Stops all four audio buttons.
        originAudioButton.stop(true);
        myAudioButton.stop(true);
        listenAudioButton.stop(true);
        listenMyAudioButton.stop(true);
    }

    @Override
    public boolean isScoreEnabled() {
        return mMode == 2 || mMode == 3;
    }

    void startRecording() {
        // The page is captured now, so the recording belongs to the page current at tap time. The
        // origin button is disabled before the button animation starts. The recorder itself starts
        // in onRecordStart, and a failed start rolls back both changes and shows a toast.
        final PictureBookPage page = getCurrentPage();
        if (page == null) {
            return;
        }

        isRecording = true;
        originAudioButton.setEnabled(false);
        recordButton.start(new RecordButton.OnStartRecord() {
            @Override
            public void onRecordStart() {
                if (!productRecorder.startRecord(mProductId, page.getPageId())) {
                    isRecording = false;
                    originAudioButton.setEnabled(true);
                    recordButton.stop();
                    RendavelToastUtils.instance.showShortToastRes(R.string.read_start_record_failed);
                }
            }

            @Override
            public void onRecordEnd() {
            }
        });
    }

    void autoFlipNext() {
        // Flips only from a content page, so the pager never moves past the end page.
        if (hasCurrentContentPage()) {
            flipToNextPage();
        }
    }

    void flipToNextPage() {
        int pos = viewPager.getCurrentItem();
        viewPager.setCurrentItem(pos + 1, true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // 记录滑动前的页码，用于回调时判定向前或向后翻页
            pendingPageIndex = viewPager.getCurrentItem();
            viewPager.removeCallbacks(autoFlipRunnable);
            isPageScrolling = true;
            stopAllAudio();

            // While recording, a synthetic ACTION_CANCEL is fed to the pager to end the user's
            // drag. Its down time is 300 ms earlier and it sits at position 10,10.
            if (isRecording) {
                long millis = SystemClock.uptimeMillis();
                MotionEvent event = MotionEvent.obtain(millis - 300, millis, MotionEvent.ACTION_CANCEL, 10, 10, 0);
                viewPager.onTouchEvent(event);
            }
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            reportPageFlip();
            isPageScrolling = false;
            if (shouldAutoPlayCurrent()) {
                playCurrentPage();
            }
        }
    }

    /**
     * A drag that settles back on the same page logs nothing. The index is reset in every case
     * where a drag was pending.
     */
    private void reportPageFlip() {
        if (pendingPageIndex == -1) return;
        if (viewPager.getCurrentItem() > pendingPageIndex) {
            // 向后翻页
            if (isListenMode()) {
                UMAnalyticsHelper.reportEventWithTag(this, "Book_Read", "向后翻页");
            } else if (isScoreEnabled()) {
                UMAnalyticsHelper.reportEventWithTag(this, "Book_Record", "向后翻页");
            }
        } else if (viewPager.getCurrentItem() < pendingPageIndex) {
            // 向前翻页
            if (isListenMode()) {
                UMAnalyticsHelper.reportEventWithTag(this, "Book_Read", "向前翻页");
            } else if (isScoreEnabled()) {
                UMAnalyticsHelper.reportEventWithTag(this, "Book_Record", "向前翻页");
            }
        }
        pendingPageIndex = -1;
    }

    @Override
    public void onPageSelected(int position) {
        refreshPageUi(true);
        if (pageAdapter.isEndPosition(position + 1) && isListenMode()) {
            productManager.reportListenFinish();
        }
        if (isScoreEnabled() && pageAdapter.isEndPosition(position)) {
            productManager.checkPublish(PictureBookPagesActivity.this, mProductId, new ProductManager.ProductPublishCheckListener() {
                @Override
                public void onCheckSuccess(UserStudyInfo info) {
                    userStudyInfo = info;
                    if (productManager.getProduct() != null) {
                        showScore(productManager.getProduct());
                    }
                }

                @Override
                public void onCheckFailure(String message) {

                }
            });
        }
    }

    void checkPublishThenPublish() {
        // Study info is stored first so that sharing after publish has its counts. publishProduct
        // then shows its own HUD.
        XCProgressHUD.show(this);
        productManager.checkPublish(this, mProductId, new ProductManager.ProductPublishCheckListener() {
            @Override
            public void onCheckSuccess(UserStudyInfo info) {
                userStudyInfo = info;
                publishProduct(false);
            }

            @Override
            public void onCheckFailure(String message) {
                XCProgressHUD.dismiss(PictureBookPagesActivity.this);
                RendavelToastUtils.instance.showShortToast(message);
            }
        });
    }

    void publishProduct(final boolean isShare) {
        // On success the published flag switches the end page to share, the result is posted on
        // EventBus, and the end fragment redraws.
        XCProgressHUD.show(this);
        productManager.publishProduct(this, mProductId, new ProductManager.ProductPublishListener() {
            @Override
            public void onPublishSuccess() {
                XCProgressHUD.dismiss(PictureBookPagesActivity.this);
                UMAnalyticsHelper.reportEventWithTag(PictureBookPagesActivity.this, "Book_Record", "发布成功");
                if (isShare) {
                    UMAnalyticsHelper.reportEventWithTag(PictureBookPagesActivity.this, "Share_Event", "录制完成分享并发布成功");
                }
                RendavelToastUtils.instance.showShortToastRes(R.string.read_publish_success);
                isPublished = true;
                refreshPageUi(true);
                EventBus.getDefault().post(new Event(EventType.kEventPublishSuccess));
                notifyEndPageFragment();
            }

            @Override
            public void onPublishFailure(String message) {
                XCProgressHUD.dismiss(PictureBookPagesActivity.this);
                RendavelToastUtils.instance.showShortToast(message);
            }
        });
    }

    private void notifyEndPageFragment() {
        // The end page is the last adapter item. Its fragment can be null if it has not been
        // created yet.
        int endPosition = pageAdapter.getCount() - 1;
        PictureBookEndPageFragment fragment = (PictureBookEndPageFragment) pageAdapter.getExistingFragment(endPosition);
        if (fragment == null) {
            return;
        }
        fragment.updateViews();
    }

    void checkScoreAbilityThenScore() {
        // Ability 0 brings up the confirmation dialog. Any other value goes straight to the
        // permission request.
        if (productManager.getScoreAbility() == 0) {
            UMAnalyticsHelper.reportEventWithTag(this, "Book_Record", "打分确认弹框弹出");
            SDAlertDlg dialog = SDAlertDlg.show(getString(R.string.read_score_ask_dialog_title),
                    getString(R.string.read_score_ask_dialog_content), this, this::applyScoreAbility);
            if (dialog != null) {
                dialog.setConfirmText(getString(R.string.read_score_ask_dialog_yes));
                dialog.setCancelText(getString(R.string.read_score_ask_dialog_no));
                dialog.display();
            }
        } else {
            requestRecordPermission();
        }
    }

    private void applyScoreAbility(boolean confirm) {
        // Confirming stores 2 and declining stores 1. Recording continues only after the save
        // succeeds, and a failed save just shows its message.
        int ability = 1;
        if (confirm) {
            UMAnalyticsHelper.reportEventWithTag(this, "Book_Record", "打分确认弹框确定");
            ability = 2;
        }

        productManager.setScoreAbility(this, ability, new ProductManager.ProductAbilitySetListener() {
            @Override
            public void onAbilitySetSuccess() {
                requestRecordPermission();
            }

            @Override
            public void onAbilitySetFailure(String message) {
                RendavelToastUtils.instance.showShortToast(message);
            }
        });
    }

    /**
     * Returning true consumes the event, so touches never reach the views under the guide.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    void requestRecordPermission() {
        // Only a granted permission starts recording. A denial does nothing here.
        PermissionUtil.instance.requestPermission(this, "android.permission.RECORD_AUDIO", (granted) -> {
            if (granted) {
                startRecording();
            }
            return null;
        }, null);
    }

    @Override
    public PictureBookProduct getProduct() {
        return productData;
    }

    @Override
    public boolean onBeforePlay(boolean isPlay) {
        if (!isPlay) {
            if (isListenMode()) {
                UMAnalyticsHelper.reportEventWithTag(this, "Book_Read", "点击播放声音");
            } else if (isScoreEnabled()) {
                UMAnalyticsHelper.reportEventWithTag(this, "Book_Record", "点击播放声音");
            }
        } else {
            if (isListenMode()) {
                UMAnalyticsHelper.reportEventWithTag(this, "Book_Read", "点击暂停声音");
            } else if (isScoreEnabled()) {
                UMAnalyticsHelper.reportEventWithTag(this, "Book_Record", "点击暂停声音");
            }
        }
        return true;
    }

    @Override
    public void onPlayFinished(AudioPlayButton audioPlayButton) {
        if (canAutoFlip()) {
            autoFlipNext();
        }
    }

    @Override
    public void onEndPageClicked() {
        if (isListenMode()) {
            UMAnalyticsHelper.reportEventWithTag(this, "Book_Read", "点击再听一次");
            viewPager.setCurrentItem(0);
            productManager.setListenFinishReported(false);
            return;
        }
        if (isPublished) {
            UMAnalyticsHelper.reportEventWithTag(this, "Book_Record", "重听完成作品按钮点击");
            startProductPages(this, mProductId, orientation, mProductType);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open alert. Otherwise it asks for confirmation before
        // leaving.
        if (SDAlertDlg.dismissIn(this)) {
            return;
        }

        SDAlertDlg.showMessage(getString(R.string.read_leave_confirm), this, this::onExitConfirmed)
                .setConfirmText(getString(R.string.leave));
    }

    private void onExitConfirmed(boolean confirm) {
        // Before leaving, it logs whether listening finished and whether a score product was left
        // without its recording-finish report.
        if (confirm) {
            if (isListenMode()) {
                if (productManager.getListenFinishReported()) {
                    UMAnalyticsHelper.reportEventWithTag(this, "Book_Read", "全部听完退出");
                } else {
                    UMAnalyticsHelper.reportEventWithTag(this, "Book_Read", "未听完退出");
                }
            }
            if (isScoreEnabled() && !productManager.getRecordFinishReported()) {
                UMAnalyticsHelper.reportEventWithTag(this, "Book_Record", "未发布退出");
            }
            exitPage();
        }
    }

    public void exitPage() {
        // An active recording triggers a second confirmation. Otherwise the pending flip is
        // cancelled and audio stopped before finishing.
        if (productRecorder.isActiveRecord()) {
            SDAlertDlg.showMessage(getString(R.string.read_record_leave_confirm), this, this::onLeaveConfirmed)
                    .setConfirmText(getString(R.string.leave));
            return;
        }
        viewPager.removeCallbacks(autoFlipRunnable);

        stopAllAudio();
        finish();
    }

    private void onLeaveConfirmed(boolean confirm) {
        // Cancels the recording before finishing.
        if (confirm) {
            cancelRecording();
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Leaving the foreground drops the keep-screen-on flag, cancels any recording and stops
        // audio, so nothing continues in the background.
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cancelRecording();
        stopAllAudio();
    }

    @Override
    protected void onResume() {
        // Keeps the screen on only while the activity is in the foreground.
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the page-change listener once the activity is destroyed.
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onEventMainThread(@NotNull Event event) {
        super.onEventMainThread(event);
        if (event.getType() == EventType.kEventDismissDictionaryDlg) {
            isDictionaryShowing = false;
            if (isListenMode() && canAutoFlip() && !listenAudioButton.isPlaying() && !listenMyAudioButton.isPlaying()) {
                autoFlipNext();
            }
        } else if (event.getType() == EventType.kEventShowDictionaryDlg) {
            if (isListenMode()) {
                UMAnalyticsHelper.reportEventWithTag(this, "Book_Read", "翻译功能使用");
            }
            if (isScoreEnabled()) {
                UMAnalyticsHelper.reportEventWithTag(this, "Book_Record", "翻译功能使用");
            }
            isDictionaryShowing = true;
        } else if (event.getType() == PicBookProductEvent.GetStudyInfoSuccess) {
            this.userStudyInfo = (UserStudyInfo) event.getData();
            notifyEndPageFragment();
        }
    }
}

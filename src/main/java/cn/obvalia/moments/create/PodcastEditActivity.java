/*
 * Lets the user write a title and description and attach either a voice recording with photos or a
 * single video, then creates a new podcast or updates the one passed in the "podcast" extra. The
 * type extra decides which media section is shown. initData reads the extras and computes sizes
 * that initViews then applies. Tapping the nav bar's right view starts a callback chain:
 * validation, then upload of the photos or the video cover and file, then submitPodcast with the
 * resulting URLs, and finally handleSubmitResult, which parses the reply and returns a Podcast as
 * the activity result. The recorder and picker screens report back through onActivityResult under
 * request codes 1000 and 1001.
 */
package cn.obvalia.moments.create;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.VoiceMessageContent;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.obvalia.moments.R;
import cn.obvalia.moments.model.Podcast;
import cn.obvalia.moments.model.PodcastByUidList;
import cn.obvalia.moments.operation.PodcastOperation;
import cn.obvalia.picture.model.SelectLocalPictureOption;
import cn.obvalia.picture.utils.InnerPhotoThumbnailEditAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.baselogic.utils.permission.PermissionUtil;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.InnerPhoto;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.network.largefileupload.UploadResult;
import com.obvalia.network.largefileupload.UploadTask;
import com.obvalia.network.largefileupload.Uploader;
import com.obvalia.talk.baseservice.file.RendavelLargeFileUploader;
import com.obvalia.talk.baseservice.picture.EventTypePicture;
import com.obvalia.talk.baseservice.picture.Picture;
import com.obvalia.talk.baseservice.service.AdvertiseService;
import com.obvalia.talk.baseservice.service.PictureService;
import com.obvalia.talk.baseservice.service.Poster;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.voice.view.VoicePlayView;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.StringUtil;
import com.obvalia.utils.permission.PermissionHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps two sets of state side by side, audio (photoAdapter, audioContent, audioDuration) and
 * video (videoPicture, videoUrl, coverUrl); initData fills only the set that matches podcastType.
 */
@Route(path = "/moments/podcast/edit")
public class PodcastEditActivity extends RendaVelBaseActivity implements View.OnClickListener {
    private View rootView;
    private EditText titleInput;
    private EditText contentInput;

    private ViewGroup audioPodcastLayout;
    private GridView photosGrid;
    private InnerPhotoThumbnailEditAdapter photoAdapter;
    private TextView getAudioTip;
    private VoicePlayView voicePlayView;
    /**
     * Recording returned by the recorder screen; it stays null until one is returned, and when
     * updating it takes precedence over the existing podcast's audio.
     */
    private VoiceMessageContent audioContent;
    /**
     * Duration read from the recorder's "voice_duration" extra, 0 if that extra is absent.
     */
    private int audioDuration;

    private ViewGroup videoPodcastLayout;
    private View playVideoButton;
    private ImageView videoPosterView;
    private View addVideoLayout;
    private View showVideoLayout;
    private View deleteVideoButton;

    /**
     * Shared uploader instance obtained with the application context; uploadVideo creates its
     * tasks.
     */
    RendavelLargeFileUploader uploader;

    /**
     * Podcast being edited, read from the "podcast" extra; null means a new podcast will be
     * created, which is what isNewPodcast tests.
     */
    private Podcast podcast;

    /**
     * Poster width in pixels: screen width minus 40dp, which leaves room for the 20dp margin that
     * initViews sets on each side.
     */
    private int contentWidth = 0;
    private int contentHeight = 0;

    private ImageView coinTipsView;

    /**
     * Locally picked video file. It is preferred over videoUrl for the thumbnail, playback and
     * upload.
     */
    private Picture videoPicture;
    /**
     * Remote video URL: the existing podcast's URL at first, then the uploaded file's URI after an
     * upload succeeds.
     */
    private String videoUrl;
    /**
     * Cover URL sent with the submission. It starts as the existing podcast's cover and is
     * replaced when the cover callback succeeds.
     */
    private String coverUrl;
    /**
     * Running video upload, cancelled in onDestroy if the screen closes while it is in progress.
     */
    UploadTask uploadTask;
    private Podcast.Type podcastType;
    /**
     * Fixed temp file. refreshVideoView writes the video thumbnail to it and uploadMedia sends it
     * as the cover; each new pick overwrites it.
     */
    private String coverFilePath;

    /**
     * Starts the editor for a new podcast of the given type. No "podcast" extra is added, so
     * initData sees podcast as null. The type travels as its int value and is read back with
     * Podcast.Type.fromValue.
     */
    public static void startEditForResult(Activity activity, Podcast.Type type, int requestCode) {
        Intent intent = new Intent(activity, PodcastEditActivity.class);
        intent.putExtra("ExtraKeyType", type.value());
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.moments_activity_podcast_edit;
    }

    @Override
    protected void getViews() {
        rootView = findViewById(R.id.rootView);
        titleInput = findViewById(R.id.etTitle);
        contentInput = findViewById(R.id.etDescription);

        audioPodcastLayout = findViewById(R.id.vgAudioPodcast);
        photosGrid = findViewById(R.id.gvPhotos);
        voicePlayView = findViewById(R.id.viewVoicePlay);
        getAudioTip = findViewById(R.id.tvGetAudio);

        videoPodcastLayout = findViewById(R.id.vgVideoPodcast);
        addVideoLayout = findViewById(R.id.vgAddVideo);
        showVideoLayout = findViewById(R.id.vgShowVideo);
        playVideoButton = findViewById(R.id.imvVideoPlay);
        videoPosterView = findViewById(R.id.imvVideoPoster);
        deleteVideoButton = findViewById(R.id.imvDelete);
        coinTipsView = findViewById(R.id.ivCoinTips);
    }

    @Override
    protected boolean initData() {
        Intent intent = getIntent();
        uploader = RendavelLargeFileUploader.getInstance(BaseApp.getApplication());
        podcast = (Podcast) intent.getSerializableExtra("podcast");
        coverFilePath = new File(PathManager.getInstance().getTempDir(), "podcast_cover.jpg").getPath();
        // A missing type extra falls back to the default type's value.
        podcastType = Podcast.Type.fromValue(intent.getIntExtra("ExtraKeyType", Podcast.Type.getDefault().value()));

        if (podcastType == Podcast.Type.kAudio) {
            // Only audio podcasts get a photo adapter. For video, photoAdapter stays null, which
            // handleSubmitResult checks before saving photos.
            photoAdapter = new InnerPhotoThumbnailEditAdapter(this, null, 9);
        } else if (podcastType == Podcast.Type.kVideo) {
            if (podcast != null) {
                videoUrl = podcast.getVideoUrl();
                coverUrl = podcast.getVideoCoverUrl();
            }
        }

        // With a 1080px screen at density 3, 40dp is 120px, so the width is 960px and the height
        // is 960*480/640 = 720px, a 4:3 poster. Multiplying before dividing keeps integer
        // precision.
        contentWidth = AndroidPlatformUtil.getScreenWidth(this) - AndroidPlatformUtil.dpToPx(40.0F, this);
        contentHeight = contentWidth * 480 / 640;
        // Requests the advertising poster before the views are set up; its image is shown in
        // coinTipsView by onPosterLoaded.
        loadPoster();
        return true;
    }

    @Override
    protected void initViews() {
        // The coin tips image is shown only on mainland builds.
        if (BaseApp.isMainlandBuild()) {
            coinTipsView.setVisibility(View.VISIBLE);
        } else {
            coinTipsView.setVisibility(View.GONE);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(contentWidth, contentHeight);
        int margin = AndroidPlatformUtil.dpToPx(20.0F, this);
        params.setMargins(margin, margin, margin, margin);
        videoPosterView.setLayoutParams(params);
        rootView.getRootView().setBackgroundColor(getResources().getColor(R.color.bg_content));
        if (podcast != null) {
            titleInput.setText(podcast.title());
            contentInput.setText(podcast.content());
        }
        if (podcastType == Podcast.Type.kAudio) {
            initAudioPodcast();
            audioPodcastLayout.setVisibility(View.VISIBLE);
            videoPodcastLayout.setVisibility(View.GONE);
        } else {
            audioPodcastLayout.setVisibility(View.GONE);
            videoPodcastLayout.setVisibility(View.VISIBLE);
            refreshVideoView();
        }
        String hint = getString(R.string.my_news_title_input_prompt);
        String tip = getString(R.string.my_news_title_input_prompt2);
        // The hint joins both strings, and SpanUtils uses the two lengths to place a span sized to
        // 14sp converted to pixels.
        CharSequence hintText = SpanUtils.setAbsoluteSize(hint.length(), tip.length(), hint + tip, AndroidPlatformUtil.spToPx(14.0F, this));
        titleInput.setHint(hintText);

        if (BaseApp.isMainlandBuild() && podcastType == Podcast.Type.kVideo) {
            contentInput.setHint(R.string.moments_create_hint_junior);
        }
    }

    private void loadPoster() {
        // The advertise service is resolved through ARouter by path; load errors are passed to
        // showToast.
        AdvertiseService service = (AdvertiseService) ARouter.getInstance().build("/advertise/service/getposter").navigation();
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(6);

        service.loadPostersByIds(ids, this::onPosterLoaded, PodcastEditActivity::showToast);
    }

    /**
     * Shows only the first poster's image, and only if its URL is non-empty; an empty list leaves
     * the view unchanged. Returns null to satisfy the Kotlin callback's Unit return type.
     */
    private Unit onPosterLoaded(Integer count, ArrayList<Poster> posters) {
        if (posters.size() > 0 && !StringUtil.isEmpty(posters.get(0).getImageUrl())) {
            String imgurl = posters.get(0).getImageUrl();
            ImageLoaderImpl.getInstance().displayImage(imgurl, coinTipsView);
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code given to the audio recorder in onClick.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK && data != null) {
                // A cancelled result leaves any earlier recording in place. An OK result without a
                // "voice" extra clears it and shows the record tip again.
                audioContent = (VoiceMessageContent) data.getSerializableExtra("voice");
                audioDuration = data.getIntExtra("voice_duration", 0);

                if (audioContent != null) {
                    getAudioTip.setVisibility(View.GONE);
                    voicePlayView.setVisibility(View.VISIBLE);
                    voicePlayView.setData(audioContent.getUrl(), audioDuration);
                } else {
                    getAudioTip.setVisibility(View.VISIBLE);
                    voicePlayView.setVisibility(View.GONE);
                }
            }

        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                // The extra is filtered item by item so that only Picture objects are kept. The
                // first one becomes the video, an empty result keeps the previous video, and
                // refreshVideoView runs in both cases.
                Serializable dataExtra = data.getSerializableExtra("pics");
                ArrayList<Picture> picList = new ArrayList<>();
                if (dataExtra instanceof ArrayList<?>) {
                    for (Object item : (ArrayList<?>) dataExtra) {
                        if (item instanceof Picture) {
                            picList.add((Picture) item);
                        }
                    }
                }
                if (!picList.isEmpty()) {
                    videoPicture = picList.get(0);
                }
                refreshVideoView();
            }
        }
    }

    private boolean isNewPodcast() {
        return podcast == null;
    }

    /**
     * True for a freshly picked local file or for a remote URL; onDeleteVideoClick clears both to
     * make it false.
     */
    private boolean hasVideo() {
        return videoPicture != null || videoUrl != null;
    }

    /**
     * Four columns with 2dp gaps. When editing, the existing photos are preloaded and the existing
     * audio is loaded into the player, so the record tip is hidden before any new recording is
     * made.
     */
    private void initAudioPodcast() {
        photosGrid.setNumColumns(4);
        int padding = AndroidPlatformUtil.dpToPx(2.0F, this);
        photosGrid.setHorizontalSpacing(padding);
        photosGrid.setVerticalSpacing(padding);
        photosGrid.setAdapter(photoAdapter);
        if (podcast != null && podcast.photos() != null && podcast.photos().size() > 0) {
            photoAdapter.addPhotos(podcast.photos());
        }

        if (podcast != null) {
            getAudioTip.setVisibility(View.GONE);
            voicePlayView.setVisibility(View.VISIBLE);
            voicePlayView.setData(podcast.audio(), podcast.audioDuration());
        } else {
            getAudioTip.setVisibility(View.VISIBLE);
            voicePlayView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // A visible dialog is dismissed first, and the back press goes no further.
        if (SDAlertDlg.dismissIn(this)) {
            return;
        }

        // The screen closes without asking only when both text fields are empty and no recording
        // was returned. Otherwise the discard dialog reports its answer to onDiscardConfirmed.
        if (TextUtils.isEmpty(contentInput.getText())
                && TextUtils.isEmpty(titleInput.getText())
                && audioContent == null) {
            super.onBackPressed();
        } else {
            SDAlertDlg.show(
                    getString(R.string.prompt), getString(R.string.target_discard_tip),
                    this, this::onDiscardConfirmed
            );
        }
    }

    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View v) {
        AutoClickHelper.recordClick(v);

        int id = v.getId();
        // Opens the recorder with the description text and the audio to start from. The existing
        // podcast's audio comes first, then a recording made in this session; otherwise it passes
        // none with a duration of 0. The result comes back to onActivityResult under code 1000.
        if (R.id.vgAudio == id) {
            String audioUrl = null;
            int duration = 0;
            if (podcast != null) {
                audioUrl = podcast.audio();
                duration = podcast.audioDuration();
            } else if (audioContent != null) {
                audioUrl = audioContent.getUrl();
                duration = audioDuration;
            }
            PodcastAudioRecordActivity.launch(
                    this, 1000, contentInput.getText().toString(), audioUrl, duration);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadTask != null) {
            uploadTask.cancelUpload();
        }
    }

    @Override
    public void onEventMainThread(@NonNull Event event) {
        super.onEventMainThread(event);
        // Photos chosen elsewhere arrive as a list. Items that are not strings are dropped, and
        // the picture service converts the rest to InnerPhoto objects that are appended to the
        // grid.
        if (event.getType() == EventTypePicture.kInnerPhotoSelected) {
            Object next = event.getData();
            if (next instanceof ArrayList<?>) {
                ArrayList<String> pics = new ArrayList<>();
                for (Object item : (ArrayList<?>) next) {
                    if (item instanceof String) {
                        pics.add((String) item);
                    }
                }
                PictureService service = (PictureService) ARouter.getInstance().build("/image_select/service/picture/operation").navigation();
                photoAdapter.addPhotos(service.convertToInnerPhotos(pics));
            }
        }
    }

    @Override
    protected void onNavBarRightViewClick() {
        super.onNavBarRightViewClick();
        if (!validateInput()) {
            return;
        }

        AndroidPlatformUtil.hideSoftInput(getActivity());
        uploadMedia();
    }

    /**
     * Checks the title, then the description, then the media. It shows a toast for the first
     * missing item and returns false. An audio edit passes without a new recording because
     * submitPodcast reuses the existing podcast's audio. A video podcast needs a local pick or a
     * remote URL.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(titleInput.getText())) {
            RendavelToastUtils.instance.showLongToastRes(R.string.please_add_subject);
            return false;
        }

        if (TextUtils.isEmpty(contentInput.getText())) {
            RendavelToastUtils.instance.showLongToastRes(R.string.please_add_content);
            return false;
        }

        if (podcastType == Podcast.Type.kAudio) {
            if (audioContent == null && podcast == null) {
                RendavelToastUtils.instance.showLongToastRes(R.string.please_add_recording);
                return false;
            }
        } else {
            if (!hasVideo()) {
                RendavelToastUtils.instance.showLongToastRes(R.string.please_add_video);
                return false;
            }
        }
        return true;
    }

    /**
     * Switches between the add-video and show-video layouts. For a local pick it extracts a
     * full-screen thumbnail, saves it as a JPEG at coverFilePath so it can be uploaded as the
     * cover, and shows it. For a remote video it loads the podcast's cover URL into the view.
     */
    private void refreshVideoView() {
        if (hasVideo()) {
            showVideoLayout.setVisibility(View.VISIBLE);
            addVideoLayout.setVisibility(View.GONE);
            if (videoPicture != null) {
                Bitmap bm = ThumbnailUtils.createVideoThumbnail(videoPicture.getPath(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                FileEx.saveBitmapAsJpeg(bm, new File(coverFilePath));
                videoPosterView.setImageBitmap(bm);
            } else if (videoUrl != null) {
                String coverUrl = podcast.getVideoCoverUrl();
                ImageLoaderImpl.getInstance().displayImage(coverUrl, videoPosterView);
            }
        } else {
            showVideoLayout.setVisibility(View.GONE);
            addVideoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the progress HUD. On success the reply data goes to handleSubmitResult; on failure
     * the server's error message is shown.
     */
    private void onCreateResponse(HttpTask httpTask) {
        XCProgressHUD.dismiss(getActivity());
        HttpEngine.Result result = httpTask.result;
        if (result.success) {
            handleSubmitResult(result.data);
        } else {
            RendavelToastUtils.instance.showShortToast(result.getErrorMessage());
        }
    }

    /**
     * Same handling as onCreateResponse, for replies to updatePodcast.
     */
    private void onUpdateResponse(HttpTask httpTask) {
        XCProgressHUD.dismiss(getActivity());
        HttpEngine.Result result = httpTask.result;
        if (result.success) {
            handleSubmitResult(result.data);
        } else {
            RendavelToastUtils.instance.showShortToast(result.getErrorMessage());
        }
    }

    /**
     * First stage of submission. For audio, the grid's photos are uploaded together with the
     * podcast, and onPhotosUploaded receives their URIs as JSON. For video, the thumbnail file is
     * handed to the picture service. Both of its callbacks continue to uploadVideo, so a failed
     * cover step does not stop the video upload.
     */
    private void uploadMedia() {
        if (podcastType == Podcast.Type.kAudio) {
            XCProgressHUD.show(this);

            PictureService pictureService =
                    (PictureService) ARouter.getInstance().build("/image_select/service/picture/operation").navigation();
            pictureService.uploadPictures(
                    this,
                    photoAdapter.getPhotos(),
                    podcast,
                    null,
                    this::onPhotosUploaded);
        } else {
            XCProgressHUD.show(this);
            PictureService pictureService =
                    (PictureService) ARouter.getInstance().build("/image_select/service/picture/operation").navigation();
            pictureService.previewPicture(
                    null,
                    new InnerPhoto(coverFilePath, coverFilePath),
                    this::onCoverPicked,
                    this::onCoverError);
        }
    }

    /**
     * Audio podcasts send no video URL.
     */
    private Unit onPhotosUploaded(JSONArray jsonArray) {
        submitPodcast(jsonArray, null);
        return null;
    }

    /**
     * The HUD is closed here because uploadVideo or submitPodcast opens a new one.
     */
    private Unit onCoverPicked(Integer code, InnerPhoto photo) {
        XCProgressHUD.dismiss(getActivity());
        this.coverUrl = photo.getOriginUrl();
        uploadVideo();
        return null;
    }

    /**
     * On failure coverUrl keeps whatever value it already had, such as the existing podcast's
     * cover or null for a new podcast.
     */
    private Unit onCoverError(Integer code, String message) {
        XCProgressHUD.dismiss(getActivity());
        uploadVideo();
        return null;
    }

    /**
     * Single-item media selection. The result comes back to onActivityResult under code 1001.
     */
    private void launchPictureSelect() {
        SelectLocalPictureOption option = new SelectLocalPictureOption();
        option.mSelectCount = 1;
        //设置图片选择类型为默认类型
        option.mType = SelectLocalPictureOption.PictureSelectType.kDefault;
        option.bJustTakePhoto = false;
        option.bIsSelectImage = false;

        ARouter.getInstance()
                .build("/image_select/media/select/picture")
                .withSerializable("option", option)
                .navigation(getActivity(), 1001);
    }

    /**
     * Static, so it can be passed as a method reference for poster load errors.
     */
    private static Unit showToast(String message) {
        RendavelToastUtils.instance.showLongToast(message);
        return null;
    }

    /**
     * Uploads only a newly picked local file. A video already on the server skips straight to
     * submitPodcast with the current videoUrl.
     */
    private void uploadVideo() {
        if (videoPicture != null) {
            XCProgressHUD.show(this);
            uploadTask = uploader.createUploadTask(videoPicture.getPath(), videoPicture.getUrl(), new Uploader.OnUploadListener() {
                @Override
                public void onFailure(Exception e) {
                    XCProgressHUD.dismiss(getActivity());
                    if (e instanceof Uploader.FileTooLargeException) {
                        // The maximum size in bytes divided by 1048576 gives whole MiB; for
                        // example, 104857600 becomes 100.
                        long maxSizeMB = ((Uploader.FileTooLargeException) e).getMaxSize() / 1048576L;
                        RendavelToastUtils.instance.showShortToast(getString(R.string.file_too_large, maxSizeMB));
                    } else {
                        RendavelToastUtils.instance.showShortToast(e.getMessage());
                    }
                }

                @Override
                public void onProgress(int finishedBytes, int totalBytes) {
                    // Integer division truncates, so 1,500,000 of 5,242,880 bytes shows as 1 of 5.
                    // The format receives the total before the finished amount.
                    int finishedMB = finishedBytes / 1048576;
                    int totalMB = totalBytes / 1048576;
                    String progress = getString(R.string.file_upload_format, totalMB, finishedMB);
                    XCProgressHUD.updateMessage(getActivity(), progress);
                }

                @Override
                public void onSuccess(UploadResult result) {
                    // The uploaded URI is stored in the field as well as passed to submitPodcast.
                    videoUrl = result.getUri();
                    XCProgressHUD.dismiss(getActivity());
                    submitPodcast(null, videoUrl);
                }
            });
        } else {
            submitPodcast(null, videoUrl);
        }
    }

    /**
     * Sends the final request. pictureUris is set only on the audio path and videoUrl only on the
     * video path. A new podcast sends the mainland flag as 1 or 0. An update keeps the old audio
     * and duration when nothing new was recorded. Both requests send the current coverUrl field.
     */
    private void submitPodcast(JSONArray pictureUris, String videoUrl) {
        if (podcast == null) {
            boolean isMainland = BaseApp.isMainlandBuild();

            XCProgressHUD.show(getActivity());
            String audioUri = audioContent == null ? null : audioContent.getUri();
            PodcastOperation.addPodcast(getActivity(),
                    titleInput.getText().toString(),
                    contentInput.getText().toString(),
                    audioUri,
                    audioDuration,
                    pictureUris,
                    videoUrl,
                    coverUrl,
                    isMainland ? 1 : 0,
                    0L,
                    this::onCreateResponse);
        } else {
            XCProgressHUD.showTransparent(getActivity(), true);
            String audioUri = audioContent == null ? null : audioContent.getUri();
            PodcastOperation.updatePodcast(
                    getActivity(),
                    podcast.podcastId(),
                    titleInput.getText().toString(),
                    contentInput.getText().toString(),
                    audioContent == null ? podcast.audio() : audioUri,
                    audioContent == null ? podcast.audioDuration() : audioDuration,
                    pictureUris,
                    videoUrl,
                    coverUrl,
                    0L,
                    this::onUpdateResponse);
        }
    }

    /**
     * When an adapter exists, which means only for audio podcasts, the grid photos are saved
     * through the picture service. The reply's ent.info becomes the Podcast, and the first entry
     * of ext.users becomes its member info.
     */
    private void handleSubmitResult(JSONObject data) {
        if (photoAdapter != null) {
            PictureService pictureService =
                    (PictureService) ARouter.getInstance().build("/image_select/service/picture/operation").navigation();
            pictureService.savePictures(photoAdapter.getPhotos());
        }

        if (isNewPodcast()) {
            // Creation is reported under the "my_podcast" event with one tag for audio and another
            // for video.
            if (podcastType == Podcast.Type.kAudio) {
                UMAnalyticsHelper.reportEventWithTag(getActivity(), "my_podcast", "语音播客发布成功");
            } else {
                UMAnalyticsHelper.reportEventWithTag(getActivity(), "my_podcast", "视频播客发布成功");
            }
            //new Podcast
            Podcast res = new Podcast().parse(data.optJSONObject("ent").optJSONObject("info"));
            res.setMemberInfo(new MemberInfo().fromJson(
                    data
                            .optJSONObject("ext")
                            .optJSONArray("users")
                            .optJSONObject(0)));

            // A new podcast is added to the user's list and returned under "live".
            PodcastByUidList.getMyNewsList().addItem(res);
            if (!BaseApp.isMainlandBuild()) {
                // Non-mainland builds also open the share screen; finish below still runs.
                PodcastShareActivity.launch(this, res);
            }
            Intent result = new Intent();
            result.putExtra("live", res);
            setResult(RESULT_OK, result);
        } else {
            UMAnalyticsHelper.reportEventWithTag(getActivity(), "my_podcast", "修改播客成功");
            //old Podcast
            Podcast res = new Podcast().parse(data.optJSONObject("ent").optJSONObject("info"));
            res.setMemberInfo(new MemberInfo().fromJson(
                    data
                            .optJSONObject("ext")
                            .optJSONArray("users")
                            .optJSONObject(0)));

            // An edited podcast replaces its entry in the list.
            PodcastByUidList.getMyNewsList().updateItem(res);

            Intent result = new Intent();
            result.putExtra("live", res);
            setResult(RESULT_OK, result);
        }
        // The profile is refreshed and the screen closes after either branch.
        ProfileService profileService = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
        profileService.refresh();
        finish();
    }

    /**
     * A denied permission does nothing; a granted one opens the picker.
     */
    private Unit onPermissionResult(Boolean aBoolean) {
        if (aBoolean) {
            launchPictureSelect();
        }
        return null;
    }

    @Override
    protected void registerListeners() {
        // vgAudio is routed through onClick, while the video controls use lambdas.
        findViewById(R.id.vgAudio).setOnClickListener(this);
        addVideoLayout.setOnClickListener(v -> onAddPhotoClick(v));
        playVideoButton.setOnClickListener(v -> onPlayVideoClick(v));
        deleteVideoButton.setOnClickListener(v -> onDeleteVideoClick(v));
    }

    /**
     * Called by the discard dialog; a negative answer keeps the user on the screen.
     */
    private void onDiscardConfirmed(boolean confirmed) {
        if (confirmed) {
            finish();
        }
    }


    @SensorsDataInstrumented
    private void onAddPhotoClick(View v) {
        // When storage access is missing, asks for both read and write permission;
        // onPermissionResult opens the picker only if they are granted.
        if (PermissionHelper.getInstance().hasStoragePermission(this)) {
            launchPictureSelect();
        } else {
            String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            String read = Manifest.permission.READ_EXTERNAL_STORAGE;
            PermissionUtil.instance.requestPermissions(this, new String[]{write, read}, this::onPermissionResult, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPlayVideoClick(View v) {
        // The local file is played in preference to the remote URL; with neither, only an error is
        // logged.
        if (videoPicture != null) {
            ARouter.getInstance().build("/media/video/play")
                    .withString("video_path", videoPicture.getPath())
                    .navigation();
        } else if (videoUrl != null) {
            ARouter.getInstance().build("/media/video/play")
                    .withString("video_path", videoUrl)
                    .navigation();
        } else {
            LogEx.error("VideoPlayActivity.getVideoUrl");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDeleteVideoClick(View v) {
        // Clearing both sources makes hasVideo false, so refreshVideoView brings back the
        // add-video layout.
        videoPicture = null;
        videoUrl = null;
        refreshVideoView();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}

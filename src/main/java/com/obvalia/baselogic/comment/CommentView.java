/*
 * A comment input bar that combines a text field, a press-and-hold voice recorder and a set of
 * attached image paths, and reports through CommentViewListener. Text is submitted by the send
 * button. Voice goes through more steps: when the recorder reports kRecordSucc, saveRecording
 * moves the file and calls onVoiceRecorded. sendVoice, given a JSON string holding the voice uri,
 * then deletes the local file and submits. setCurrentComment sets the comment being replied to,
 * which is passed with every submission. reset clears it together with the images and the reply
 * banner. submissions leave the input as it is; clearInput empties the text as well.
 */
package com.obvalia.baselogic.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.util.image.Util;
import cn.cydevex.web.VoiceMessageContent;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.talk.baselogic.R;
import com.obvalia.talk.baseui.utils.voice.VoiceRecordPressAndHoldView;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.BitmapUtil;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 统一评论输入框
 */
public class CommentView extends FrameLayout implements View.OnClickListener,
        VoiceRecordPressAndHoldView.OnStatusChangeListener {
    /**
     * Protected so subclasses can use it. setImage fills it, reset and the delete button clear it,
     * and the same list object is handed to onCommentSubmitted.
     */
    protected ArrayList<String> imagePaths = new ArrayList<>();
    private Button sendButton;
    private ImageView voiceControlButton;
    private Button recordButton;
    private View replyToContainer;
    private TextView replyToText;
    private ImageView closeButton;
    private ImageView addPhotoButton;
    private View voiceContainer;
    private ViewGroup photoContainer;
    private ImageView photoImage;
    private ImageView deleteButton;
    /**
     * Null means the next submission is a top-level comment rather than a reply.
     */
    private Comment currentComment;
    private EditText inputEditText;
    private VoiceRecordPressAndHoldView recordView;
    private CommentViewListener listener;
    /**
     * Set by saveRecording and read by sendVoice, which must run after it.
     */
    private String voicePath;
    private int voiceDuration;

    public CommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The order matters: views can be found only after inflation, and resetSendButton and
        // bindListeners need the found views. inflateLayout is overridable, and because it runs
        // inside this constructor an override sees its own class's fields not yet initialised.
        this.inflateLayout(context);
        this.clearCurrentComment();
        this.getViews();
        this.resetSendButton();
        this.bindListeners();
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // Both the record area and the record button forward their touches to the recorder view,
        // which drives onStatusChanged.
        voiceContainer.setOnTouchListener(recordView);
        recordButton.setOnTouchListener(recordView);
        recordView.setOnStatusChangeListener(this);
        voiceControlButton.setOnClickListener(this);
        addPhotoButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * 获取组件
     */
    private void getViews() {
        replyToContainer = findViewById(R.id.vgReplyTo);
        replyToText = findViewById(R.id.tvReplyTo);
        closeButton = findViewById(R.id.imvClose);
        deleteButton = findViewById(R.id.ivDelete);
        addPhotoButton = findViewById(R.id.ivAddPhoto);
        voiceControlButton = findViewById(R.id.imvVoiceControl);
        recordButton = findViewById(R.id.btnRecord);
        voiceContainer = findViewById(R.id.vgRecord);
        sendButton = findViewById(R.id.bnSend);
        inputEditText = findViewById(R.id.etInput);
        recordView = findViewById(R.id.recordView);
        photoContainer = findViewById(R.id.vgPhoto);
        photoImage = findViewById(R.id.ivPhoto);
    }

    /**
     * 加载评论视图布局
     */
    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_comment, this);
    }

    /**
     * 重置评论视图
     */
    public void reset() {
        // Keeps the typed text and the current text/voice mode; clearInput also empties the text.
        this.clearCurrentComment();
        inputEditText.setHint("");
        replyToText.setText("");
        imagePaths.clear();
        replyToContainer.setVisibility(View.GONE);
        photoContainer.setVisibility(View.GONE);
    }

    /**
     * 清除输入
     */
    public void clearInput() {
        this.reset();
        inputEditText.setText("");
    }

    private void clearCurrentComment() {
        currentComment = null;
    }

    private void resetSendButton() {
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setText(this.getContext().getString(R.string.my_news_reply));
        recordView.setAutoStop(false);
    }

    public void setAddPhotoVisible(boolean visible) {
        if (visible) {
            addPhotoButton.setVisibility(View.VISIBLE);
        } else {
            addPhotoButton.setVisibility(View.GONE);
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyboard(Context context) {
        AndroidPlatformUtil.showSoftInput(inputEditText, context);
    }

    /**
     * 尝试收缩
     */
    public void collapseIfEmpty() {
        // Collapses only when nothing is pending: no text, not in voice mode, and no attached
        // images.
        if (TextUtils.isEmpty(inputEditText.getText())
                && voiceContainer.getVisibility() != VISIBLE && (imagePaths.size() == 0)) {
            reset();
        }
    }

    private void saveRecording() {
        // Target name is the audio directory plus the current millisecond time and ".amr". An
        // existing file of that name is deleted so the rename can succeed.
        voicePath = PathManager.getInstance().getAudioDir() + System.currentTimeMillis()
                + ".amr";
        File srcFile = new File(voicePath);
        if (srcFile.exists()) {
            srcFile.delete();
        }
        File file = new File(recordView.getRecordFilePath());
        // If the move fails, voicePath falls back to the recorder's own file, so it always names
        // the recording that was made.
        if (!file.renameTo(srcFile)) {
            voicePath = file.getPath();
        }

        // Duration is read in seconds from the recorder and later sent with the audio.
        voiceDuration = recordView.getDurationSecs();
        if (null != listener) {
            listener.onVoiceRecorded(voicePath);
        }
    }

    /**
     * 发送语音
     */
    public void sendVoice(String uri) {
        // The local recording is deleted before the upload result is used. The uri argument is
        // parsed as VoiceMessageContent JSON, and its uri is submitted as audio with no text.
        File file = new File(voicePath);
        file.delete();

        this.sendComment(null, new VoiceMessageContent().parseJson(uri).getUri(), voiceDuration);
    }

    /**
     * 发送评论
     */
    private void sendComment(String text, String audio, int audioDuration) {
        // Submits only if at least one of text, audio or images is present. For example, "" text,
        // null audio and no images send nothing.
        if (!(TextUtils.isEmpty(text) && TextUtils.isEmpty(audio)
                && (imagePaths.size() == 0))) {
            if (null != listener) {
                listener.onCommentSubmitted(currentComment, audio, audioDuration,
                        text, imagePaths);
            }
        }
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        AutoClickHelper.recordClick(v);
        int vid = v.getId();
        if (R.id.imvVoiceControl == vid) {
            toggleInputMode();
        } else if (R.id.bnSend == vid) {
            // Text submissions carry no audio and a duration of 0.
            sendComment(inputEditText.getText().toString().toString(),
                    null, 0);
        } else if (R.id.ivDelete == vid) {
            // Removes every attached image, not only the one shown in the preview.
            imagePaths.clear();
            photoContainer.setVisibility(View.GONE);
        } else if (R.id.imvClose == vid) {
            reset();
        } else if (R.id.ivAddPhoto == vid) {
            // Only notifies; the chosen images come back through setImage.
            if (listener != null) {
                listener.onAddPhotoClicked();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 切换一下模式
     */
    private void toggleInputMode() {
        // GONE means text mode, so this branch switches to voice mode. In voice mode the reply
        // banner stands in for the hint, which is shown only in text mode. The cast requires the
        // view to sit in an Activity context.
        if (voiceContainer.getVisibility() == View.GONE) {
            voiceControlButton.setImageResource(R.drawable.bg_start_text_message);
            voiceContainer.setVisibility(View.VISIBLE);
            inputEditText.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            if (currentComment != null) {
                replyToContainer.setVisibility(View.VISIBLE);
            }
            AndroidPlatformUtil.hideSoftInput((Activity) getContext());
        } else {

            voiceControlButton.setImageResource(R.drawable.bg_start_voice_message);
            voiceContainer.setVisibility(View.GONE);
            inputEditText.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            replyToContainer.setVisibility(View.GONE);
            // Leaving voice mode empties the text field and reopens the keyboard.
            inputEditText.setText("");
            AndroidPlatformUtil.showSoftInput(inputEditText, getContext());
        }
    }

    public void setAddPhotoButtonImageDrawable(Drawable drawable) {
        addPhotoButton.setImageDrawable(drawable);
    }

    /**
     * 设置监听器
     */
    public void setCommentViewListener(CommentViewListener listener) {
        this.listener = listener;
    }

    /**
     * 设置回复
     *
     * @param comment 评论内容
     */
    public void setCurrentComment(Comment comment) {
        // comment must be non-null. The same reply label becomes the input hint and the banner
        // text, and the banner is shown at once only in voice mode.
        currentComment = comment;
        String replyTo = getContext().getString(R.string.reply_to_title,
                comment.getAuthor().resolveRegionName());
        replyToText.setText(replyTo);
        inputEditText.setHint(replyTo);
        if (voiceContainer.getVisibility() == VISIBLE) {
            replyToContainer.setVisibility(View.VISIBLE);
        } else {
            AndroidPlatformUtil.showSoftInput(inputEditText, getContext());
        }
    }

    /**
     * 设置要评论的图片
     *
     * @param paths 图片地址
     */
    public void setImage(ArrayList<String> paths) {
        // A null or empty list hides the preview but leaves earlier imagePaths untouched.
        // Otherwise the list is replaced and only the first image is previewed.
        if (paths != null && paths.size() > 0) {
            imagePaths.clear();
            imagePaths.addAll(paths);
            photoContainer.setVisibility(View.VISIBLE);
            Bitmap bitmap = Util.decodeBitmap(paths.get(0), 800);
            // When decoding fails, the preview receives a null bitmap and shows nothing.
            if (null != bitmap) {
                bitmap = BitmapUtil.createRoundedBitmap(bitmap,
                        AndroidPlatformUtil.dpToPx(4, getContext()), AndroidPlatformUtil.dpToPx(50, getContext()));
            }
            photoImage.setImageBitmap(bitmap);
        } else {
            photoContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStatusChanged(VoiceRecordPressAndHoldView.Status recordViewStatus) {
        LogEx.d("status: " + recordViewStatus);
        // kIdle and kRecordSucc share the resting label; the other statuses leave the button
        // unchanged.
        switch (recordViewStatus) {
            case kIdle:
            case kRecordSucc:
                recordButton.setText(getContext().getString(
                        R.string.hold_to_record));
                recordButton.setPressed(false);
                break;
            case kRecording:
                recordButton.setText(getContext().getString(
                        R.string.release_to_end));
                recordButton.setPressed(true);
                break;
            case kRecordWaitCancel:
                recordButton.setText(getContext().getString(
                        R.string.release_to_cancel));
                recordButton.setPressed(true);
                break;

            default:
                break;
        }
        // Only a successful recording is saved, after the button label has been reset.
        if (VoiceRecordPressAndHoldView.Status.kRecordSucc == recordViewStatus) {
            this.saveRecording();
        }
    }

    /**
     * Implemented by the host. onVoiceRecorded gives it the saved recording path, and the host is
     * expected to answer through sendVoice.
     */
    public interface CommentViewListener {
        /**
         * 评论语音
         */
        void onVoiceRecorded(String path);

        /**
         * 提交评论
         *
         * @param repliedTo     回复给
         * @param path          路径
         * @param duration      时长
         * @param content       内容
         * @param imagePathList 图片
         */
        void onCommentSubmitted(Comment repliedTo, String path,
                                int duration, String content, ArrayList<String> imagePathList);

        /**
         * 用户点击了添加图片
         */
        void onAddPhotoClicked();
    }
}

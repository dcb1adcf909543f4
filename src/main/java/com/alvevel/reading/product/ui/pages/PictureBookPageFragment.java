/*
 * Shows one picture book page: its image, framed with rounded corners, and optionally its text,
 * where tapping a word opens the dictionary popup and read-aloud scores colour words. newInstance
 * packs the page as JSON, together with the text flag, into the arguments; onCreate parses them
 * back. onCreateView binds the views, installs the tap handling and calls refreshContent.
 * refreshContent sets the text, starts the image load (whose callback posts showImage to the UI)
 * and applies highlightScores using scores from the host activity through PageInterface. Opening
 * and closing the dictionary are announced on the event bus.
 */
package com.alvevel.reading.product.ui.pages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.cydevex.webimage.ImageLoaderImpl;

import com.alvevel.reading.R;
import com.alvevel.reading.product.model.AudioScore;
import com.alvevel.reading.product.model.AudioSentenceScore;
import com.alvevel.reading.product.model.EventType;
import com.alvevel.reading.product.model.PictureBookPage;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.BitmapUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureBookPageFragment extends Fragment {

    /**
     * Implemented by the host activity; the fragment casts getActivity() to it for per-page scores
     * and the scoring switch.
     */
    public interface PageInterface {
        AudioSentenceScore getSentenceScore(long pageId);
        boolean isScoreEnabled();
    }

    private PictureBookPage page;
    private ImageView pageImage;
    private TextView textView;
    private ViewGroup imageContainer;

    /**
     * Read from the arguments in onCreate; when false, the text view is hidden and no scores are
     * drawn.
     */
    private boolean bookHasText;

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_read_picturebook_page, container, false);

        pageImage = v.findViewById(R.id.imvPage);
        textView = v.findViewById(R.id.tvText);
        imageContainer = v.findViewById(R.id.vgImageContainer);

        // Scrolling movement lets long text scroll; the touch listener returns false for down and
        // move so that scrolling still sees the gesture.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setOnTouchListener(new View.OnTouchListener() {
            // Touch state kept across the events of one gesture: the down point and the latest
            // move point.
            private boolean isMoving = false;

            private float downX = 0.0f;
            private float downY = 0.0f;
            private float moveX = 0.0f;
            private float moveY = 0.0f;

            // Expands the tapped position to the surrounding run of word characters
            private CharSequence extractWordAt(CharSequence text, int pos) {
                // Grows outward from pos one step at a time until each side meets a non-word
                // character or a text edge; width gives enough steps to reach both edges. Example:
                // for "a cat." with pos 3, step 1 finds indices 2 and 4 are word characters; at
                // step 2, index 1 is a space so start is 2, and index 5 is '.' so end is 5, giving
                // "cat". Expects pos inside the text on a word character, which onTouch checks
                // first.
                int start, end;

                int behind = text.length() - pos;
                int width = Math.max(pos + 1, behind);

                start = end = -1;

                for (int i = 1; i <= width; i++) {
                    if (start < 0) {
                        int frontPos = pos - i;
                        if (frontPos < 0 || !StringUtil.isWordChar(text.charAt(frontPos))) {
                            start = frontPos + 1;
                        }
                    }

                    if (end < 0) {
                        int backPos = pos + i;
                        if (backPos == text.length() || !StringUtil.isWordChar(text.charAt(backPos))) {
                            end = backPos;
                        }
                    }

                    if (start >= 0 && end >= 0) {
                        break;
                    }
                }

                return text.subSequence(start, end);
            }

            // Announces the close on the event bus; the confirm flag is not read.
            private void onDictionaryDismissed(boolean confirm) {
                EventBus.getDefault().post(new Event(EventType.kEventDismissDictionaryDlg));
            }

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Down resets the gesture and returns false, so scrolling and the view's own
                // handling still run.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isMoving = false;
                    downX = event.getX();
                    downY = event.getY();
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Squared distance from the down point to the last move point; more than 25
                    // means over 5 pixels of movement, so the gesture counts as a scroll, not a
                    // tap. A down followed directly by an up keeps isMoving false and counts as a
                    // tap.
                    float distanceSquared = (moveX - downX) * (moveX - downX) + (moveY - downY) * (moveY - downY);
                    if (isMoving && distanceSquared > 25) {
                        return false;
                    }
                    int pos = textView.getOffsetForPosition(event.getX(), event.getY());
                    // Rejects empty text and taps beyond the last character before charAt is used.
                    if (pos < 0 || TextUtils.isEmpty(textView.getText()) || pos >= textView.getText().length()) {
                        return false;
                    }
                    if (!StringUtil.isWordChar(textView.getText().charAt(pos))) {
                        return false;
                    }
                    // The open event is posted before the popup is shown; closing the popup later
                    // posts the matching dismiss event.
                    EventBus.getDefault().post(new Event(EventType.kEventShowDictionaryDlg));
                    new DictionaryQueryResultDlg()
                            .show6(getActivity(),
                                    extractWordAt(textView.getText(), pos).toString(),
                                    confirmed -> onDictionaryDismissed(confirmed));
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Only the latest move point is kept, so the distance test compares the down
                    // point with the final move.
                    moveX = event.getX();
                    moveY = event.getY();
                    isMoving = true;
                    return false;
                }

                // Reached after a tap that opened the dictionary and for other actions such as
                // cancel, all of which are consumed.
                return true;
            }
        });

        refreshContent();

        return v;
    }

    /**
     * Called by the image loader; a failed load or a missing bitmap shows a network error toast
     * instead of the image.
     */
    private void onImageLoaded(Context context,
                               boolean completion,
                               Bitmap bitmap,
                               String url) {
        if (completion && bitmap != null) {
            Runnable r = () -> showImage(context, bitmap);
            // Posted to the container so showImage runs on that view's UI thread queue.
            imageContainer.post(r);

        } else {
            RendavelToastUtils.instance.showShortToastRes(R.string.read_network_error);
        }
    }

    /**
     * Fits the bitmap inside the container minus a 2dp border on each side, rounds its corners by
     * 10dp, then sizes the container to wrap the result. Example at 3 pixels per dp: the border is
     * 6px, so a 600x400 container leaves 588x388 for the image. Skipped when the fragment is
     * detached or the container has no size yet.
     */
    private void showImage(Context context, Bitmap bitmap) {
        if (getActivity() == null) {
            return;
        }

        int borderWidth = AndroidPlatformUtil.dpToPx(2, context);
        int maxWidth = imageContainer.getWidth() - borderWidth * 2;
        int maxHeight = imageContainer.getHeight() - borderWidth * 2;
        int cornerRadius = AndroidPlatformUtil.dpToPx(10, context);

        if (maxWidth > 0 && maxHeight > 0) {
            Bitmap cropped = BitmapUtil.createRoundedBitmap(bitmap,
                    maxWidth,
                    maxHeight,
                    cornerRadius,
                    ImageView.ScaleType.CENTER_INSIDE);

            if (cropped != null) {
                ViewGroup.LayoutParams lp = imageContainer.getLayoutParams();
                lp.width = cropped.getWidth() + borderWidth * 2;
                lp.height = cropped.getHeight() + borderWidth * 2;
                imageContainer.setLayoutParams(lp);
            }

            // Set even when rounding returned null; the container then keeps its previous size.
            pageImage.setImageBitmap(cropped);
            imageContainer.setVisibility(View.VISIBLE);
        }
    }

    private void loadPageImage(String url) {
        // The context is captured when the load starts and handed to the callback for the later dp
        // conversion.
        Context context = getContext();
        ImageLoaderImpl.getInstance().loadImage(url, (success, bitmap, url1) ->
                onImageLoaded(context, success, bitmap, url1));
    }

    /**
     * The page is serialized into the arguments, where the framework keeps it for recreating the
     * fragment; the page must not be null.
     */
    public static PictureBookPageFragment newInstance(PictureBookPage page, boolean bookHasText) {
        PictureBookPageFragment fragment = new PictureBookPageFragment();
        Bundle args = new Bundle();
        args.putString("page", page.toJson().toString());
        args.putBoolean("bookHasText", bookHasText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    private void highlightScores() {
        // Needs both a context and a bound text view; otherwise nothing is drawn.
        Context context = getContext();
        if (context == null || textView == null) {
            return;
        }

        PageInterface pageInterface = (PageInterface) getActivity();
        AudioSentenceScore sentenceScore = pageInterface == null ? null :
                pageInterface.getSentenceScore(page.getPageId());

        String text = page.getText();
        // A missing score, empty text, a textless book or disabled scoring leaves the plain text
        // set by refreshContent.
        if (sentenceScore == null || !bookHasText || text == null || text.length() == 0
                || !pageInterface.isScoreEnabled()) {
            return;
        }

        List<AudioScore> wordScores = sentenceScore.getWordScores();
        if (wordScores == null || wordScores.size() == 0) {
            return;
        }

        SpannableString spanString = new SpannableString(text);
        int length = text.length();
        // Matching is case-insensitive: the text and each word are both lowercased, and the index
        // found is applied to the original text.
        String lowercaseText = text.toLowerCase();
        int nextStartPos = 0;
        int resultSize = wordScores.size();
        // Walks the scored words in order, searching from the end of the last match so repeated
        // words hit successive occurrences. Example: "The cat and the dog" with scores for the,
        // cat, the matches 0–3, 4–7 and then 12–15, not the first "The" again. A word that is not
        // found is skipped without moving the search point.
        for (int i = 0; i < resultSize; i++) {
            if (nextStartPos >= length) {
                break;
            }

            AudioScore result = wordScores.get(i);
            String content = result.getContent();
            if (content != null && content.length() != 0) {
                String lowercaseContent = content.toLowerCase();
                int start = lowercaseText.indexOf(lowercaseContent, nextStartPos);
                if (start < 0) {
                    continue;
                }

                int rank = result.getRank();
                int end = start + content.length();
                // Rank below 1 is coloured red, rank 1 or 2 keeps the default colour, and rank 3
                // and above is green.
                if (rank < 1) {
                    int color = context.getResources().getColor(R.color.red_text);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                    spanString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else if (rank <= 2) {
                    // do nothing;

                } else {
                    int color = context.getResources().getColor(R.color.green_text);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                    spanString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Advances even for ranks left uncoloured, so every matched word moves the search
                // on.
                nextStartPos = end;
            }
        }

        textView.setText(spanString);
    }

    /**
     * Does nothing before the view exists or while detached. Otherwise it sets or hides the text,
     * starts the image load and reapplies the highlights, which replace the plain text with a
     * spanned copy.
     */
    public void refreshContent() {
        PageInterface pageInterface = (PageInterface) getActivity();
        if (pageInterface == null || textView == null) {
            return;
        }

        if (!bookHasText) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(page.getText());
        }

        loadPageImage(page.getOriginUrl());
        highlightScores();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json;
        Bundle arguments = getArguments();
        // Missing arguments mean no text.
        bookHasText = arguments != null && arguments.getBoolean("bookHasText", false);
        if (arguments == null){
            json = "";
        }else {
            json = arguments.getString("page");
        }

        this.page = new PictureBookPage();
        // A parse failure is rethrown unchecked, so a missing or malformed page argument stops
        // fragment creation.
        try {
            this.page.parse(new JSONObject(json));
        } catch (JSONException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

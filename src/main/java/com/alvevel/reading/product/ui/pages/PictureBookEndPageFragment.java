/*
 * Renders the final page shown after a picture book's pages, in one of two looks chosen by the
 * host activity. onCreateView inflates and binds the views, takes the host activity as
 * PictureBookEndPageInterface and calls updateViews, which the host may call again later;
 * updateViews does nothing before the views exist. With the info card hidden, only a centred end
 * image is shown. With the card shown, the page adds the author's name and avatar, the book cover
 * and, unless the count is zero, a line stating how many books the user has listened to. Tapping
 * the book view calls back to the host, and the lifecycle overrides report to the analytics
 * tracker.
 */
package com.alvevel.reading.product.ui.pages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.util.image.Util;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.alvevel.reading.R;
import com.alvevel.reading.book.model.PictureBook;
import com.alvevel.reading.book.ui.BookView;
import com.alvevel.reading.product.model.PictureBookProduct;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.Locale;

public class PictureBookEndPageFragment extends Fragment {

    /**
     * Implemented by the host activity; onCreateView casts the activity to it, so a host without
     * it fails there with ClassCastException.
     */
    public interface PictureBookEndPageInterface {
        boolean isInfoCardShown();

        void onEndPageClicked();

        PictureBookProduct getProduct();

        int getStudyCount();
    }

    /**
     * Null until onCreateView; updateViews relies on it being set whenever rootView is.
     */
    private PictureBookEndPageInterface pageInterface;

    /**
     * Doubles as the "views are bound" flag that updateViews checks.
     */
    private View rootView;
    private ImageView background;
    private TextView nameText;
    private TextView studyInfoText;
    private ImageView avatarImage;
    private BookView bookView;
    private FrameLayout infoCard;
    private View divider;

    public void updateViews() {
        if (rootView == null) {
            return;
        }

        Context context = rootView.getContext();

        // The book view width is fixed at 143dp in both looks.
        int width = AndroidPlatformUtil.dpToPx(143, context);
        bookView.setWidth(width);

        // Plain look: hide the card and centre the end image without scaling.
        if (!pageInterface.isInfoCardShown()) {
            infoCard.setVisibility(View.GONE);
            Drawable drawable = Util.getDrawable(context, R.drawable.img_read_page_end_v);
            background.setImageDrawable(drawable);
            background.setScaleType(ImageView.ScaleType.CENTER);

        } else {
            infoCard.setVisibility(View.VISIBLE);
            Drawable drawable = Util.getDrawable(context, R.drawable.bg_read_end_page);
            background.setImageDrawable(drawable);
            background.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // A missing product or book returns early with the card already visible and the new
            // background set, so name, cover and avatar keep whatever they showed before.
            PictureBookProduct product = pageInterface.getProduct();
            if (product == null || product.getBook() == null) {
                return;
            }

            PictureBook book = product.getBook();

            nameText.setText(product.getAuthor().getName());
            bookView.setBookCover(book.getCoverThumb());

            // The avatar is drawn as a circle with a 2dp dark blue border.
            int border_color = context.getResources().getColor(R.color.dark_blue);
            int border_width = AndroidPlatformUtil.dpToPx(2, context);
            ImageLoaderImpl.getInstance().displayCircleImage(product.getAuthor().getAvatarUrl(),
                    avatarImage, 0, border_color, border_width);

            // A zero count hides both the divider and the study line; any other value shows them.
            if (pageInterface.getStudyCount() == 0) {
                divider.setVisibility(View.GONE);
                studyInfoText.setVisibility(View.GONE);

            } else {
                divider.setVisibility(View.VISIBLE);
                studyInfoText.setVisibility(View.VISIBLE);
                // Example: a count of 12 gives "我在阅读星听了12本绘本"; "12" is first found at index 7, and
                // the span colours 2 characters from there. The fixed prefix contains no digits,
                // so indexOf lands on the count.
                String countText = String.format(Locale.getDefault(), "%d", pageInterface.getStudyCount());
                String finalText = String.format(Locale.getDefault(), "我在阅读星听了%s本绘本", countText);
                int countColor = ResourcesUtils.getColor(getActivity(), R.color.c_32d2ff);
                CharSequence coloredText = SpanUtils.foregroundColorSpan(finalText.indexOf(countText),
                        countText.length(),
                        finalText, countColor);
                studyInfoText.setText(coloredText);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework attaches the returned view.
        View v = inflater.inflate(R.layout.fragment_read_picturebook_end_page, container, false);
        rootView = v;

        infoCard = v.findViewById(R.id.vgInfoCard);
        background = v.findViewById(R.id.imvBg);
        nameText = v.findViewById(R.id.tvName);
        studyInfoText = v.findViewById(R.id.tvStudyInfo);
        avatarImage = v.findViewById(R.id.imvAvatar);

        bookView = v.findViewById(R.id.bookView);
        divider = v.findViewById(R.id.viewDivider);

        // The book cover is the only tap target on this page.
        bookView.setOnClickListener(view -> onBookClicked(view));

        // Must come before updateViews, which reads the interface.
        pageInterface = (PictureBookEndPageInterface) getActivity();

        updateViews();
        return v;
    }

    /**
     * Forwards the tap to the host, then records the click for analytics.
     */
    @SensorsDataInstrumented
    private void onBookClicked(View view) {
        pageInterface.onEndPageClicked();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The lifecycle overrides below only add analytics tracking calls after the framework's own
     * handling.
     */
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
}

/*
 * Runs a screen where a student rates one class on three star bars: teacher (rating type 1), photo
 * (type 2) and network (type 3). Each bar offers selectable labels, and the screen also has a
 * comment box and a follow-teacher checkbox. onCreate injects the route option and starts two
 * fetches. The score fetch either leaves the screen editable or locks it and shows an earlier
 * rating. The tag-config fetch returns label groups keyed by rating type, then by star count times
 * 100. selectedLabels is the one piece of state shared by label rendering, label taps,
 * confirm-time validation and submission. The editable flag decides whether taps change that
 * state, whether submission proceeds, and whether refreshLabelViews draws anything.
 */
package com.rendavel.rating.student;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.FlowLayout;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.rating.R;
import com.rendavel.rating.databinding.FragmentRatingSingleClassBinding;
import com.rendavel.rating.student.model.RatingStarLabel;
import com.rendavel.rating.student.model.RatingStarLabelCountGroup;
import com.rendavel.rating.student.model.RatingStarLabelTypeGroup;
import com.rendavel.rating.student.operation.RatingOperation;
import com.rendavel.rating.student.operation.RatingStarLabelOperation;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.OrderEventType;
import com.obvalia.baselogic.country.model.Country;
import com.obvalia.baselogic.country.model.CountryDataManager;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.baselogic.fragment.FragmentTransactorOwner;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.baselogic.utils.WordLengthInputFilter;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.profile.follow.FollowManager;
import com.obvalia.utils.Event;
import com.obvalia.utils.autosize.RendaVelAdapt;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

@Route(path = "/rating/student/single_class/outer")
public class RatingSingleClassFragment extends BaseFragment<FragmentRatingSingleClassBinding> implements View.OnClickListener, RendaVelAdapt,
        FollowManager.OnFollowChangedListener {
    /**
     * Filled by ARouter under the key "option" only when onCreate calls inject, so no code may
     * read it before then; initData treats a zero course, lesson, teacher or class id as invalid.
     */
    @Autowired(name = "option")
    public RatingSingleClassActivity.RatingSingleClassOption option;

    /**
     * Tip strings loaded in initData; a star count n shows starTips[n - 1], and the array length
     * also caps the star count the handlers accept.
     */
    private String[] starTips;

    /**
     * True while the user may enter a rating; false once a prior score is loaded or a submission
     * succeeds, which makes label taps and submitRating do nothing.
     */
    private boolean editable;
    /**
     * Label configuration keyed by rating type (1, 2 or 3); replaced wholesale when the tag config
     * arrives, and refreshLabelViews only checks that it is non-empty.
     */
    private SparseArray<RatingStarLabelTypeGroup> labelTypeGroups = new SparseArray<>();

    /**
     * Keyed by tag id, so each tag is held at most once; holds either the user's current picks or
     * the labels of an already submitted rating, and is the source of the tag ids sent on submit.
     */
    private final LongSparseArray<RatingStarLabel> selectedLabels = new LongSparseArray<>();

    /**
     * toggleFollow flips the follow state, so this relies on updateFollowState leaving the box
     * checked only when the teacher is not yet followed.
     */
    private void followTeacherIfChecked() {
        if (dataBindingView.cbFollow.isChecked()) {
            FollowManager.getInstance().toggleFollow(getContext(), option.teacherId, null);
        }
    }

    /**
     * Builds one 27-unit-high chip with a 10-unit top and right margin and 15-unit side padding;
     * its selected or unselected colors come from whether the tag id is already in selectedLabels
     * when the view is created.
     */
    private TextView createLabelView(RatingStarLabel label) {
        TextView tv = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) ResourcesUtils.getDimension(getContext(), R.dimen.space_27));
        int spaceTen = (int) ResourcesUtils.getDimension(getContext(), R.dimen.space_10);
        params.setMargins(0, spaceTen, spaceTen, 0);
        tv.setLayoutParams(params);
        // Text size is read through the application context rather than the fragment context.
        tv.getPaint().setTextSize(ResourcesUtils.getDimension(BaseApp.getApplication(), R.dimen.text_size_14));
        if (selectedLabels.get(label.getTagId()) != null) {
            tv.setTextColor(getResources().getColor(R.color.text_color_32d1ff));
            tv.setBackgroundResource(R.drawable.bg_corner_eafaff_24);
        } else {
            tv.setTextColor(getResources().getColor(R.color.text_color_99));
            tv.setBackgroundResource(R.drawable.bg_corner_f0_13d5);
        }
        int spaceFifteen = (int) ResourcesUtils.getDimension(getContext(), R.dimen.space_15);
        tv.setPadding(spaceFifteen, 0, spaceFifteen, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setText(label.getTagName());
        tv.setOnClickListener(v -> onLabelClicked(label, tv, v));
        return tv;
    }

    /**
     * Clears first so that repeated star changes replace the chips instead of appending to them,
     * and makes the layout visible because the empty-label paths hide it.
     */
    private void renderLabels(@NonNull FlowLayout flowLayout, ArrayList<RatingStarLabel> labels) {
        flowLayout.clearViews();
        flowLayout.setVisibility(View.VISIBLE);
        for (RatingStarLabel label : labels) {
            TextView labelTextView = createLabelView(label);
            flowLayout.addView(labelTextView);
        }
    }

    // Returns the labels offered for the given star count and drops earlier selections of this rating type.
    private ArrayList<RatingStarLabel> takeCountGroupLabels(int ratingType, int count) {
        RatingStarLabelTypeGroup typeGroup = labelTypeGroups.get(ratingType);
        // When the type, the count or the label list is missing, an empty list is returned before
        // the removal step, so earlier selections of this type stay in selectedLabels.
        if (typeGroup == null) {
            return new ArrayList<>();
        }

        // The count key is the star count times 100; for example 3 stars looks up key 300.
        RatingStarLabelCountGroup countGroup = typeGroup.getLabelCountGroups().get(count);
        if (countGroup == null) {
            return new ArrayList<>();
        }

        ArrayList<RatingStarLabel> currentLabels = countGroup.getLabels();
        if (currentLabels.isEmpty()) {
            return new ArrayList<>();
        }

        // Ids are gathered first and removed afterwards because removing from a LongSparseArray
        // while walking it by index would shift later entries.
        ArrayList<Long> removeIds = new ArrayList<>();
        for (int i = 0; i < selectedLabels.size(); i++) {
            RatingStarLabel selectedLabel = selectedLabels.valueAt(i);
            if (selectedLabel.getRatingType() == ratingType) {
                removeIds.add(selectedLabel.getTagId());
            }
        }

        for (Long labelId : removeIds) {
            selectedLabels.remove(labelId);
        }

        return currentLabels;
    }

    /**
     * An already followed teacher gets a hidden, unchecked box so that followTeacherIfChecked
     * never toggles them to unfollowed; otherwise the box is shown and checked by default.
     */
    private void updateFollowState() {
        if (FollowManager.getInstance().isFollowed(option.teacherId)) {
            dataBindingView.cbFollow.setChecked(false);
            dataBindingView.cbFollow.setVisibility(View.GONE);
        } else {
            dataBindingView.cbFollow.setChecked(true);
            dataBindingView.cbFollow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws only the labels of a submitted rating in read-only mode. It does nothing until both
     * the label config and the selected labels are present, and both load callbacks call it, so
     * whichever fetch result arrives second triggers the drawing.
     */
    private void refreshLabelViews() {
        if (this.labelTypeGroups.size() == 0 || selectedLabels.size() == 0 || editable) {
            return;
        }

        ArrayList<RatingStarLabel> teachCurrentLabels = new ArrayList<>();
        ArrayList<RatingStarLabel> photoCurrentLabels = new ArrayList<>();
        ArrayList<RatingStarLabel> networkCurrentLabels = new ArrayList<>();

        // Labels whose rating type is not 1, 2 or 3 are left out of every list.
        for (int i = 0; i < selectedLabels.size(); i++) {
            RatingStarLabel selectedLabel = selectedLabels.valueAt(i);
            if (selectedLabel.getRatingType() == 1) {
                teachCurrentLabels.add(selectedLabel);
            } else if (selectedLabel.getRatingType() == 2) {
                photoCurrentLabels.add(selectedLabel);
            } else if (selectedLabel.getRatingType() == 3) {
                networkCurrentLabels.add(selectedLabel);
            }
        }

        if (teachCurrentLabels.isEmpty()) {
            dataBindingView.flowTeacherLabels.clearViews();
            dataBindingView.flowTeacherLabels.setVisibility(View.GONE);
        } else {
            renderLabels(dataBindingView.flowTeacherLabels, teachCurrentLabels);
        }

        if (photoCurrentLabels.isEmpty()) {
            dataBindingView.flowPhotoLabels.clearViews();
            dataBindingView.flowPhotoLabels.setVisibility(View.GONE);
        } else {
            renderLabels(dataBindingView.flowPhotoLabels, photoCurrentLabels);
        }

        if (networkCurrentLabels.isEmpty()) {
            dataBindingView.flowNetworkLabels.clearViews();
            dataBindingView.flowNetworkLabels.setVisibility(View.GONE);
        } else {
            renderLabels(dataBindingView.flowNetworkLabels, networkCurrentLabels);
        }
    }

    @SensorsDataInstrumented
    private void onLabelClicked(
            RatingStarLabel label,
            TextView labelView,
            View v
    ) {
        // A locked screen still reports the click to tracking but leaves the selection and the
        // chip styling unchanged.
        if (!editable) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Tapping toggles membership in selectedLabels by tag id and restyles the tapped chip in
        // place, without rebuilding the flow layout.
        if (selectedLabels.get(label.getTagId()) != null) {
            selectedLabels.remove(label.getTagId());
            labelView.setTextColor(getResources().getColor(R.color.text_color_33));
            labelView.setBackgroundResource(R.drawable.bg_corner_f0_13d5);
        } else {
            selectedLabels.put(label.getTagId(), label);
            labelView.setTextColor(getResources().getColor(R.color.text_color_32d1ff));
            labelView.setBackgroundResource(R.drawable.bg_corner_eafaff_24);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // Stored star values are scaled by 100.
    private void showSubmittedRating(
            Integer teacherStar,
            Integer photoStar,
            Integer networkStar,
            String text
    ) {
        // For example a stored value of 450 becomes 4.5 stars.
        dataBindingView.ratingTeacher.setInitStar((double) teacherStar / 100d);
        dataBindingView.ratingPhoto.setInitStar((double)photoStar / 100d);
        dataBindingView.ratingNetwork.setInitStar((double)networkStar / 100d);
        dataBindingView.etComment.setText(text);
        // An empty comment hides the box; a non-empty one stays visible but cannot be edited.
        if (TextUtils.isEmpty(text)) {
            dataBindingView.etComment.setVisibility(View.GONE);
        } else {
            dataBindingView.etComment.setEnabled(false);
        }
        // Hiding confirm and freezing the checkbox leaves no way to submit again or change the
        // follow choice from this screen.
        dataBindingView.btnConfirm.setVisibility(View.GONE);
        dataBindingView.cbFollow.setClickable(false);
    }

    /**
     * Passed to fetchScore as the score callback, and returns null to satisfy the Unit-returning
     * function type.
     */
    private Unit onRatingUpdated(
            Integer teacherStar,
            Integer photoStar,
            Integer networkStar,
            String content
    ) {
        // Guards against the response arriving after the fragment is destroyed, when the binding
        // views can no longer be used.
        if (isDestroy()) {
            return null;
        }

        // The screen stays editable only when all three scores are zero or less; for example 0, 0,
        // 0 keeps it editable, while 400, 500, 300 locks it and shows 4, 5 and 3 stars.
        editable = teacherStar <= 0 && photoStar <= 0 && networkStar <= 0;
        if (!editable) {
            this.dataBindingView.ratingTeacher.disableModify();
            this.dataBindingView.ratingPhoto.disableModify();
            this.dataBindingView.ratingNetwork.disableModify();

            // The bars are locked on the calling thread, while filling the views is posted to the
            // UI thread.
            getActivity().runOnUiThread(() -> showSubmittedRating(teacherStar, photoStar, networkStar, content));
        }
        return null;
    }

    /**
     * The loaded labels are added to selectedLabels without clearing it, and each element is cast
     * to RatingStarLabel.
     */
    private Unit onLabelsLoaded(ArrayList labels) {
        for (Object object : labels) {
            RatingStarLabel label = (RatingStarLabel) object;
            selectedLabels.put(label.getTagId(), label);
        }

        refreshLabelViews();
        return null;
    }

    /**
     * Resets all three bars to zero and reopens editing; the string argument is not used.
     */
    private Unit onRatingCleared(String ignored) {
        editable = true;
        dataBindingView.ratingTeacher.setInitStar(0d);
        dataBindingView.ratingNetwork.setInitStar(0d);
        dataBindingView.ratingPhoto.setInitStar(0d);
        return null;
    }

    /**
     * Stores the raw SparseArray as the typed label config without checking element types.
     */
    private Unit onLabelTypeGroupsLoaded(SparseArray groups) {
        labelTypeGroups = groups;
        refreshLabelViews();
        return null;
    }

    private void onTeacherStarSet(View v, int starCount) {
        // Counts outside 1 to starTips.length are ignored, so the tip lookup at starCount - 1
        // stays in range and no labels change.
        if (starCount <= 0 || starCount > this.starTips.length) {
            return;
        }

        dataBindingView.tvTeacherStarTip.setText(starTips[starCount - 1]);
        // Choosing a new star count drops this type's earlier picks (when the new count has
        // labels) and shows the labels for the new count, so picks never mix two counts of the
        // same type.
        ArrayList<RatingStarLabel> currentLabels = takeCountGroupLabels(1, starCount * 100);
        if (currentLabels.isEmpty()) {
            dataBindingView.flowTeacherLabels.clearViews();
            dataBindingView.flowTeacherLabels.setVisibility(View.GONE);
        } else {
            renderLabels(dataBindingView.flowTeacherLabels, currentLabels);
        }
    }

    /**
     * Same flow as onTeacherStarSet, for rating type 2 and its own tip and flow views.
     */
    private void onPhotoStarSet(View v, int starCount) {
        if (starCount <= 0 || starCount > this.starTips.length) {
            return;
        }

        dataBindingView.tvPhotoStarTip.setText(starTips[starCount - 1]);
        ArrayList<RatingStarLabel> currentLabels = takeCountGroupLabels(2, starCount * 100);
        if (currentLabels.isEmpty()) {
            dataBindingView.flowPhotoLabels.clearViews();
            dataBindingView.flowPhotoLabels.setVisibility(View.GONE);
        } else {
            renderLabels(dataBindingView.flowPhotoLabels, currentLabels);
        }
    }

    /**
     * Same flow as onTeacherStarSet, for rating type 3 and its own tip and flow views.
     */
    private void onNetworkStarSet(View v, int starCount) {
        if (starCount <= 0 || starCount > this.starTips.length) {
            return;
        }

        dataBindingView.tvNetworkStarTip.setText(starTips[starCount - 1]);
        ArrayList<RatingStarLabel> currentLabels = takeCountGroupLabels(3, starCount * 100);
        if (currentLabels.isEmpty()) {
            dataBindingView.flowNetworkLabels.clearViews();
            dataBindingView.flowNetworkLabels.setVisibility(View.GONE);
        } else {
            renderLabels(dataBindingView.flowNetworkLabels, currentLabels);
        }
    }

    @SensorsDataInstrumented
    private void onAvatarClicked(View v) {
        // The profile service is looked up by route path and may be null, in which case the tap
        // only reports to tracking.
        ProfileService profileService = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
        if (profileService != null) {
            profileService.openProfile(getContext(), new MemberInfo(option.teacherId, 2));
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Passed to setScore as the success callback. It dismisses the HUD shown by submitRating,
     * locks the bars, and posts the commit event for other screens. It then returns through the
     * fragment transactor when the host activity provides one, otherwise it finishes the activity.
     */
    private Unit onRatingSubmitted() {
        XCProgressHUD.dismiss(getActivity());
        dataBindingView.ratingTeacher.disableModify();
        dataBindingView.ratingPhoto.disableModify();
        dataBindingView.ratingNetwork.disableModify();
        editable = false;
        EventBus.getDefault().post(new Event(OrderEventType.kCommit));

        RendavelToastUtils.instance.showTextRes(R.string.rating_success);
        if (getActivity() instanceof FragmentTransactorOwner && ((FragmentTransactorOwner)getActivity()).getFragmentTransactor() != null) {
            ((FragmentTransactorOwner)getActivity()).getFragmentTransactor().transactBack(Activity.RESULT_OK, new Param());
        } else {
            getActivity().finish();
        }
        return null;
    }

    /**
     * Failure callback: dismisses the HUD and shows the error text from the operation.
     */
    private Unit onRatingFailed(String error) {
        XCProgressHUD.dismiss(getActivity());
        RendavelToastUtils.instance.showText(error);
        return null;
    }

    /**
     * The follow listener added here is removed in onDestroy.
     */
    private void bindListeners() {
        FollowManager.getInstance().addFollowChangedListener(this);
        this.dataBindingView.btnConfirm.setOnClickListener(this);
        dataBindingView.ratingTeacher.setOnSetStar(this::onTeacherStarSet);
        dataBindingView.ratingPhoto.setOnSetStar(this::onPhotoStarSet);
        dataBindingView.ratingNetwork.setOnSetStar(this::onNetworkStarSet);
        dataBindingView.imgAvatar.setOnClickListener(this::onAvatarClicked);
    }

    private void submitRating() {
        if (!editable) {
            return;
        }

        // Tag ids of every selected label are sent together, across all three rating types.
        ArrayList<Long> tagIds = new ArrayList<>();
        for (int i = 0; i < selectedLabels.size(); i++) {
            RatingStarLabel selectedLabel = selectedLabels.valueAt(i);
            tagIds.add(selectedLabel.getTagId());
        }

        CharSequence inputTextSequence = dataBindingView.etComment.getText();
        // A null editor text becomes an empty string, and surrounding whitespace is trimmed.
        final String content = inputTextSequence != null ? inputTextSequence.toString().trim() : "";
        // The HUD stays up until onRatingSubmitted or onRatingFailed dismisses it.
        XCProgressHUD.show(getActivity());
        RatingOperation.INSTANCE.setScore(
                this,
                option.classId,
                option.teacherId,
                (int)dataBindingView.ratingTeacher.getCurrentCount(),
                (int)dataBindingView.ratingPhoto.getCurrentCount(),
                (int)dataBindingView.ratingNetwork.getCurrentCount(),
                content,
                tagIds,
                this::onRatingSubmitted,
                this::onRatingFailed);
    }

    @Override
    public void onFollowChanged(long follwedId, boolean follow) {
        if (follwedId == option.teacherId) {
            updateFollowState();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_rating_single_class;
    }

    @Override
    protected boolean initData() {
        // Returning false here rejects the screen when any required id is zero.
        if (option.courseId == 0 || option.lessonId == 0 || option.teacherId == 0 || option.classId == 0) {
            return false;
        }

        // starTips must be loaded before any star handler runs, because each handler reads its
        // length and entries.
        starTips = getResources().getStringArray(R.array.rating_star_tip);
        editable = true;
        return true;
    }

    @Override
    protected void initViews() {
        dataBindingView.navBar.setTitle(getString(R.string.rating));
        // The comment is limited to 200 by WordLengthInputFilter.
        this.dataBindingView.etComment.setFilters(new InputFilter[]{
                new WordLengthInputFilter(200)
        });

        ImageLoaderImpl.getInstance().displayCircleImage(option.teacherAvatar, dataBindingView.imgAvatar, R.drawable.default_avatar);
        this.dataBindingView.tvTeacherName.setText(this.option.teacherName);

        if (!TextUtils.isEmpty(option.countryCode)) {
            // Stops at the first country whose string code matches; the flag is shown only if that
            // country has a flag, and no match leaves the flag view untouched.
            for (Country country : CountryDataManager.getInstance().getCountryList()) {
                if (country.countryStringCode().equals(option.countryCode)) {
                    if (country.countryFlag() != null) {
                        ImageLoaderImpl.getInstance().displayImage(country.countryFlagUrl(), dataBindingView.imgFlag);
                    }
                    break;
                }
            }
        }

        // Sets the checkbox before the listeners are attached.
        updateFollowState();
        bindListeners();
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        AutoClickHelper.trackClick(v);
        int id = v.getId();
        // Validation runs bar by bar in order: teacher, photo, then network. Each bar must have a
        // nonzero star count. Teacher and photo below 5 stars, and network below 4 stars, also
        // need at least one label of that type. For example, 3 teacher stars with no type-1 label
        // stops at the teacher label tip. Every early return still reports the click to tracking.
        if (R.id.btn_confirm == id) {
            boolean hasTeachTags = false;
            boolean hasPhotoTags = false;
            boolean hasNetworkTags = false;

            // Only label presence per type matters here, not how many labels or which ones.
            for (int i = 0; i < selectedLabels.size(); i++) {
                RatingStarLabel selectedLabel = selectedLabels.valueAt(i);
                if (selectedLabel.getRatingType() == 1) {
                    hasTeachTags = true;
                } else if (selectedLabel.getRatingType() == 2) {
                    hasPhotoTags = true;
                } else if (selectedLabel.getRatingType() == 3) {
                    hasNetworkTags = true;
                }
            }

            if (dataBindingView.ratingTeacher.getCurrentCount() == 0) {
                RendavelToastUtils.instance.showText(getString(R.string.rating_activity_tips_rating, getString(R.string.rating_single_teacher_title)));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (dataBindingView.ratingTeacher.getCurrentCount() < 5 && !hasTeachTags) {
                RendavelToastUtils.instance.showText(getString(R.string.rating_single_label_select_tip, getString(R.string.rating_single_teacher_title)));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (dataBindingView.ratingPhoto.getCurrentCount() == 0) {
                RendavelToastUtils.instance.showText(getString(R.string.rating_activity_tips_rating, getString(R.string.rating_single_photo_title)));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (dataBindingView.ratingPhoto.getCurrentCount() < 5 && !hasPhotoTags) {
                RendavelToastUtils.instance.showText(getString(R.string.rating_single_label_select_tip, getString(R.string.rating_single_photo_title)));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (dataBindingView.ratingNetwork.getCurrentCount() == 0) {
                RendavelToastUtils.instance.showText(getString(R.string.rating_activity_tips_rating, getString(R.string.rating_single_network_title)));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (dataBindingView.ratingNetwork.getCurrentCount() < 4 && !hasNetworkTags) {
                RendavelToastUtils.instance.showText(getString(R.string.rating_single_label_select_tip, getString(R.string.rating_single_network_title)));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // The follow call runs right after the submit request starts, without waiting for the
            // result, and runs even when submitRating returned early because the screen is not
            // editable.
            submitRating();
            followTeacherIfChecked();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the fetches, because they read option.classId.
        ARouter.getInstance().inject(this);
        // The three callbacks receive the existing scores, the labels of that rating, and a
        // cleared state; the tag config is fetched separately, so the two results may arrive in
        // either order.
        RatingOperation.INSTANCE.fetchScore(
                this,
                option.classId,
                this::onRatingUpdated,
                this::onLabelsLoaded,
                this::onRatingCleared
        );

        RatingStarLabelOperation.INSTANCE.fetchTagConfig(
                this,
                option.classId,
                this::onLabelTypeGroupsLoaded
        );
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy so that a follow change after destruction does not call
        // updateFollowState on this fragment.
        FollowManager.getInstance().removeFollowChangedListener(this);
        super.onDestroy();
    }
}

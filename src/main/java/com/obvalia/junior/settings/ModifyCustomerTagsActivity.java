/*
 * Shows the user's chosen tags and a set of recommended tags as TextViews; tapping a tag adds or
 * removes it. onCreate loads both lists through TagsOperation and rebuilds both containers. Add
 * and delete also go through TagsOperation. selectedLabels changes only in their success
 * callbacks, after which both containers are rebuilt so that recommended tags show the current
 * selection. Tags are matched by getLabel, not by object identity, and at most 5 can be selected.
 */
package com.obvalia.junior.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydevex.ResourcesUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.junior.R;
import com.obvalia.junior.databinding.JuniorSettingActivityModifyCustomerTagsBinding;
import com.obvalia.junior.settings.operation.TagsOperation;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.profile.filter.UserLabel;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.toast.ToastUtil;

import java.util.ArrayList;

@Route(path = "/junior_setting/setting/custom/tags", name = "设置用户标签")
public class ModifyCustomerTagsActivity extends BaseBindingActivity<RendaVelViewModel,
        JuniorSettingActivityModifyCustomerTagsBinding> {
    /**
     * Mirrors the server's selection: it is changed only after a load or a successful add or
     * delete.
     */
    private final ArrayList<UserLabel> selectedLabels = new ArrayList<>();
    /**
     * Filled once on load. Its views are restyled on each refresh to show which entries are
     * selected.
     */
    private final ArrayList<UserLabel> recommendedLabels = new ArrayList<>();
    /**
     * When true, the done button is shown once the labels have loaded.
     */
    protected boolean isEditMode = false;
    /**
     * When non-empty, each add attempt reports it as the Tag_For_Student event tag.
     */
    protected String sourcePage = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.junior_setting_activity_modify_customer_tags;
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading is skipped when isDestroy reports that the activity is already going away.
        if (!isDestroy()) {
            loadLabels();
        }
        UMAnalyticsHelper.reportEventWithTag(this,"individual_label", "页面进入");
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void registerListeners() {

    }

    private void loadLabels() {
        TagsOperation.getUserLabels(this, new TagsOperation.OnGetUserLabels() {
            @Override
            public void onLabelsLoaded(
                    ArrayList<UserLabel> labels,
                    ArrayList<UserLabel> allLabels,
                    ArrayList<UserLabel> recommendedLabels) {

                // The lists are cleared before they are filled, so a reload does not duplicate
                // tags.
                ModifyCustomerTagsActivity.this.selectedLabels.clear();
                ModifyCustomerTagsActivity.this.selectedLabels.addAll(labels);
                refreshSelectedLabels();

                ModifyCustomerTagsActivity.this.recommendedLabels.clear();
                ModifyCustomerTagsActivity.this.recommendedLabels.addAll(recommendedLabels);
                refreshRecommendedLabels();

                if (isEditMode) {
                    findViewById(R.id.tvDone).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void refreshLabels() {
        refreshSelectedLabels();
        refreshRecommendedLabels();
    }

    private void refreshSelectedLabels() {
        mBindingView.selectedContainer.removeAllViews();
        // An empty selection shows emptyView in place of the container.
        if (selectedLabels.size() < 1) {
            mBindingView.emptyView.setVisibility(View.VISIBLE);
            mBindingView.selectedContainer.setVisibility(View.GONE);
        } else {
            mBindingView.emptyView.setVisibility(View.GONE);
            mBindingView.selectedContainer.setVisibility(View.VISIBLE);
        }
        for (UserLabel label : selectedLabels) {
            mBindingView.selectedContainer.addView(createLabelView(label, true));
        }
    }

    private void refreshRecommendedLabels() {
        mBindingView.recommendedContainer.removeAllViews();
        for (UserLabel label : recommendedLabels) {
            mBindingView.recommendedContainer.addView(createLabelView(label, false));
        }
    }

    /**
     * Tags in the selected container are always styled as selected. Recommended tags are styled as
     * selected only when the same label is already chosen.
     */
    private TextView createLabelView(UserLabel label, boolean isSelectedLabel) {
        TextView textView = buildLabelTextView(label);
        if (isSelectedLabel) {
            styleLabelView(textView, true);
        } else {
            styleLabelView(textView, isSelected(label));
        }
        textView.setOnClickListener(view -> onLabelClicked(isSelectedLabel, label, view));
        return textView;
    }
    @SensorsDataInstrumented
    private void onLabelClicked(boolean isSelectedLabel, UserLabel label, View v) {
        // In the selected container a tap can only delete. In the recommended container it
        // toggles. The isSelected check keeps a stale view whose label is already gone from
        // sending a delete.
        if (isSelectedLabel) {
            if (isSelected(label)) {
                deleteLabel(label);
            }
        } else {
            if (isSelected(label)) {
                deleteLabel(label);
            } else {
                addLabel(label);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void styleLabelView(TextView textView, boolean select) {
        if (select) {
            textView.setBackgroundResource(R.drawable.bg_label_yellow);
            textView.setTextColor(getResources().getColor(R.color.main_yellow));
        } else {
            textView.setBackgroundResource(R.drawable.bg_label_grey);
            textView.setTextColor(getResources().getColor(R.color.text_color_22));
        }
    }

    /**
     * Two UserLabel objects with the same getLabel value count as the same tag.
     */
    private boolean isSelected(UserLabel label) {
        for (UserLabel selectedLabel : selectedLabels) {
            if (selectedLabel.getLabel().equals(label.getLabel())) {
                return true;
            }
        }
        return false;
    }

    private void addLabel(final UserLabel label) {
        // The event is reported even when the limit check below rejects the add.
        if (!TextUtils.isEmpty(sourcePage)) {
            UMAnalyticsHelper.reportEventWithTag(this, "Tag_For_Student", sourcePage);
        }
        // With 5 tags already selected, a sixth tap only shows a toast and sends no request.
        if (selectedLabels.size() >= 5) {
            ToastUtil.showLong(AndroidPlatformUtil.isChineseLanguage()
                    ? "最多只能有5个性标签"
                    : "Sorry, you can only add 5 tags");
            return;
        }
        TagsOperation.addUserLabel(this, label, new TagsOperation.OnAddUserLabel() {
            @Override
            public void onAddFailed(String msg) {
                ToastUtil.showLong(msg);
            }

            @Override
            public void onAddSucceeded() {
                // The tag is added locally only after the server accepts it. Both containers are
                // then rebuilt so the matching recommended tag turns yellow.
                selectedLabels.add(label);
                refreshLabels();
            }
        });
    }

    private void deleteLabel(final UserLabel label) {
        TagsOperation.deleteUserLabel(this, label, new TagsOperation.OnDeleteUserLabel() {
            @Override
            public void onDeleteFailed(String msg) {
                ToastUtil.showLong(msg);
            }

            @Override
            public void onDeleteSucceeded() {
                removeSelectedLabel(label);
                refreshLabels();
            }
        });
    }

    /**
     * Removes the first tag with a matching label. The break is needed because the for-each loop
     * would throw ConcurrentModificationException if it went on after the list changed.
     */
    private void removeSelectedLabel(UserLabel label) {
        for (UserLabel labelInList : selectedLabels) {
            if (labelInList.getLabel().equals(label.getLabel())) {
                selectedLabels.remove(labelInList);
                break;
            }
        }
    }

    public TextView buildLabelTextView(UserLabel label) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // An 8dp top and right margin spaces the tags apart inside their container.
        layoutParams.setMargins(0, AndroidPlatformUtil.dpToPx(8, this),
                AndroidPlatformUtil.dpToPx(8, this), 0);
        textView.setLayoutParams(layoutParams);
        textView.getPaint().setTextSize(ResourcesUtils.getDimension(this, R.dimen.text_size_15));
        textView.setTextColor(getResources().getColor(R.color.text_color_22));
        textView.setPadding(AndroidPlatformUtil.dpToPx(6, this), 0,
                AndroidPlatformUtil.dpToPx(6, this), 0);
        textView.setGravity(Gravity.CENTER);
        // The view shows getName, while selection matching uses getLabel.
        textView.setText(label.getName());
        return textView;
    }
}

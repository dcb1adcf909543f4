/*
 * Binds the junior home screen layout to three LiveData inputs: two lists of
 * HomepageThirdGroupData and one AppointmentAndCourseData. Each setter registers its LiveData in a
 * numbered observer slot and sets one dirty bit. LiveData value changes come back through
 * onFieldChange and set the same bit. executeBindings later takes and clears the bits under the
 * lock, reads the current values, and decides container visibility and a top margin. It then
 * pushes the data into the custom views through KotlinExtKt helpers, and bit 3 makes every part
 * recompute, including three titles that switch between a recommendation and a default string.
 */
package com.rendavel.junior.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rendavel.junior.home.BR;
import com.rendavel.junior.home.R;
import com.obvalia.baselogic.utils.PersonalizedRecHelper;
import com.obvalia.talk.baseui.ext.KotlinExtKt;

import java.util.ArrayList;

import org.json.JSONObject;

public class JuniorHomeFragmentMainBindingImpl extends JuniorHomeFragmentMainBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots 11 to 51 of the bindings array so mapBindings can locate those
        // views by id; the constructor casts each slot to a fixed view type, so an id and its slot
        // number must stay in step with those casts.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_nav_bar, 11);
        sViewsWithIds.put(R.id.refreshLayout, 12);
        sViewsWithIds.put(R.id.nestedScrollView, 13);
        sViewsWithIds.put(R.id.clRefund, 14);
        sViewsWithIds.put(R.id.bv_banner, 15);
        sViewsWithIds.put(R.id.invNotice, 16);
        sViewsWithIds.put(R.id.clBindWeChat, 17);
        sViewsWithIds.put(R.id.tvBindWeChatTitle, 18);
        sViewsWithIds.put(R.id.tvBindWeChatContent, 19);
        sViewsWithIds.put(R.id.ivBindWeChatAction, 20);
        sViewsWithIds.put(R.id.clMakeupAmount, 21);
        sViewsWithIds.put(R.id.ivMakeupAmount, 22);
        sViewsWithIds.put(R.id.topCard, 23);
        sViewsWithIds.put(R.id.imgFreeTrialGuide, 24);
        sViewsWithIds.put(R.id.appointmentAndCourseCard, 25);
        sViewsWithIds.put(R.id.homepageTrialCard, 26);
        sViewsWithIds.put(R.id.recyclerViewTabBanner, 27);
        sViewsWithIds.put(R.id.llPayfishIntroduce, 28);
        sViewsWithIds.put(R.id.flRendaVelIntroduce, 29);
        sViewsWithIds.put(R.id.tvRendaVelIntroduce, 30);
        sViewsWithIds.put(R.id.guideLine, 31);
        sViewsWithIds.put(R.id.flLessonIntroduce, 32);
        sViewsWithIds.put(R.id.tvLessonIntroduce, 33);
        sViewsWithIds.put(R.id.linearAdvertise, 34);
        sViewsWithIds.put(R.id.constrainLeftAdvertise, 35);
        sViewsWithIds.put(R.id.ivLeftAdvertise, 36);
        sViewsWithIds.put(R.id.tvLeftAdvertise, 37);
        sViewsWithIds.put(R.id.constrainRightAdvertise, 38);
        sViewsWithIds.put(R.id.ivRightAdvertise, 39);
        sViewsWithIds.put(R.id.tvRightAdvertise, 40);
        sViewsWithIds.put(R.id.imgInteractivePicBook, 41);
        sViewsWithIds.put(R.id.homepageRecTeacher, 42);
        sViewsWithIds.put(R.id.llLocked, 43);
        sViewsWithIds.put(R.id.gvLocked, 44);
        sViewsWithIds.put(R.id.tvGovBackup, 45);
        sViewsWithIds.put(R.id.goBackupDivider, 46);
        sViewsWithIds.put(R.id.tvGovBackup2, 47);
        sViewsWithIds.put(R.id.tvIcp, 48);
        sViewsWithIds.put(R.id.imvConnectService, 49);
        sViewsWithIds.put(R.id.flLazyLoading, 50);
        sViewsWithIds.put(R.id.avHomeLoading, 51);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView9;

    public JuniorHomeFragmentMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 52 slots, one per index 0 to 51; indices 0 to 10 are the views this class
        // writes to or clears tags on, and 11 to 51 are filled through the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds));
    }
    private JuniorHomeFragmentMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 passed here is the number of observable slots, matching ids 0, 1 and 2 used by the
        // setters' updateLiveDataRegistration calls and handled in onFieldChange.
        super(bindingComponent, root, 3
            , (com.rendavel.junior.view.AppointmentCardBigView) bindings[25]
            , (com.obvalia.talk.baseui.widgets.AnimationView) bindings[51]
            , (com.obvalia.baselogic.banner.ShadowedBannerView) bindings[15]
            , (com.rendavel.junior.view.HomepageThirdGroupView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (com.rendavel.junior.view.NavigationBarHomepage) bindings[11]
            , (com.rendavel.junior.view.RefundView) bindings[14]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.FrameLayout) bindings[50]
            , (android.widget.FrameLayout) bindings[32]
            , (android.widget.FrameLayout) bindings[29]
            , (android.view.View) bindings[46]
            , (android.view.View) bindings[31]
            , (cn.cydevex.ui.widget.list.GridViewInScrollView) bindings[44]
            , (com.rendavel.junior.view.HomepageCourseView) bindings[2]
            , (com.rendavel.junior.view.HomepagerRecTeacherView) bindings[42]
            , (com.rendavel.junior.view.HomepageTrialCard) bindings[26]
            , (android.view.View) bindings[24]
            , (com.rendavel.junior.view.InteractivePictureBookCardView) bindings[41]
            , (com.obvalia.talk.baseui.widgets.CommonAdFloatingButton) bindings[49]
            , (com.obvalia.baselogic.widgets.ImportantNoticeView) bindings[16]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (com.obvalia.talk.baseui.widgets.ObservableScrollView) bindings[13]
            , (com.rendavel.junior.view.HomepageThirdGroupView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[3]
            , (com.rendavel.junior.view.HomepageTopCard) bindings[23]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[40]
            );
        // Clears the tags that mapBindings used to locate slots 0 to 10, once those slots have
        // been read out of the array.
        this.secondGroupView.setTag(null);
        this.appointmentView.setTag(null);
        this.secondGroupContainer.setTag(null);
        this.firstGroupContainer.setTag(null);
        this.appointmentContainer.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.firstGroupView.setTag(null);
        this.extraTagView.setTag(null);
        this.topMarginView.setTag(null);
        this.pendingUrl.setTag(null);
        setRootTag(root);
        // Starts with a full rebind: this call replaces the all-ones starting value of mDirtyFlags
        // with bit 3 alone, and every mask in executeBindings includes that bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 by itself is enough, because the masks 0x9, 0xa and 0xc each contain bit 3;
                // one flag therefore refreshes all three inputs as well as the titles.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.firstGroupData == variableId) {
            setFirstGroupData((androidx.lifecycle.LiveData<ArrayList<com.rendavel.junior.model.HomepageThirdGroupData>>) variable);
        }
        else if (BR.secondGroupData == variableId) {
            setSecondGroupData((androidx.lifecycle.LiveData<ArrayList<com.rendavel.junior.model.HomepageThirdGroupData>>) variable);
        }
        else if (BR.appointmentData == variableId) {
            setAppointmentData((androidx.lifecycle.LiveData<com.rendavel.junior.model.AppointmentAndCourseData>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFirstGroupData(@Nullable androidx.lifecycle.LiveData<ArrayList<com.rendavel.junior.model.HomepageThirdGroupData>> FirstGroupData) {
        // Rebinds observer slot 0 to the new LiveData so that value changes arrive as
        // onFieldChange with localFieldId 0. With null, slot 0 observes nothing, and
        // executeBindings then treats the list as null and hides the first group.
        updateLiveDataRegistration(0, FirstGroupData);
        this.mFirstGroupData = FirstGroupData;
        synchronized(this) {
            // Only bit 0 is set, so the next pass recomputes the first group alone (mask 0x9) and
            // leaves the second group and the appointment views untouched.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.firstGroupData);
        super.requestRebind();
    }
    @Override
    public void setSecondGroupData(@Nullable androidx.lifecycle.LiveData<ArrayList<com.rendavel.junior.model.HomepageThirdGroupData>> SecondGroupData) {
        // Same sequence as setFirstGroupData, but on slot 1 and bit 1, which feed the 0xa block of
        // executeBindings.
        updateLiveDataRegistration(1, SecondGroupData);
        this.mSecondGroupData = SecondGroupData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.secondGroupData);
        super.requestRebind();
    }
    @Override
    public void setAppointmentData(@Nullable androidx.lifecycle.LiveData<com.rendavel.junior.model.AppointmentAndCourseData> AppointmentData) {
        // Slot 2 and bit 2 feed the 0xc block, which also drives the visibility of
        // appointmentContainer and the top margin of topMarginView.
        updateLiveDataRegistration(2, AppointmentData);
        this.mAppointmentData = AppointmentData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.appointmentData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFirstGroupData((androidx.lifecycle.LiveData<ArrayList<com.rendavel.junior.model.HomepageThirdGroupData>>) object, fieldId);
            case 1 :
                return onChangeSecondGroupData((androidx.lifecycle.LiveData<ArrayList<com.rendavel.junior.model.HomepageThirdGroupData>>) object, fieldId);
            case 2 :
                return onChangeAppointmentData((androidx.lifecycle.LiveData<com.rendavel.junior.model.AppointmentAndCourseData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFirstGroupData(androidx.lifecycle.LiveData<ArrayList<com.rendavel.junior.model.HomepageThirdGroupData>> FirstGroupData, int fieldId) {
        // Only BR._all, the id for a whole-value change, marks the input dirty; any other field id
        // is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondGroupData(androidx.lifecycle.LiveData<ArrayList<com.rendavel.junior.model.HomepageThirdGroupData>> SecondGroupData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppointmentData(androidx.lifecycle.LiveData<com.rendavel.junior.model.AppointmentAndCourseData> AppointmentData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a setter or LiveData change arriving
        // during this pass sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the fields once into locals so that the whole pass works from one set of inputs.
        androidx.lifecycle.LiveData<ArrayList<com.rendavel.junior.model.HomepageThirdGroupData>> firstGroupData = mFirstGroupData;
        androidx.lifecycle.LiveData<ArrayList<com.rendavel.junior.model.HomepageThirdGroupData>> secondGroupData = mSecondGroupData;
        androidx.lifecycle.LiveData<com.rendavel.junior.model.AppointmentAndCourseData> appointmentData = mAppointmentData;
        java.util.ArrayList<com.rendavel.junior.model.HomepageThirdGroupData> listElvSecond = null;
        boolean dataVisibilitySecond = false;
        java.util.ArrayList<com.rendavel.junior.model.HomepageThirdGroupData> listElvFirst = null;
        boolean dataVisibilityFirst = false;
        JSONObject teacher = null;
        boolean dataVisibilityLessonCurriculumInfo = false;
        com.rendavel.junior.model.AppointmentAndCourseData appointmentDataGetValue = null;
        boolean lessonIntroduceVisibleIsOfficialStudent = false;
        boolean PERSONALIZED = false;

        if ((dirtyFlags & 0x8L) != 0) {

                PERSONALIZED = PersonalizedRecHelper.isEnabled();
            if((dirtyFlags & 0x8L) != 0) {
                if(PERSONALIZED) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x10000L;
                }
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {





                // A null LiveData, or one holding no value yet, leaves listElvFirst null and
                // dataVisibilityFirst false.
                if (firstGroupData != null) {
                    // read firstGroupData.getValue()
                    listElvFirst = firstGroupData.getValue();
                }


                // read (firstGroupData.getValue()) != null
                dataVisibilityFirst = (listElvFirst) != (null);
            // Bits from 0x10 upward exist only in this local copy: they record which branch a
            // value took in this pass and are never stored back into mDirtyFlags.
            if((dirtyFlags & 0x9L) != 0) {
                if(dataVisibilityFirst) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {





                // Mirrors the first list: a null LiveData or value leaves listElvSecond null and
                // dataVisibilitySecond false.
                if (secondGroupData != null) {
                    // read secondGroupData.getValue()
                    listElvSecond = secondGroupData.getValue();
                }


                // read (secondGroupData.getValue()) != null
                dataVisibilitySecond = (listElvSecond) != (null);
            if((dirtyFlags & 0xaL) != 0) {
                if(dataVisibilitySecond) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {





                if (appointmentData != null) {
                    // read appointmentData.getValue()
                    appointmentDataGetValue = appointmentData.getValue();
                }




                // teacher holds the curriculum info. It stays null when the LiveData, its value or
                // the curriculum info is null, and dataVisibilityLessonCurriculumInfo records
                // whether it was found.
                if (appointmentDataGetValue != null) {
                    // read appointmentData.getValue().getCurriculumInfo()
                    teacher = appointmentDataGetValue.getCurriculumInfo();
                }


                // read (appointmentData.getValue().getCurriculumInfo()) != null
                dataVisibilityLessonCurriculumInfo = (teacher) != (null);
            if((dirtyFlags & 0xcL) != 0) {
                if(dataVisibilityLessonCurriculumInfo) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
        }

        boolean dataVisibilitySecondListElvSecondGetSize3 = false;
        boolean lessonIntroduceVisibleIsOfficialStudentIntegerDataVisibilityFirstViewGONEViewGONE = false;
        boolean dataVisibilityFirstListElvFirstGetSize3 = false;
        int topMargin = 0;

        // the student flag is only read when there is no curriculum info
        if ((dirtyFlags & 0x4000L) != 0) {
                if (appointmentDataGetValue != null) {
                    // read appointmentData.getValue().isOfficialStudent()
                    lessonIntroduceVisibleIsOfficialStudent = appointmentDataGetValue.isOfficialStudent();
                }
        }
        if((dirtyFlags & 0xcL) != 0) {

            // The appointment container shows when the user is an official student or curriculum
            // info exists. For example, no curriculum info and isOfficialStudent false gives
            // false. When curriculum info is present, the student flag is never read and stays
            // false, yet the result is true.
            lessonIntroduceVisibleIsOfficialStudentIntegerDataVisibilityFirstViewGONEViewGONE = ((lessonIntroduceVisibleIsOfficialStudent) ? (true) : (dataVisibilityLessonCurriculumInfo));
            if(lessonIntroduceVisibleIsOfficialStudentIntegerDataVisibilityFirstViewGONEViewGONE) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
            // The margin follows the opposite choice: 0 when the container shows and 20 when it is
            // hidden, in whatever unit KotlinExtKt.setTopMargin applies.
            topMargin = ((lessonIntroduceVisibleIsOfficialStudentIntegerDataVisibilityFirstViewGONEViewGONE) ? (0) : (20));
        }
        if((dirtyFlags & 0xaL) != 0) {

            // True only when the second list is non-null and has at least 3 items; size() is
            // called only after both null checks pass. For example, 2 items gives false, 3 gives
            // true, and null gives false without calling size().
            dataVisibilitySecondListElvSecondGetSize3 = (((dataVisibilitySecond) ? ((listElvSecond) != (null)) : (dataVisibilitySecond)) ? ((listElvSecond.size()) >= (3)) : (dataVisibilitySecond));
        }
        if((dirtyFlags & 0x9L) != 0) {

            // Same rule for the first list: its container shows only with 3 or more items.
            dataVisibilityFirstListElvFirstGetSize3 = (((dataVisibilityFirst) ? ((listElvFirst) != (null)) : (dataVisibilityFirst)) ? ((listElvFirst.size()) >= (3)) : (dataVisibilityFirst));
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // These titles are refreshed only on a full rebind (bit 3), never when a LiveData
            // changes. Each one re-reads PersonalizedRecHelper.isEnabled() to pick the
            // recommendation or the default string, so a later change of that setting appears only
            // after invalidateAll.
            TextViewBindingAdapter.setText(this.mboundView5,
                PersonalizedRecHelper.isEnabled()
                ? this.mboundView5.getResources().getString(R.string.junior_homepage_rendavel_students_rec)
                : this.mboundView5.getResources().getString(R.string.junior_homepage_rendavel_students)
            );
            TextViewBindingAdapter.setText(this.mboundView9,
                PersonalizedRecHelper.isEnabled()
                ? this.mboundView9.getResources().getString(R.string.junior_homepage_rendavel_cartoon_rec)
                : this.mboundView9.getResources().getString(R.string.junior_homepage_rendavel_cartoon)
            );
            TextViewBindingAdapter.setText(this.pendingUrl,
                PersonalizedRecHelper.isEnabled()
                ? this.pendingUrl.getResources().getString(R.string.junior_homepage_picture_book_daily_rec)
                : this.pendingUrl.getResources().getString(R.string.junior_homepage_picture_book_daily)
            );
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // The list goes to secondGroupView even while the container is hidden, and it is null
            // when the LiveData or its value is null.
            KotlinExtKt.bindData(this.secondGroupView, listElvSecond);
            KotlinExtKt.setVisible(this.secondGroupContainer, dataVisibilitySecondListElvSecondGetSize3);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The bound value is null when the LiveData or its value is null. Visibility and
            // margin come from the same pass, so they match the value bound here.
            KotlinExtKt.bindData(this.appointmentView, appointmentDataGetValue);
            KotlinExtKt.setVisible(this.appointmentContainer, lessonIntroduceVisibleIsOfficialStudentIntegerDataVisibilityFirstViewGONEViewGONE);
            KotlinExtKt.setTopMargin(this.topMarginView, topMargin);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Runs for bit 0 or a full rebind; with a null list or fewer than 3 items the
            // container is hidden, while the list is still passed to firstGroupView.
            KotlinExtKt.setVisible(this.firstGroupContainer, dataVisibilityFirstListElvFirstGetSize3);
            KotlinExtKt.bindData(this.firstGroupView, listElvFirst);
        }
    }
    // dirty flags: bits 0..2 mark the three LiveData variables, bit 3 a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

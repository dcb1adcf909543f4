/*
 * Gives typed access to the views of the junior home fragment layout. Each inflate or bind call
 * goes through the data-binding base class, which builds the concrete binding for
 * R.layout.junior_home_fragment_main and passes every view with an id into the constructor, which
 * stores it as a public final field. Callers then reach the views through those fields instead of
 * searching the hierarchy. Three LiveData variables, two lists of HomepageThirdGroupData and one
 * AppointmentAndCourseData, go in through abstract setters that a subclass implements, and the
 * getters read the protected backing fields. One instance holds the views of one inflated tree.
 */
package com.rendavel.junior.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rendavel.junior.home.R;

/**
 * Abstract, so only a subclass that supplies the setter bodies can be created, and the constructor
 * is protected, so callers go through the static inflate and bind factories.
 */
public abstract class JuniorHomeFragmentMainBinding extends ViewDataBinding {
    /**
     * Every view field is marked non-null and is final. Each is assigned once in the constructor
     * and never reassigned, so the reference points at the same view for the whole life of the
     * binding.
     */
    @NonNull
    public final com.rendavel.junior.view.AppointmentCardBigView appointmentAndCourseCard;
    @NonNull
    public final com.obvalia.talk.baseui.widgets.AnimationView avHomeLoading;
    @NonNull
    public final com.obvalia.baselogic.banner.ShadowedBannerView bvBanner;
    @NonNull
    public final com.rendavel.junior.view.HomepageThirdGroupView secondGroupView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clBindWeChat;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clMakeupAmount;
    @NonNull
    public final com.rendavel.junior.view.NavigationBarHomepage clNavBar;
    @NonNull
    public final com.rendavel.junior.view.RefundView clRefund;
    @NonNull
    public final android.widget.LinearLayout constrainLeftAdvertise;
    @NonNull
    public final android.widget.LinearLayout constrainRightAdvertise;
    @NonNull
    public final android.widget.FrameLayout flLazyLoading;
    @NonNull
    public final android.widget.FrameLayout flLessonIntroduce;
    @NonNull
    public final android.widget.FrameLayout flRendaVelIntroduce;
    /**
     * goBackupDivider and guideLine are typed as plain View, so only View methods can be called on
     * them without a cast.
     */
    @NonNull
    public final android.view.View goBackupDivider;
    @NonNull
    public final android.view.View guideLine;
    @NonNull
    public final cn.cydevex.ui.widget.list.GridViewInScrollView gvLocked;
    @NonNull
    public final com.rendavel.junior.view.HomepageCourseView appointmentView;
    @NonNull
    public final com.rendavel.junior.view.HomepagerRecTeacherView homepageRecTeacher;
    @NonNull
    public final com.rendavel.junior.view.HomepageTrialCard homepageTrialCard;
    @NonNull
    public final android.view.View imgFreeTrialGuide;
    @NonNull
    public final com.rendavel.junior.view.InteractivePictureBookCardView imgInteractivePicBook;
    @NonNull
    public final com.obvalia.talk.baseui.widgets.CommonAdFloatingButton imvConnectService;
    @NonNull
    public final com.obvalia.baselogic.widgets.ImportantNoticeView invNotice;
    @NonNull
    public final android.widget.ImageView ivBindWeChatAction;
    @NonNull
    public final android.widget.ImageView ivLeftAdvertise;
    @NonNull
    public final android.widget.ImageView ivMakeupAmount;
    @NonNull
    public final android.widget.ImageView ivRightAdvertise;
    @NonNull
    public final android.widget.LinearLayout linearAdvertise;
    @NonNull
    public final android.widget.LinearLayout secondGroupContainer;
    @NonNull
    public final android.widget.LinearLayout llLocked;
    @NonNull
    public final android.widget.LinearLayout llPayfishIntroduce;
    @NonNull
    public final android.widget.LinearLayout firstGroupContainer;
    @NonNull
    public final android.widget.LinearLayout appointmentContainer;
    @NonNull
    public final com.obvalia.talk.baseui.widgets.ObservableScrollView nestedScrollView;
    /**
     * Has the same type as secondGroupView, so swapping these two constructor arguments would
     * still compile and would bind each field to the other view.
     */
    @NonNull
    public final com.rendavel.junior.view.HomepageThirdGroupView firstGroupView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerViewTabBanner;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final android.widget.RelativeLayout extraTagView;
    @NonNull
    public final android.widget.FrameLayout topMarginView;
    @NonNull
    public final com.rendavel.junior.view.HomepageTopCard topCard;
    @NonNull
    public final android.widget.TextView tvBindWeChatContent;
    @NonNull
    public final android.widget.TextView tvBindWeChatTitle;
    @NonNull
    public final android.widget.TextView tvGovBackup;
    @NonNull
    public final android.widget.TextView tvGovBackup2;
    @NonNull
    public final android.widget.TextView tvIcp;
    @NonNull
    public final android.widget.TextView tvLeftAdvertise;
    @NonNull
    public final android.widget.TextView tvLessonIntroduce;
    @NonNull
    public final android.widget.TextView pendingUrl;
    @NonNull
    public final android.widget.TextView tvRendaVelIntroduce;
    @NonNull
    public final android.widget.TextView tvRightAdvertise;

    @Nullable
    protected androidx.lifecycle.LiveData<java.util.ArrayList<com.rendavel.junior.model.HomepageThirdGroupData>> mFirstGroupData;

    /**
     * Backing field for getSecondGroupData. It has the same element type as mFirstGroupData and is
     * likewise null until something is stored.
     */
    @Nullable
    protected androidx.lifecycle.LiveData<java.util.ArrayList<com.rendavel.junior.model.HomepageThirdGroupData>> mSecondGroupData;

    /**
     * Backing field for getAppointmentData. It holds a single AppointmentAndCourseData rather than
     * a list and is null until set.
     */
    @Nullable
    protected androidx.lifecycle.LiveData<com.rendavel.junior.model.AppointmentAndCourseData> mAppointmentData;

    /**
     * Takes the base-class arguments, then one view per field in the order the fields are
     * declared. A subclass must keep exactly this order, because many parameters share a type (ten
     * are TextViews, for instance) and a misordered pair would compile silently.
     */
    protected JuniorHomeFragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.rendavel.junior.view.AppointmentCardBigView appointmentAndCourseCard
        , com.obvalia.talk.baseui.widgets.AnimationView avHomeLoading
        , com.obvalia.baselogic.banner.ShadowedBannerView bvBanner
        , com.rendavel.junior.view.HomepageThirdGroupView secondGroupView
        , androidx.constraintlayout.widget.ConstraintLayout clBindWeChat
        , androidx.constraintlayout.widget.ConstraintLayout clMakeupAmount
        , com.rendavel.junior.view.NavigationBarHomepage clNavBar
        , com.rendavel.junior.view.RefundView clRefund
        , android.widget.LinearLayout constrainLeftAdvertise
        , android.widget.LinearLayout constrainRightAdvertise
        , android.widget.FrameLayout flLazyLoading
        , android.widget.FrameLayout flLessonIntroduce
        , android.widget.FrameLayout flRendaVelIntroduce
        , android.view.View goBackupDivider
        , android.view.View guideLine
        , cn.cydevex.ui.widget.list.GridViewInScrollView gvLocked
        , com.rendavel.junior.view.HomepageCourseView appointmentView
        , com.rendavel.junior.view.HomepagerRecTeacherView homepageRecTeacher
        , com.rendavel.junior.view.HomepageTrialCard homepageTrialCard
        , android.view.View imgFreeTrialGuide
        , com.rendavel.junior.view.InteractivePictureBookCardView imgInteractivePicBook
        , com.obvalia.talk.baseui.widgets.CommonAdFloatingButton imvConnectService
        , com.obvalia.baselogic.widgets.ImportantNoticeView invNotice
        , android.widget.ImageView ivBindWeChatAction
        , android.widget.ImageView ivLeftAdvertise
        , android.widget.ImageView ivMakeupAmount
        , android.widget.ImageView ivRightAdvertise
        , android.widget.LinearLayout linearAdvertise
        , android.widget.LinearLayout secondGroupContainer
        , android.widget.LinearLayout llLocked
        , android.widget.LinearLayout llPayfishIntroduce
        , android.widget.LinearLayout firstGroupContainer
        , android.widget.LinearLayout appointmentContainer
        , com.obvalia.talk.baseui.widgets.ObservableScrollView nestedScrollView
        , com.rendavel.junior.view.HomepageThirdGroupView firstGroupView
        , androidx.recyclerview.widget.RecyclerView recyclerViewTabBanner
        , com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout
        , android.widget.RelativeLayout extraTagView
        , android.widget.FrameLayout topMarginView
        , com.rendavel.junior.view.HomepageTopCard topCard
        , android.widget.TextView tvBindWeChatContent
        , android.widget.TextView tvBindWeChatTitle
        , android.widget.TextView tvGovBackup
        , android.widget.TextView tvGovBackup2
        , android.widget.TextView tvIcp
        , android.widget.TextView tvLeftAdvertise
        , android.widget.TextView tvLessonIntroduce
        , android.widget.TextView pendingUrl
        , android.widget.TextView tvRendaVelIntroduce
        , android.widget.TextView tvRightAdvertise) {
        // Java requires this call to come first. The base class records the component, the root
        // view and the local field count before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.appointmentAndCourseCard = appointmentAndCourseCard;
        this.avHomeLoading = avHomeLoading;
        this.bvBanner = bvBanner;
        this.secondGroupView = secondGroupView;
        this.clBindWeChat = clBindWeChat;
        this.clMakeupAmount = clMakeupAmount;
        this.clNavBar = clNavBar;
        this.clRefund = clRefund;
        this.constrainLeftAdvertise = constrainLeftAdvertise;
        this.constrainRightAdvertise = constrainRightAdvertise;
        this.flLazyLoading = flLazyLoading;
        this.flLessonIntroduce = flLessonIntroduce;
        this.flRendaVelIntroduce = flRendaVelIntroduce;
        this.goBackupDivider = goBackupDivider;
        this.guideLine = guideLine;
        this.gvLocked = gvLocked;
        this.appointmentView = appointmentView;
        this.homepageRecTeacher = homepageRecTeacher;
        this.homepageTrialCard = homepageTrialCard;
        this.imgFreeTrialGuide = imgFreeTrialGuide;
        this.imgInteractivePicBook = imgInteractivePicBook;
        this.imvConnectService = imvConnectService;
        this.invNotice = invNotice;
        this.ivBindWeChatAction = ivBindWeChatAction;
        this.ivLeftAdvertise = ivLeftAdvertise;
        this.ivMakeupAmount = ivMakeupAmount;
        this.ivRightAdvertise = ivRightAdvertise;
        this.linearAdvertise = linearAdvertise;
        this.secondGroupContainer = secondGroupContainer;
        this.llLocked = llLocked;
        this.llPayfishIntroduce = llPayfishIntroduce;
        this.firstGroupContainer = firstGroupContainer;
        this.appointmentContainer = appointmentContainer;
        this.nestedScrollView = nestedScrollView;
        this.firstGroupView = firstGroupView;
        this.recyclerViewTabBanner = recyclerViewTabBanner;
        this.refreshLayout = refreshLayout;
        this.extraTagView = extraTagView;
        this.topMarginView = topMarginView;
        this.topCard = topCard;
        this.tvBindWeChatContent = tvBindWeChatContent;
        this.tvBindWeChatTitle = tvBindWeChatTitle;
        this.tvGovBackup = tvGovBackup;
        this.tvGovBackup2 = tvGovBackup2;
        this.tvIcp = tvIcp;
        this.tvLeftAdvertise = tvLeftAdvertise;
        this.tvLessonIntroduce = tvLessonIntroduce;
        this.pendingUrl = pendingUrl;
        this.tvRendaVelIntroduce = tvRendaVelIntroduce;
        this.tvRightAdvertise = tvRightAdvertise;
    }

    /**
     * How the value is stored and applied to the views is left to the implementing subclass. Null
     * is accepted.
     */
    public abstract void setFirstGroupData(@Nullable androidx.lifecycle.LiveData<java.util.ArrayList<com.rendavel.junior.model.HomepageThirdGroupData>> firstGroupData);

    /**
     * Returns the field as last stored, or null if nothing was stored. It does not unwrap the
     * LiveData, so callers read the list through getValue or an observer.
     */
    @Nullable
    public androidx.lifecycle.LiveData<java.util.ArrayList<com.rendavel.junior.model.HomepageThirdGroupData>> getFirstGroupData() {
        return mFirstGroupData;
    }

    /**
     * Counterpart of setFirstGroupData for the second list, with the same nullability.
     */
    public abstract void setSecondGroupData(@Nullable androidx.lifecycle.LiveData<java.util.ArrayList<com.rendavel.junior.model.HomepageThirdGroupData>> secondGroupData);

    @Nullable
    public androidx.lifecycle.LiveData<java.util.ArrayList<com.rendavel.junior.model.HomepageThirdGroupData>> getSecondGroupData() {
        return mSecondGroupData;
    }

    /**
     * Sets the appointment LiveData. Null is allowed, as it is for the group setters.
     */
    public abstract void setAppointmentData(@Nullable androidx.lifecycle.LiveData<com.rendavel.junior.model.AppointmentAndCourseData> appointmentData);

    @Nullable
    public androidx.lifecycle.LiveData<com.rendavel.junior.model.AppointmentAndCourseData> getAppointmentData() {
        return mAppointmentData;
    }

    /**
     * Uses the process-wide default binding component, then defers to the four-argument form. With
     * attachToRoot true the inflated tree is added to root; otherwise root only supplies layout
     * parameters.
     */
    @NonNull
    public static JuniorHomeFragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This is the one overload that names the layout resource. inflateInternal inflates
     * R.layout.junior_home_fragment_main through DataBindingUtil and returns the binding created
     * for it, typed by the explicit type argument.
     */
    @NonNull
    public static JuniorHomeFragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<JuniorHomeFragmentMainBinding>inflateInternal(inflater, R.layout.junior_home_fragment_main, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the returned root gets no parent layout
     * parameters until the caller adds it to a view group.
     */
    @NonNull
    public static JuniorHomeFragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one. The layout id
     * lets the base class pick the matching binding, and the cast fails if the result is of
     * another type.
     */
    public static JuniorHomeFragmentMainBinding bind(@NonNull View view) {
        return (JuniorHomeFragmentMainBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_home_fragment_main);
    }
}

/*
 * Shows one small-class course to a viewer and drives every action on it: loading its detail,
 * choosing a class, buying at the direct or group price, joining or sharing a group buy, entering
 * the classroom, following the teacher, and the owner's menu actions. onCreate calls
 * loadCourseDetail, whose response goes through onCourseLoaded; that parses the course, the
 * teacher profile, the selected class and the group-buy info into fields, then calls the refresh
 * methods that fill the views. Class selection and every purchase or group-buy result come back
 * through refreshBottomButtons. That method reads selectedClass, selectedPrice, groupBuyInfo and
 * groupBuyId to decide which bottom bar is shown. Screens opened with request codes 1002 to 1004
 * report back through onActivityResult.
 */
package com.obvalia.course.detail.multi.ordinary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter;
import cn.cydevex.ui.widget.InfiniteLoopViewPager;
import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCActionSheet;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.chat.MemberInfoManager;
import cn.obvalia.picture.ShowBigPictureActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.country.model.Country;
import com.obvalia.baselogic.country.model.CountryDataManager;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.baselogic.widgets.CopyableTextView;
import com.obvalia.baselogic.widgets.StatusView;
import com.obvalia.course.CoursePhotoActivity;
import com.obvalia.course.CourseStudentActivity;
import com.obvalia.course.ImagePageAdapter;
import com.obvalia.course.R;
import com.obvalia.course.TalkedStudentAdapter;
import com.obvalia.course.base.Course;
import com.obvalia.course.base.CourseClass;
import com.obvalia.course.base.CoursePurchase;
import com.obvalia.course.base.ExtendPrice;
import com.obvalia.course.base.GroupBuyInfo;
import com.obvalia.course.base.Level;
import com.obvalia.course.buy.model.CoursePurchaseBuyOneList;
import com.obvalia.course.category.model.CourseCategory;
import com.obvalia.course.category.model.CourseCategoryManager;
import com.obvalia.course.courseware.CourseWare;
import com.obvalia.course.courseware.SelectCourseWareActivity;
import com.obvalia.course.create.CourseCreateActivity;
import com.obvalia.course.create.list.MyCourseList;
import com.obvalia.course.create.model.CreateType;
import com.obvalia.course.detail.CourseDetailOption;
import com.obvalia.course.list.CourseClassList;
import com.obvalia.course.model.BuCourseParams;
import com.obvalia.course.model.CourseWareRecord;
import com.obvalia.course.operation.CourseOperation;
import com.obvalia.course.share.CourseGroupBuyShareActivity;
import com.obvalia.course.trade.CourseTrade;
import com.obvalia.course.utils.ShareCourseUtil;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.InnerPhoto;
import com.obvalia.image.MemberInfo;
import com.obvalia.image.Picture;
import com.obvalia.log.Param;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.RatingListService;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.ImmersionUtil;
import com.obvalia.talk.profile.follow.FollowManager;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.talk.profile.profile.ServicerStatus;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity for a small-class course. It receives class picks from CourseClassAdapter, updates from
 * the class list through onListUpdate, and follow changes from FollowManager, so it must
 * unregister from the last two in onDestroy.
 */
public class ClassCourseDetailActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding>
        implements View.OnClickListener, CourseClassAdapter.OnCourseClassSelected, BaseList.OnListUpdateListener,
        FollowManager.OnFollowChangedListener {

    private StatusView statusView;
    private TextView durationText;
    private TextView actionText;
    private TextView sellCountText;
    private TextView originalPriceText;
    private TextView priceText;
    private ListView classListView;
    private FrameLayout emptyPromptLayout;
    private LinearLayout picturesContainer;
    /**
     * Full-length copy of the course brief. It is shown alone once expanded, and sits next to
     * signText so the two heights can be compared while measuring.
     */
    private CopyableTextView signLongText;
    /**
     * Short, collapsed copy of the course brief. It holds the same text as signLongText.
     */
    private TextView signText;
    private TextView promptText;
    private FrameLayout signLayout;
    private View dividerView;
    private View pictureLayout;
    private TextView courseNameText;
    private LinearLayout ratingContainer;
    private LinearLayout allCommentLayout;
    private View enterLayout;
    private View studentsLayout;
    private TextView pagePositionText;
    private View scoreLayout;
    private View priceLayout;
    private TextView detailText;
    private TextView allCommentText;
    private GridView studentsGrid;
    private PictureView avatarView;
    private TextView timeLengthText;
    private TextView selectClassText;
    private TextView reviewsScoreText;
    private TextView studentCountText;
    private InfiniteLoopViewPager bannerPager;
    private TextView enterText;
    private View infoLayout;
    private TextView groupBuyTipText;
    private ImageView flagView;
    private TextView ownerSignText;
    private PictureView frameView;
    private TextView pictureCountText;
    private TextView groupBuyPriceText;
    private TextView nicknameText;
    private TextView moreText;
    private TextView followText;
    private TextView directPriceText;
    private View groupBuyLayout;
    private TextView pictureTitleText;
    private View scoreAndTimeLayout;
    private View startGroupBuyLayout;
    private TextView scoreText;
    private View directBuyLayout;

    /**
     * Course passed in through the intent under "Course". Each successful detail load fills it in
     * place through fromJson and its setters.
     */
    private Course course;
    /**
     * Created on the first refreshStudents call and kept afterwards, so the grid adapter is bound
     * only once.
     */
    private CoursePurchaseBuyOneList studentsList;
    private Channel channel;
    /**
     * Read from the "refer" extra; it is forwarded to the buy and collect requests.
     */
    private long referId = 0L;
    /**
     * Courseware progress parsed from "recordinfo". Its chapter id picks which courseware opens
     * first when the picture area is tapped.
     */
    private CourseWareRecord courseWareRecord;
    /**
     * Null when the response has no "coursewareinfos" or the array is empty, never an empty list.
     */
    private ArrayList<CourseWare> courseWares;
    /**
     * Built on the first parse from the course's member info and then reused, so later loads only
     * update its status, score and duration.
     */
    private ServicerProfile teacherProfile;
    /**
     * Class id of the class returned in "classinfo"; it is sent as "lessonId" when entering the
     * classroom.
     */
    private long lessonId = 0L;
    private BaseListAdapter ratingAdapter = null;
    /**
     * Set only on global builds after a load that returned a class. refreshBottomButtons and the
     * enter button then treat the classroom as enterable without checking the purchase.
     */
    private boolean courseLoaded = false;
    /**
     * Class whose price and id drive buying and group buys. It is set by the server's "classinfo"
     * or by a tap in the class list, and cleared before reloading after the course is edited.
     */
    private CourseClass selectedClass;
    /**
     * Price option used for every price display and purchase. It defaults to the course's first
     * extended price and is replaced by the selected class's price when their ids match.
     */
    private ExtendPrice selectedPrice;
    /**
     * Server-backed list of the course's classes. It is created in initData and its updates arrive
     * in onListUpdate.
     */
    private CourseClassList classList;
    /**
     * Set when an invitation's group matches a listed class; onListUpdate clears it again.
     */
    private boolean groupBuyInvited;
    /**
     * Group-buy id from the "group_buy_id" extra or from loadGroupBuyInfo. A value above zero
     * makes refreshBottomButtons load the invite's group, and it is reset to 0 after any group-buy
     * attempt or a failed invite.
     */
    private long groupBuyId;
    /**
     * Current group-buy details from the course detail, an invitation or a class lookup; the
     * group-buy price views and share actions read it.
     */
    private GroupBuyInfo groupBuyInfo;
    /**
     * Set to true only when the course detail carries a group with a nonzero id. It keeps
     * onCourseClassSelected from clearing groupBuyInfo.
     */
    private boolean hasGroupBuy;
    private CourseClassAdapter classAdapter;
    /**
     * True while the brief should be re-measured on each pre-draw. Expanding the brief clears it,
     * and setSignText sets it again.
     */
    private boolean signCollapsible;
    /**
     * Result of the last measurement; it decides whether tapping the short brief expands it.
     */
    private boolean signOverflowing;

    /**
     * Pre-draw check that decides whether the brief needs a "view all" link. While signCollapsible
     * is set, both copies are visible, so their measured heights can be compared before the long
     * copy is hidden.
     */
    private boolean measureSignOverflow() {
        if (signCollapsible) {
            int longHeight = signLongText.getMeasuredHeight();
            int shortHeight = signText.getMeasuredHeight();
            signLongText.setVisibility(View.GONE);
            signText.setVisibility(View.VISIBLE);

            // Overflow means the long copy is taller by at least one text line's size. For
            // example, with 14px text, heights of 120 and 60 differ by 60 >= 14, so the link
            // shows; heights of 60 and 60 hide it.
            if (longHeight - shortHeight >= signText.getTextSize()) {
                moreText.setVisibility(View.VISIBLE);
                moreText.setText(getString(R.string.view_all));
                signOverflowing = true;
            } else {
                moreText.setVisibility(View.GONE);
                signOverflowing = false;
            }
        }
        // Returning true always lets the frame draw, whether or not a measurement ran.
        return true;
    }

    @SensorsDataInstrumented
    private void showFullSign(View v) {
        UMAnalyticsHelper.onEvent(this, "Mini_Class", "课程简介展开");
        signCollapsible = false;
        signLongText.setVisibility(View.VISIBLE);
        signText.setVisibility(View.GONE);
        moreText.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTeacherAvatarClick(View v) {
        UMAnalyticsHelper.onEvent(this, "Mini_Class", "点击老师头像（老师小班课）");
        ProfileService service = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
        if (null != service) {
            service.openProfile(this, teacherProfile);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Callback of the late-start confirmation dialog in onBuyClick; buying goes ahead only on
     * confirm.
     */
    private void onBuyConfirmed(boolean isConfirm) {
        if (isConfirm) {
            buyCourse();
        }
    }

    /**
     * Builds the launch intent from the course and the option fields. initData reads back the
     * "Course", "channel", "group_buy_id" and "refer" extras.
     */
    public static void start(Context context, Course course, CourseDetailOption option) {
        Intent intent = new Intent(context, ClassCourseDetailActivity.class);
        intent.putExtra("Course", course);
        intent.putExtra("has_purchased", option.hasPurchased);
        intent.putExtra("channel", option.channel.getValue());
        intent.putExtra("group_buy_id", option.groupBuyId);
        intent.putExtra("refer", option.refer);
        context.startActivity(intent);
    }

    /**
     * Fills the course and this activity's course-related fields from the detail response. The
     * "ent" object carries course data and "ext" carries users, courseware and class info.
     * parseServicerProfile must run after this, because it builds the teacher profile from the
     * member info set here.
     */
    private void parseCourseDetail(Course course, JSONObject object) {
        JSONObject ent = object.optJSONObject("ent");
        JSONObject ext = object.optJSONObject("ext");

        JSONObject info = ent.optJSONObject("info");
        course.fromJson(info);

        JSONArray users = ext.optJSONArray("users");

        // Maps users by id and keeps the first entry for a repeated id, so the teacher lookup
        // below sees a single record per user.
        HashMap<Long, MemberInfo> memberInfoHashMap = new HashMap<>();
        for (int i = 0; i < users.length(); i++) {
            MemberInfo memberInfo = new MemberInfo().fromJson(users.optJSONObject(i));
            if (!memberInfoHashMap.containsKey(memberInfo.getUserId())) {
                memberInfoHashMap.put(memberInfo.getUserId(), memberInfo);
            }
        }

        // Uses the teacher's own record when the teacher id is known and listed; otherwise it
        // falls back to the first user in the array.
        if (course.getTeacherId() != 0 && memberInfoHashMap.containsKey(course.getTeacherId())) {
            course.setMemberInfo(memberInfoHashMap.get(course.getTeacherId()));
        } else {
            course.setMemberInfo(new MemberInfo().fromJson(users.optJSONObject(0)));
        }

        CourseCategoryManager.instance().addItem(new CourseCategory().parse(ent.optJSONObject("category")));
        course.setCoursePurchase(new CoursePurchase().fromJson(ent.optJSONObject("buyinfo")));
        course.parseSepScores(ent.optJSONObject("score"));
        // The duration object is built from the integer at "price"; it is not read from a duration
        // field.
        course.setDuration(new Course.Duration(ent.optInt("price")));
        course.setEnabled(ent.optBoolean("collect", false));
        course.setFlag(ent.optInt("teachercount"));
        courseWareRecord = new CourseWareRecord().parse(ext.optJSONObject("recordinfo"));
        parseCourseWares(ext.optJSONArray("coursewareinfos"));

        // hasGroupBuy is only ever set to true here and never back to false, so once a
        // course-level group has loaded it stays flagged for the activity's lifetime.
        groupBuyInfo = new GroupBuyInfo().fromJson(ent.optJSONObject("groupbuyinfo"));
        if (groupBuyInfo.getGroupId() != 0) {
            hasGroupBuy = true;
        }
        if (ext.has("classinfo")) {
            // A class id of 0 means no class was returned, so selectedClass is cleared rather than
            // kept as an empty object.
            selectedClass = new CourseClass().fromJson(ext.optJSONObject("classinfo"));
            if (selectedClass.getClassId() == 0) {
                selectedClass = null;
            } else {
                // Resolves the class's teacher ids to profiles from the same response and records
                // the class id as the lesson to enter.
                selectedClass.setTeachers(buildClassServicers(selectedClass.getTeacherIds(), object));
                lessonId = selectedClass.getClassId();
            }
        }

        // Pushes every user from the response to the shared member-info cache, including repeated
        // ids the map above skipped.
        for (int i = 0; i < users.length(); i++) {
            MemberInfoManager.getInstance().updateFromServer(new MemberInfo().fromJson(users.optJSONObject(i)));
        }
    }

    /**
     * Rebuilds courseWares from scratch, so a reload never mixes old and new entries.
     */
    private void parseCourseWares(JSONArray array) {
        if (null == array || array.length() == 0) {
            courseWares = null;
            return;
        }

        courseWares = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            courseWares.add(new CourseWare().parse(array.optJSONObject(i)));
        }
    }

    /**
     * Updates the teacher profile with status, score and teaching duration from the same detail
     * response.
     */
    private void parseServicerProfile(Course course, JSONObject object) {
        if (null == teacherProfile) {
            teacherProfile = new ServicerProfile(course.getMemberInfo());
        }
        JSONObject ent = object.optJSONObject("ent");
        teacherProfile.setStatus(ent.optInt("status"));
        JSONObject ext = object.optJSONObject("ext");

        // Stops at the first score entry whose uid matches the teacher. Entries for other teachers
        // are ignored and the score stays unchanged if none matches.
        JSONArray idScore = ext.optJSONArray("userscore");
        JSONObject tmp;
        for (int i = 0; i < idScore.length(); i++) {
            tmp = idScore.optJSONObject(i);
            if (tmp.optLong("uid") == teacherProfile.getUserId()) {
                teacherProfile.setScore((float) tmp.optDouble("score"));
                teacherProfile.parseScoreTeachers(tmp);
                break;
            }
        }

        // Indexes durations by uid. A later entry for the same uid overwrites an earlier one, and
        // only the teacher's entry is applied.
        HashMap<Long, Course.Duration> durations = new HashMap<>();
        JSONArray durs = ext.optJSONArray("durs");
        if (null != durs && durs.length() > 0) {
            for (int i = 0; i < durs.length(); i++) {
                Course.Duration duration = new Course.Duration().fromJson(durs.optJSONObject(i));
                durations.put(duration.getUid(), duration);
            }
        }

        Course.Duration duration = durations.get(teacherProfile.getUserId());
        if (duration != null) {
            teacherProfile.setDuration(duration.getDuration());
        }
    }

    /**
     * Builds a profile for every user in the response, with score data attached when a matching
     * "userscore" entry exists. It returns only those whose id is in serviceIds, in serviceIds
     * order. For example, ids [7, 3, 9] with users 3 and 7 present give [7, 3]; id 9 is skipped.
     */
    private ArrayList<ServicerProfile> buildClassServicers(ArrayList<Long> serviceIds, JSONObject object) {
        ArrayList<ServicerProfile> profiles = new ArrayList<>();

        JSONObject ext = object.optJSONObject("ext");
        JSONArray scores = ext.optJSONArray("userscore");
        JSONArray users = ext.optJSONArray("users");

        HashMap<Long, JSONObject> scoreMap = new HashMap<>();
        HashMap<Long, ServicerProfile> servicerProfileHashMap = new HashMap<>();
        for (int i = 0; i < scores.length(); i++) {
            JSONObject score = scores.optJSONObject(i);
            scoreMap.put(score.optLong("uid"), score);
        }

        for (int i = 0; i < users.length(); i++) {
            MemberInfo memberInfo = new MemberInfo().fromJson(users.optJSONObject(i));
            ServicerProfile servicerProfile = new ServicerProfile(memberInfo);
            servicerProfile.parseScoreTeachers(scoreMap.get(servicerProfile.getUserId()));

            JSONObject score = scoreMap.get(servicerProfile.getUserId());
            if (score != null) {
                servicerProfile.setScore((float) score.optDouble("score"));
            }

            servicerProfileHashMap.put(servicerProfile.getUserId(), servicerProfile);
        }

        for (Long id : serviceIds) {
            ServicerProfile sp = servicerProfileHashMap.get(id.longValue());
            if (sp != null) {
                profiles.add(sp);
            }
        }

        return profiles;
    }

    /**
     * Shows a transparent progress HUD and requests the course detail, sending the selected
     * class's level id or 0 when no class is selected. onCourseLoaded dismisses the HUD.
     */
    private void loadCourseDetail() {
        XCProgressHUD.showTransparent(this, true);
        CourseOperation.getCourseDetail(this, 0L, channel, course.getCourseId(),
                selectedClass == null ? 0 : selectedClass.getLevelId(),

                httpTask -> onCourseLoaded(httpTask));
    }

    /**
     * Logs an analytics event, then shares the course along with any group-buy info currently
     * held.
     */
    private void shareCourse() {
        UMAnalyticsHelper.onEvent(this, "Mini_Class", "右上角点击分享");
        ShareCourseUtil.shareCourse(this, course,
                groupBuyInfo, null);
    }

    /**
     * Shows the direct and group prices of the selected price option, with only the amount inside
     * the currency template enlarged to 18sp. The enlarged span starts at the amount's index in
     * the formatted string and runs for the amount's length.
     */
    private void refreshNormalPrice() {
        String direct = FormatUtils.formatCents(selectedPrice.getDirectPrice());
        String d = getString(R.string.money_unit, direct);
        directPriceText.setText(SpanUtils.setAbsoluteSize(d.indexOf(direct), direct.length(), d, AndroidPlatformUtil.spToPx(18.0F, this)));

        String group = FormatUtils.formatCents(selectedPrice.getPrice());
        String g = getString(R.string.money_unit, group);
        groupBuyPriceText.setText(SpanUtils.setAbsoluteSize(g.indexOf(group), group.length(), g, AndroidPlatformUtil.spToPx(18.0F, this)));
        // A positive remaining-member count is shown in the tip; zero or less uses the alternative
        // tip text.
        if (selectedPrice.getGroupLeftCn() > 0) {
            groupBuyTipText.setText(getString(R.string.course_group_buy_text, selectedPrice.getGroupLeftCn()));
        } else {
            groupBuyTipText.setText(getString(R.string.course_group_buy_text2));
        }
    }

    /**
     * Same layout as refreshNormalPrice, but the prices and remaining count come from
     * groupBuyInfo.
     */
    private void refreshGroupBuyPrice() {
        String direct = FormatUtils.formatCents(groupBuyInfo.getDirectPrice());
        String d = getString(R.string.money_unit, direct);
        directPriceText.setText(SpanUtils.setAbsoluteSize(d.indexOf(direct), direct.length(), d, AndroidPlatformUtil.spToPx(18.0F, this)));

        String group = FormatUtils.formatCents(groupBuyInfo.getPrice());
        String g = getString(R.string.money_unit, group);
        groupBuyPriceText.setText(SpanUtils.setAbsoluteSize(g.indexOf(group), group.length(), g, AndroidPlatformUtil.spToPx(18.0F, this)));
        if (groupBuyInfo.getGroupLeftCn() > 0) {
            groupBuyTipText.setText(getString(R.string.course_group_buy_text, groupBuyInfo.getGroupLeftCn()));
        } else {
            groupBuyTipText.setText(getString(R.string.course_group_buy_text2));
        }
    }

    /**
     * Entry point for buying; a class must be selected first. Start times are in seconds and are
     * multiplied by 1000 to compare with the clock in milliseconds. For example, a start of
     * 1,000,000 s becomes 1,000,000,000 ms; if that is already past, the user must confirm before
     * buying.
     */
    private void onBuyClick() {
        if (null == selectedClass) {
            RendavelToastUtils.instance.showLongToastRes(R.string.class_course_select_class_tip);
            return;
        }
        if (selectedClass.getStartTime() * 1000L < System.currentTimeMillis()) {
            SDAlertDlg.showMessage(getString(R.string.class_course_buy_course_dialog_message), this, isConfirmed -> onBuyConfirmed(isConfirmed));
        } else {
            buyCourse();
        }
    }

    /**
     * Picks the bottom bar. It shows the enter button when the classroom can be entered, nothing
     * on global builds or when the class is full, group-buy controls when a direct price exists,
     * and otherwise a plain purchase button. The group branch either shows the existing group's
     * invite state or loads group info for an invite or for the selected class.
     */
    private void refreshBottomButtons() {
        // courseLoaded lets global builds show the enter button even without a purchase that
        // passes canEnterClassroom.
        if (courseLoaded || canEnterClassroom()) {
            enterLayout.setVisibility(View.VISIBLE);
            groupBuyLayout.setVisibility(View.INVISIBLE);
            enterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.enter_classsroom_white, 0, 0, 0);
            enterText.setText(getString(R.string.go_in_class_room));
        } else if (BaseApp.isGlobalBuild() || (null != selectedClass && selectedClass.isFull())) {
            enterLayout.setVisibility(View.INVISIBLE);
            groupBuyLayout.setVisibility(View.INVISIBLE);

        } else if (selectedPrice.getDirectPrice() > 0) {
            groupBuyLayout.setVisibility(View.VISIBLE);
            enterLayout.setVisibility(View.INVISIBLE);

            // An existing group turns the bar into an invite button: groupBuyId is reset, direct
            // buying is hidden and class selection is locked, so the group stays on its class.
            if (null != groupBuyInfo && groupBuyInfo.getGroupId() > 0) {
                groupBuyId = 0;
                directBuyLayout.setVisibility(View.GONE);
                classAdapter.setSelectable(false);
                startGroupBuyLayout.setBackgroundResource(R.drawable.bg_green_selector);
                groupBuyPriceText.setVisibility(View.GONE);
                if (groupBuyInfo.getGroupLeftCn() > 0) {
                    groupBuyTipText.setText(getString(R.string.course_group_invite_button, groupBuyInfo.getGroupLeftCn()));
                } else {
                    groupBuyTipText.setText(getString(R.string.course_group_invite_button2));
                }
            } else {
                // An invitation id that is still pending is checked first; otherwise the selected
                // class's own group is looked up.
                if (groupBuyId > 0) {
                    loadGroupBuyInfoForInvite();
                } else {
                    loadGroupBuyInfo();
                }
            }
        } else {
            enterLayout.setVisibility(View.VISIBLE);
            groupBuyLayout.setVisibility(View.INVISIBLE);
            enterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            enterText.setText(getString(R.string.servicer_profile_activity_purchase2));
        }
    }

    /**
     * Adds one 60dp thumbnail wrapped in a layout with 1px padding on a grey background, which
     * draws a one-pixel frame. The first thumbnail has no left margin and later ones have 8dp, so
     * three thumbnails take 3 × 62px frames plus two gaps.
     */
    private void addPictureThumb(InnerPhoto p, final int position) {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setBackgroundResource(R.color.text_color_e5);
        linearLayout.setPadding(1, 1, 1, 1);
        if (position == 0) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(AndroidPlatformUtil.dpToPx(8.0F, this), 0, 0, 0);
        }
        linearLayout.setLayoutParams(layoutParams);

        PictureView pictureView = new PictureView(this);
        pictureView.setLayoutParams(new LinearLayout.LayoutParams(AndroidPlatformUtil.dpToPx(60.0F, this),
                AndroidPlatformUtil.dpToPx(60.0F, this)));
        pictureView.setData(p.getTinyPicture(this));
        // The thumbnail's index is captured so onPictureClick opens the large viewer at the same
        // picture.
        pictureView.setOnClickListener(v -> onPictureClick(position, v));
        linearLayout.addView(pictureView);
        picturesContainer.addView(linearLayout);
    }

    /**
     * Starts a purchase of the selected class. It requires selectedClass to be non-null, which
     * onBuyClick checks. The amount is the direct price when positive, else the group price,
     * converted from cents, e.g. 9900 / 100F = 99.0.
     */
    private void buyCourse() {
        UMAnalyticsHelper.onEvent(this, "Mini_Class", "点击购买按钮（老师小班课）");
        BuCourseParams params = new BuCourseParams(course.getCourseId(), CourseType.kOrdinaryClass,
                new Level(selectedClass.getLevelId()),
                (selectedPrice.getDirectPrice() > 0 ? selectedPrice.getDirectPrice() : selectedPrice.getPrice()) / 100F, selectedPrice,
                0, referId, false);
        CourseTrade.buyCourse(this, params, channel, null, selectedClass, httpTask -> {
            onBuyCourseResult(httpTask);
        }, new CourseTrade.OnBuyCourseRecharge() {
            @Override
            public void onRechargeRequired(double amount) {
                UMAnalyticsHelper.onEvent(ClassCourseDetailActivity.this, "Mini_Class", "去充值按钮点击（老师小班课）");
                // A shortfall opens the recharge screen for the missing amount under request code
                // 1001.
                ARouter.getInstance().build("/pay/recharge/activity").withDouble("amount", amount).navigation(ClassCourseDetailActivity.this, 1001);
            }

            @Override
            public void onCancel() {
                UMAnalyticsHelper.onEvent(ClassCourseDetailActivity.this, "Mini_Class", "去充值情况下取消按钮点击（老师小班课）");
            }
        });
    }

    /**
     * Validates the invitation group in groupBuyId. The invite is used only when its class is in
     * the loaded class list; a failure, a null result or no matching class clears groupBuyId, and
     * the null and no-match cases fall back to the selected class's own group.
     */
    private void loadGroupBuyInfoForInvite() {
        XCProgressHUD.show(this);
        CourseTrade.getGroupBuyInfo(this, groupBuyId, new CourseTrade.OnGetGroupBuyInfo() {
            @Override
            public void onFailed2(String error) {
                XCProgressHUD.dismiss(ClassCourseDetailActivity.this);
                groupBuyId = 0;
                // On failure the normal prices are shown and the error is toasted; no class-group
                // lookup is made.
                refreshNormalPrice();
                RendavelToastUtils.instance.showLongToast(error);
            }

            @Override
            public void onSuccess(GroupBuyInfo groupBuyInfo) {
                XCProgressHUD.dismiss(ClassCourseDetailActivity.this);
                if (groupBuyInfo == null) {
                    groupBuyId = 0;
                    loadGroupBuyInfo();
                    UMAnalyticsHelper.onEvent(ClassCourseDetailActivity.this, "Mini_Class", "无效邀请下的页面进入");
                    return;
                }
                for (int i = 0; i < classList.itemCount(); i++) {
                    CourseClass classCourse = classList.itemAt(i);
                    if (classCourse.getClassId() == groupBuyInfo.getClassId()) {
                        // Adopts the invite's group, marks it as invited and replaces the matching
                        // class in the list so it redraws, then shows the group prices.
                        ClassCourseDetailActivity.this.groupBuyInfo = groupBuyInfo;
                        groupBuyInvited = true;
                        classList.replaceItem(classCourse);
                        refreshGroupBuyPrice();
                        UMAnalyticsHelper.onEvent(ClassCourseDetailActivity.this, "Mini_Class", "有效邀请下的页面进入");
                        return;
                    }
                }
                UMAnalyticsHelper.onEvent(ClassCourseDetailActivity.this, "Mini_Class", "无效邀请下的页面进入");
                groupBuyId = 0;
                loadGroupBuyInfo();
            }
        });
    }

    /**
     * Looks up the group buy for the selected class's id. With no group or a group id of 0 the
     * normal prices are shown; otherwise its id and details are stored and the group prices are
     * shown.
     */
    private void loadGroupBuyInfo() {
        CourseTrade.getClassGroupBuyInfo(this, course.getCourseId(), selectedClass.getClassId(), new CourseTrade.OnGetGroupBuyInfo() {
            @Override
            public void onFailed2(String error) {
                refreshNormalPrice();
            }

            @Override
            public void onSuccess(GroupBuyInfo groupBuyInfo) {
                if (groupBuyInfo == null || groupBuyInfo.getGroupId() == 0) {
                    refreshNormalPrice();
                    return;
                }

                groupBuyId = groupBuyInfo.getGroupId();
                ClassCourseDetailActivity.this.groupBuyInfo = groupBuyInfo;
                refreshGroupBuyPrice();
            }
        });
    }

    /**
     * Joins the group with the given id, or starts a purchase through the group endpoint when the
     * id is 0. It logs an analytics event only for a positive id, and sends the group price
     * converted from cents plus the selected price's id, period and class.
     */
    private void startGroupBuy(long groupBuyId) {
        if (selectedClass == null) {
            RendavelToastUtils.instance.showLongToastRes(R.string.class_course_select_class_tip);
            return;
        }
        if (groupBuyId > 0) {
            UMAnalyticsHelper.onEvent(this, "Mini_Class", "有效邀请下的参团点击");
        }

        CourseTrade.buyGroupCourse(this, groupBuyId, course.getCourseId(),
                selectedPrice.getPrice() / 100F,
                null, selectedPrice.getPriceId(), selectedPrice.getPeriod(), 0, selectedClass != null ?
                        selectedClass.getClassId() : 0,

                httpTask -> onGroupBuyResult(httpTask),
                new CourseTrade.OnBuyCourseRecharge() {
                    @Override
                    public void onRechargeRequired(double amount) {
                        // A shortfall opens recharge under request code 1004; a successful return
                        // retries startGroupBuy in onActivityResult.
                        ARouter.getInstance().build("/pay/recharge/activity").withDouble("amount", amount).navigation(ClassCourseDetailActivity.this, 1004);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * True only when purchase info exists, it is purchased, its service type is 0 and its
     * remaining hours are not 0; any missing condition falls through to buying.
     */
    private boolean canEnterClassroom() {
        return (null != course.getCoursePurchase() && course.getCoursePurchase().isPurchased()
                && course.getCoursePurchase().getServiceType() == 0
                && course.getCoursePurchase().getLeftHours() != 0);
    }

    /**
     * The students list is created once, limited to 7 entries to fill the 7-column grid set up in
     * initViews. When the course has no sales the section is hidden and no request is made;
     * otherwise the title shows the sale count and the list refreshes.
     */
    private void refreshStudents() {
        if (null == studentsList) {
            studentsList = new CoursePurchaseBuyOneList(course.getCourseId());
            studentsList.setLimit(7);
            studentsGrid.setAdapter(new TalkedStudentAdapter(this, studentsList));
        }
        if (course.getSell() == 0) {
            studentsLayout.setVisibility(View.GONE);
        } else {
            studentsLayout.setVisibility(View.VISIBLE);
            studentCountText.setText(String.format(Locale.getDefault(), "%s(%d)", getString(R.string.my_favourite_title_student), course.getSell()));
            studentsList.refresh();
        }
    }

    /**
     * Shows the followed or not-followed style from FollowManager's state for the teacher id,
     * which onCourseLoaded seeds from the course.
     */
    private void refreshFollowButton() {
        if (FollowManager.getInstance().isFollowed(course.getTeacherId())) {
            followText.setText(getString(R.string.already_followed));
            followText.setTextColor(getResources().getColor(R.color.text_color_92));
            followText.setBackgroundResource(R.drawable.bg_multiline_edit_selector);
        } else {
            followText.setText(getString(R.string.favourite));
            followText.setTextColor(getResources().getColor(R.color.main_yellow));
            followText.setBackgroundResource(R.drawable.bg_multiline_edit_selector_yellow);
        }
    }

    /**
     * Shows the total picture count but at most three thumbnails. For example, 5 pictures display
     * "5" with thumbnails 0 to 2; the old thumbnails are removed first so a reload does not
     * duplicate them.
     */
    private void refreshPictures() {
        if (course.getPictures().size() > 0) {
            pictureTitleText.setText(getString(R.string.course_pic_title));
            pictureLayout.setVisibility(View.VISIBLE);
            pictureCountText.setText(String.format(Locale.getDefault(),
                    "%d", course.getPictures().size()));
            picturesContainer.removeAllViews();
            for (int i = 0; i < Math.min(course.getPictures().size(), 3); i++) {
                addPictureThumb(course.getPictures().get(i), i);
            }
        } else {
            pictureLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the course score only when it is positive; the format call appends a closing
     * parenthesis after the rating string. Ratings load only when at least one review exists.
     */
    private void refreshScore() {
        if (course.getScore() > 0.0) {
            reviewsScoreText.setText(String.format(Locale.getDefault(), "%s)", getString(R.string.servicer_profile_format_rating_point2,
                    Float.toString(course.getScore()))));
            reviewsScoreText.setVisibility(View.VISIBLE);
        } else {
            reviewsScoreText.setVisibility(View.GONE);
        }

        if (course.getScoreCn() == 0) {
            scoreLayout.setVisibility(View.GONE);
        } else {
            scoreLayout.setVisibility(View.VISIBLE);
            allCommentText.setText(getString(R.string.servicer_profile_all_comment2));
            loadRatingList();
        }
    }

    /**
     * Creates an adapter for up to 3 ratings of this course. Its update callback,
     * onRatingListUpdate, copies the rows into the container; without the routed service nothing
     * loads.
     */
    private void loadRatingList() {
        RatingListService service = (RatingListService) ARouter.getInstance().build("/rating/service/list/get").navigation();
        if (null == course || null == service) {
            return;
        }
        ratingAdapter = service.createListAdapter(this, 0, course.getCourseId(), 3, false, (isSuccess, hasMore) -> onRatingListUpdate(isSuccess, hasMore));
        ratingAdapter.setFilter("Mini_Class", "评价详情点击");
    }

    /**
     * Sets the brief on both copies and re-arms measurement. Making both visible lets
     * measureSignOverflow compare their heights on the next pre-draw.
     */
    private void setSignText(String text) {
        signCollapsible = true;
        signText.setVisibility(View.VISIBLE);
        signLongText.setVisibility(View.VISIBLE);
        signLongText.setText(text);
        signText.setText(text);
    }

    /**
     * Fills the title, banner, price block and teacher info. It also picks the default price
     * option and passes its id to the class list, which reads the price id for its class data.
     */
    private void refreshCourseInfo() {
        courseNameText.setText(course.getDisplayTitle());

        final ArrayList<InnerPhoto> pictures = new ArrayList<>();
        // The banner falls back to the cover image when the course has no avatar pictures, so the
        // pager is never given an empty list.
        if (course.getAvatars().isEmpty()) {
            pictures.add(course.getCover());

        } else {
            pictures.addAll(course.getAvatars());
        }

        ImagePageAdapter adapter = new ImagePageAdapter(this, pictures);
        bannerPager.setAdapter(adapter);
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (!pictures.isEmpty()) {
                    // Pages are zero-based, so page 0 of 4 shows "1 / 4".
                    pagePositionText.setText(String.format(Locale.getDefault(), "%d / %d", position + 1, pictures.size()));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The first extended price is taken only when none has been chosen yet, so a price matched
        // to the selected class in onCourseLoaded is kept.
        if (null == selectedPrice && !course.getExtendPrices().isEmpty()) {
            selectedPrice = course.getExtendPrices().get(0);
            classList.setPriceId(selectedPrice.getPriceId());
        }

        if (null == selectedPrice) {
            priceLayout.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            if (selectedPrice.getDirectPrice() > 0) {
                actionText.setVisibility(View.VISIBLE);

            } else {
                actionText.setVisibility(View.GONE);
            }

            // A discounted option shows a struck-through original amount: the direct price when
            // positive, else the price's normal-price string.
            if (selectedPrice.isDiscounted()) {
                if (selectedPrice.getDirectPrice() > 0) {
                    originalPriceText.setText(String.format(Locale.getDefault(), "%s%s", getString(R.string.rmb_unit),
                            FormatUtils.formatCents(selectedPrice.getDirectPrice())));
                } else {
                    originalPriceText.setText(String.format(Locale.getDefault(), "%s%s", getString(R.string.rmb_unit),
                            selectedPrice.getNormalPriceString()));
                }

            } else {
                originalPriceText.setText("");
            }

            // The lesson count is the length of the lesson description array and the duration is
            // integer-divided by 60, e.g. 5400 gives 90. The "es" suffix is added only for
            // non-Chinese locales with at least 2 lessons, so 3 lessons get "es" and 1 lesson gets
            // nothing.
            durationText.setText(getString(R.string.course_class_duration,
                    course.getLessonDescJson().length(), course.getLessonDuration() / 60,
                    AndroidPlatformUtil.isChinese() || course.getLessonDescJson().length() < 2 ? "" : "es"));

            priceText.setText(String.format(Locale.getDefault(), "%s%s", getString(R.string.rmb_unit),
                    FormatUtils.formatCents(selectedPrice.getPrice())));

            if (course.getSell() > 0) {
                sellCountText.setVisibility(View.VISIBLE);
                sellCountText.setText(getString(R.string.hand_pick_lesson_buyer_count, course.getSell()));
            } else {
                sellCountText.setVisibility(View.GONE);
            }
            classList.setPriceId(selectedPrice.getPriceId());
        }

        refreshTeacherInfo();
    }

    @SensorsDataInstrumented
    private void onPictureClick(int position, View view) {
        UMAnalyticsHelper.onEvent(this, "Mini_Class", "点击课程图片（老师小班课）");
        ArrayList<Picture> ps = new ArrayList<>();
        for (int i = 0; i < Math.min(3, course.getPictures().size()); i++) {
            ps.add(course.getPictures().get(i).getOriginPicture(this));
        }
        ShowBigPictureActivity.startWithLegacyPictures(this, ps, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * On success it logs which price was bought and reloads the detail so the bar switches to the
     * enter state. If the account has no English name, it asks the user to set one.
     */
    private void onBuyCourseResult(HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            if (selectedPrice.getDirectPrice() > 0) {
                UMAnalyticsHelper.onEvent(this, "Mini_Class", "原价购买成功");
            } else {
                UMAnalyticsHelper.onEvent(this, "Mini_Class", "购买成功（老师小班课）");
            }
            loadCourseDetail();
            if (TextUtils.isEmpty(AccountImpl.getCurrentInstance().getEnglishName())) {
                SDAlertDlg.showMessage(getString(R.string.class_course_buy_course_english_name_tip), this, isConfirmed -> onEnglishNameDialogResult(isConfirmed));
            }

        } else {
            RendavelToastUtils.instance.showLongToast(result.getErrorMessage());
        }
    }

    /**
     * On success it stores the group returned under "ent.info" and opens the share screen with
     * request code 1003. Either way groupBuyId is cleared and the bar is rebuilt.
     */
    private void onGroupBuyResult(HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            UMAnalyticsHelper.onEvent(this, "Mini_Class", "有效邀请下的参团成功");
            groupBuyInfo = new GroupBuyInfo().fromJson(task.result.data.optJSONObject("ent").optJSONObject("info"));
            CourseGroupBuyShareActivity.start(this, course, groupBuyInfo, 1003);
        } else {
            RendavelToastUtils.instance.showLongToast(result.getErrorMessage());
        }
        groupBuyId = 0;
        refreshBottomButtons();
    }

    /**
     * Returns Unit as null to satisfy the Kotlin callback type. The "all comments" link shows only
     * when more ratings exist, and rows are rebuilt from scratch each time so repeated updates
     * don't stack.
     */
    private Unit onRatingListUpdate(Boolean isSuccess, Boolean hasMore) {
        if (hasMore) {
            allCommentLayout.setVisibility(View.VISIBLE);
        } else {
            allCommentLayout.setVisibility(View.GONE);
        }
        ratingContainer.removeAllViews();
        for (int i = 0; i < ratingAdapter.getCount(); i++) {
            ratingContainer.addView(ratingAdapter.getView(i, null, null));
        }
        return null;
    }

    /**
     * The collect flag changes locally only after the server confirms, so the action sheet label
     * matches the server's state.
     */
    private void onCollectResult(boolean isEnable, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            course.setEnabled(isEnable);
            RendavelToastUtils.instance.showLongToastRes(R.string.course_collect_success);

        } else {
            RendavelToastUtils.instance.showLongToast(result.getErrorMessage());
        }
    }

    /**
     * Opens the English-name editor only if the user confirmed the prompt.
     */
    private void onEnglishNameDialogResult(boolean confirmed) {
        if (confirmed) {
            RouterConstants.INSTANCE.navigate(this, "/account/modify/englishname", new Param());
        }
    }

    /**
     * On success the course is removed from the shared own-courses list before the screen closes,
     * so that list doesn't show it again.
     */
    private void onDeleteResult(HttpTask task) {
        XCProgressHUD.dismiss(this);
        HttpEngine.Result result = task.result;
        if (result.success) {
            MyCourseList.getInstance().removeCourse(course.getCourseId());
            finish();

        } else {
            RendavelToastUtils.instance.showShortToast(result.getErrorMessage());
        }
    }

    /**
     * Declining the delete prompt does nothing; confirming shows a HUD that onDeleteResult
     * dismisses.
     */
    private void onDeleteConfirmed(boolean confirm) {
        if (!confirm) {
            return;
        }

        XCProgressHUD.showTransparent(this, true);
        CourseOperation.deleteCourse(this, course.getCourseId(), httpTask -> onDeleteResult(httpTask));
    }

    /**
     * On success the shared own-courses list is refreshed so it picks up the new order.
     */
    private void onTopResult(HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            UMAnalyticsHelper.onEvent(this, "Mini_Class", "点击_置顶");
            MyCourseList.getInstance().refresh();
            RendavelToastUtils.instance.showLongToast(BaseApp.getApplication().getString(R.string.topped_successfully));

        } else {
            RendavelToastUtils.instance.showLongToast(result.getErrorMessage());
        }
    }

    /**
     * Marks the course shut locally and in the own-courses list, then toasts a message chosen by
     * locale.
     */
    private void onStopSellResult(HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            course.setShut(true);
            UMAnalyticsHelper.onEvent(this, "Mini_Class", "暂停售卖");
            MyCourseList.getInstance().updateCourse(course);
            RendavelToastUtils.instance.showLongToast(AndroidPlatformUtil.isChinese() ? "已暂停售卖，学生不能购买" : "Stopped selling, students can\u2018t purchase anymore");

        } else {
            RendavelToastUtils.instance.showLongToast(result.getErrorMessage());
        }
    }

    /**
     * Reverses onStopSellResult: the course is unshut locally and in the shared list.
     */
    private void onStartSellResult(HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            course.setShut(false);
            UMAnalyticsHelper.onEvent(this, "Mini_Class", "开始售卖");
            MyCourseList.getInstance().updateCourse(course);
            RendavelToastUtils.instance.showLongToast(AndroidPlatformUtil.isChinese() ? "已开始售卖，学生可以购买了" : "Started to sell, student can purchase now");

        } else {
            RendavelToastUtils.instance.showLongToast(result.getErrorMessage());
        }
    }

    /**
     * Called after returning from the share screen (request 1003); confirming opens the
     * English-name editor.
     */
    private void onEnglishNameResult(boolean confirmed) {
        if (confirmed) {
            RouterConstants.INSTANCE.navigate(this, "/account/modify/englishname", new Param());
        }
    }

    /**
     * Dispatches an action-sheet choice by comparing its label. The labels are passed in because
     * the collect label depends on the course state when the sheet was built, and the other labels
     * are compared against their string resources.
     */
    private void onActionSheetSelected(String shareText, String collectText, String updateText, String deleteText, String selected) {
        if (selected.equals(shareText)) {
            shareCourse();
        } else if (selected.equals(collectText)) {
            // The new collect state is captured before the request, so onCollectResult applies the
            // value that was sent.
            final boolean enable = !course.isEnabled();
            CourseOperation.collectCourse(this, course.getCourseId(), enable, referId, channel, httpTask -> {
                onCollectResult(enable, httpTask);
            });

        } else if (updateText.equals(selected)) {
            // Request code 1002 makes onActivityResult clear the class and reload after a
            // successful edit.
            CourseCreateActivity.launch(this, course, CreateType.kClassCourse, 1002);

        } else if (deleteText.equals(selected)) {
            SDAlertDlg.showMessage(getString(R.string.my_course_update_action_delete_prompt), this, isConfirm -> onDeleteConfirmed(isConfirm));
        } else if (selected.equals(getString(R.string.top))) {
            CourseOperation.topCourse(this, course, httpTask -> onTopResult(httpTask));
        } else if (selected.equals(getString(R.string.my_course_shut))) {
            CourseOperation.setCourseShut(this, course.getCourseId(), true, httpTask -> onStopSellResult(httpTask));
        } else if (selected.equals(getString(R.string.my_course_unshut))) {
            CourseOperation.setCourseShut(this, course.getCourseId(), false, httpTask -> onStartSellResult(httpTask));
        }
    }

    /**
     * Handles the detail response. The parse order matters, since parseServicerProfile needs the
     * member info that parseCourseDetail sets. It matches selectedPrice to the class, seeds the
     * follow state and refreshes every section. Error code 2 replaces the page with an empty
     * prompt; other errors only toast.
     */
    private void onCourseLoaded(HttpTask httpTask) {
        XCProgressHUD.dismiss(this);
        HttpEngine.Result result = httpTask.result;
        if (result.success) {
            emptyPromptLayout.setVisibility(View.GONE);
            parseCourseDetail(course, httpTask.result.data);
            parseServicerProfile(course, httpTask.result.data);
            if (selectedClass != null) {
                // Chooses the price whose id equals the class's price id; with no match the
                // previous or default choice stays.
                for (ExtendPrice price : course.getExtendPrices()) {
                    if (price.getPriceId() == selectedClass.getPriceId()) {
                        selectedPrice = price;
                        break;
                    }
                }
                if (!BaseApp.isGlobalBuild()) {
                    // Outside global builds the class list is filtered to the selected class.
                    classAdapter.setFilterClassId(selectedClass.getClassId());
                }
                if (BaseApp.isGlobalBuild()) {
                    courseLoaded = true;
                }
            }
            FollowManager.getInstance().setFollowed(course.getTeacherId(), course.isFollowed());
            refreshCourseInfo();
            refreshScore();
            setSignText(course.getBrief());
            refreshPictures();
            refreshStudents();
            refreshFollowButton();

            // The divider shows only when the ratings or students section is visible, so it never
            // separates two hidden sections.
            if (View.VISIBLE == scoreLayout.getVisibility() || View.VISIBLE == studentsLayout.getVisibility()) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }

        } else {
            if (httpTask.result.errorCode == 2) {
                // With the empty prompt shown, the nav bar's right icon is cleared so its menu
                // can't be opened.
                if (null != getMNavBar()) {
                    getMNavBar().setRightImageResource(0);
                }
                emptyPromptLayout.setVisibility(View.VISIBLE);
                promptText.setText(httpTask.result.getErrorMessage());

            } else {
                emptyPromptLayout.setVisibility(View.GONE);
                RendavelToastUtils.instance.showShortToast(httpTask.result.getErrorMessage());
            }
        }
    }

    @SensorsDataInstrumented
    private void onSignExpandClick(View clickView) {
        if (signOverflowing) {
            UMAnalyticsHelper.onEvent(this, "Mini_Class", "课程简介展开");
            signCollapsible = false;
            signText.setVisibility(View.GONE);
            signLongText.setVisibility(View.VISIBLE);
            moreText.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
    }

    @SensorsDataInstrumented
    private void onSignCollapseClick(View collapseView) {
        signText.setVisibility(View.VISIBLE);
        signLongText.setVisibility(View.GONE);
        moreText.setVisibility(View.VISIBLE);
        moreText.setText(getString(R.string.view_all));
        SensorsDataAutoTrackHelper.trackViewOnClick(collapseView);
    }

    @SensorsDataInstrumented
    private void onFollowClick(View followClick) {
        UMAnalyticsHelper.onEvent(this, "Mini_Class", "点击关注（老师小班课）");
        XCProgressHUD.show(this);
        FollowManager.getInstance().toggleFollow(this, course.getTeacherId(), new FollowManager.OnFollowResultListener() {
            @Override
            public void onFollowSucceeded(long teacherId, boolean followed) {
                XCProgressHUD.dismiss(ClassCourseDetailActivity.this);
                refreshFollowButton();
            }

            @Override
            public void onFollowFailed(long teacherId, boolean followed, String msg) {
                XCProgressHUD.dismiss(ClassCourseDetailActivity.this);
                RendavelToastUtils.instance.showShortToast(msg);
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(followClick);
    }

    /**
     * 刷新老师信息
     */
    public void refreshTeacherInfo() {
        // Nothing is drawn before the first successful load creates the profile.
        if (null == teacherProfile) {
            return;
        }

        if (!TextUtils.isEmpty(teacherProfile.getTitle())) {
            ownerSignText.setText(teacherProfile.getTitle());
        } else {
            ownerSignText.setText("");
        }

        // Scores at or below 0.001 hide the score row. Above that the score is scaled by 10 and
        // rounded to two decimals, e.g. 9.567 becomes Math.round(9567) / 100f = 95.67, shown as
        // "95.67%".
        if (teacherProfile.getScore() > 0.001) {
            scoreAndTimeLayout.setVisibility(View.VISIBLE);
            scoreText.setText(getString(R.string.good_rating_rate2, Math.round(teacherProfile.getScore() * 1000) / 100f + "%"));
            timeLengthText.setText(getString(R.string.servicer_search_item_time2, teacherProfile.getDurationText()));
        } else {
            scoreAndTimeLayout.setVisibility(View.GONE);
        }

        ImageLoaderImpl.getInstance().displayCircleImage(teacherProfile.getAvatar(), avatarView,
                R.mipmap.default_avatar);
        avatarView.setOnClickListener(v -> {
            onTeacherAvatarClick(v);
        });

        // The frame image comes from the configured logo URL for the teacher's government type and
        // shows only when the profile has such a level.
        if (teacherProfile.hasGovLevel()) {
            frameView.setVisibility(View.VISIBLE);
            frameView.setData(teacherProfile.getPictureByUrl(this, OnlineConfig.getInstance()
                    .getGovLogoUrl(1, teacherProfile.getGovType())));
        } else {
            frameView.setVisibility(View.GONE);
        }

        // Shows the flag of the first country whose code matches the teacher's. Visibility is only
        // ever set to visible here, so a missing match or missing flag leaves it as it was.
        if (!TextUtils.isEmpty(teacherProfile.getCountry())) {
            for (Country country : CountryDataManager.getInstance().getCountryList()) {
                if (country.countryStringCode().equals(teacherProfile.getCountry())) {
                    if (country.countryFlag() != null) {
                        flagView.setVisibility(View.VISIBLE);
                        flagView.setImageBitmap(country.countryFlag().loadBitmap());
                    }
                    break;
                }
            }
        }

        nicknameText.setText(teacherProfile.getRemarkOrName());
        // The badge check reads the course's member info, not the teacher profile.
        if (course.getMemberInfo().isSpecialGov()) {
            nicknameText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.rendavel_teacher, 0, 0, 0);
        } else {
            nicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        setTeacherStatus(teacherProfile.getServicerStatus());
    }

    /**
     * Passes the teacher's status straight to the status view.
     */
    public void setTeacherStatus(ServicerStatus status) {
        statusView.setData(status);
    }

    @Override
    public void onFollowChanged(long servicerUid, boolean follow) {
        // Ignores changes for other users; they arrive here because the listener is shared across
        // all follow changes.
        if (null == teacherProfile || servicerUid != teacherProfile.getUserId()) {
            return;
        }
        refreshFollowButton();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_class_course_detail;
    }

    /**
     * Looks up every view and configures the banner: autoplay every 8000 ms, full width, two
     * thirds of the screen height. It also sets strike-through on the original price.
     */
    @Override
    protected void getViews() {
        enterLayout = findViewById(R.id.vgEnter);
        groupBuyLayout = findViewById(R.id.vgGroupBuy);
        directBuyLayout = findViewById(R.id.vgDirectBuy);
        startGroupBuyLayout = findViewById(R.id.vgStartGroupBuy);
        directPriceText = findViewById(R.id.tvDirectPrice);
        groupBuyPriceText = findViewById(R.id.tvGroupBuyPrice);
        groupBuyTipText = findViewById(R.id.tvGroupBuyPriceTip);

        emptyPromptLayout = (FrameLayout) findViewById(R.id.llEmptyPrompt);
        promptText = (TextView) findViewById(R.id.tvPrompt);
        enterText = (TextView) findViewById(R.id.tvEnter);
        bannerPager = (InfiniteLoopViewPager) findViewById(R.id.viewPager);
        bannerPager.setAutoPlay(true);
        bannerPager.setIntervalMillSeconds(8000);
        bannerPager.setLayoutParams(new FrameLayout.LayoutParams(-1,
                AndroidPlatformUtil.getScreenHeight(this) * 2 / 3));
        pagePositionText = (TextView) findViewById(R.id.tvPagePosition);
        courseNameText = (TextView) findViewById(R.id.tvCourseName);
        signLayout = (FrameLayout) findViewById(R.id.vgSign);
        signText = (TextView) findViewById(R.id.tvSign);
        moreText = (TextView) findViewById(R.id.tvMore);
        signLongText = (CopyableTextView) findViewById(R.id.tvSignLong);
        pictureLayout = findViewById(R.id.vgPicture);
        picturesContainer = (LinearLayout) findViewById(R.id.vgPictures);
        pictureTitleText = (TextView) findViewById(R.id.tvPictureTitle);
        pictureCountText = (TextView) findViewById(R.id.tvPictureCount);
        dividerView = findViewById(R.id.vgDivider3);
        studentsLayout = findViewById(R.id.vgStudents);
        studentsGrid = (GridView) findViewById(R.id.gvTalkedStudents);
        studentCountText = (TextView) findViewById(R.id.tvStudentCount);
        scoreLayout = findViewById(R.id.vgScore);
        reviewsScoreText = (TextView) findViewById(R.id.tvReviewsScore);
        detailText = (TextView) findViewById(R.id.tvDetail);
        allCommentText = (TextView) findViewById(R.id.tvAllComment);
        ratingContainer = (LinearLayout) findViewById(R.id.lisRating);
        allCommentLayout = (LinearLayout) findViewById(R.id.vgAllComment);
        priceLayout = findViewById(R.id.vgPrice);
        priceText = (TextView) findViewById(R.id.tvPrice);
        sellCountText = (TextView) findViewById(R.id.tvSellCount);
        actionText = (TextView) findViewById(R.id.tvAction);
        originalPriceText = (TextView) findViewById(R.id.tvOriginalPrice);
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceText.getPaint().setAntiAlias(true);
        durationText = (TextView) findViewById(R.id.tvDuration);
        classListView = (ListView) findViewById(R.id.lvCourseClass);
        frameView = (PictureView) findViewById(R.id.imvFrame);
        avatarView = (PictureView) findViewById(R.id.pvAvatar);
        flagView = (ImageView) findViewById(R.id.imvFlag);
        statusView = (StatusView) findViewById(R.id.vStatus);
        nicknameText = (TextView) findViewById(R.id.tvNickname);
        scoreText = (TextView) findViewById(R.id.tvScore);
        timeLengthText = (TextView) findViewById(R.id.tvTimeLength);
        ownerSignText = (TextView) findViewById(R.id.tvOwnerSign);
        followText = (TextView) findViewById(R.id.tvFollow);
        selectClassText = (TextView) findViewById(R.id.tvSelectClass);
        scoreAndTimeLayout = findViewById(R.id.vgScoreAndTimeLength);
        infoLayout = findViewById(R.id.vgInfo);
    }

    /**
     * Reads the launch extras. A missing course returns false; otherwise it builds the class list
     * for this course and sets its filter to 0.
     */
    @Override
    protected boolean initData() {
        Intent intent = getIntent();
        referId = intent.getLongExtra("refer", 0L);
        // An absent channel extra falls back to the unknown channel value.
        channel = Channel.fromValue(intent.getIntExtra("channel", Channel.kUnKnown.getValue()));
        course = (Course) intent.getSerializableExtra("Course");

        if (null == course) {
            return false;
        }

        groupBuyId = getIntent().getLongExtra("group_buy_id", 0);

        classList = new CourseClassList("/ugc/curriculum/class/list", course.getCourseId(), 0, 0);
        classList.setFilter(0);
        return true;
    }

    /**
     * Sets up the grid and class list and hides both bottom bars until refreshBottomButtons picks
     * one. On global builds a non-owner gets a share icon, and everyone else gets the menu icon
     * handled by onNavBarRightViewClick.
     */
    @Override
    protected void initViews() {
        studentsGrid.setNumColumns(7);

        enterLayout.setVisibility(View.INVISIBLE);
        groupBuyLayout.setVisibility(View.INVISIBLE);
        if (null != getMNavBar()) {
            if (BaseApp.isGlobalBuild() && course.getTeacherId() != AccountImpl.getCurrentInstance().getUserId()) {
                getMNavBar().setRightImageResource(R.mipmap.img_navbar_share);
            } else {
                getMNavBar().setRightImageResource(R.mipmap.more);
            }
        }
        classAdapter = new CourseClassAdapter(this, classList);
        classAdapter.setOnCourseClassSelected(this);
        classListView.setAdapter(classAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the share screen, whatever its result, prompts for an English name if
        // none is set.
        if (requestCode == 1003) {
            if (TextUtils.isEmpty(AccountImpl.getCurrentInstance().getEnglishName())) {
                SDAlertDlg.showMessage(getString(R.string.class_course_buy_course_english_name_tip), this, isConfirmed -> onEnglishNameResult(isConfirmed));
            }
            return;
        }
        // -1 is Activity.RESULT_OK. After an edit the class is cleared and everything reloads;
        // after a recharge the group buy is retried with the current group id or 0.
        if (requestCode == 1002 && -1 == resultCode) {
            selectedClass = null;
            loadCourseDetail();
        } else if (requestCode == 1004 && -1 == resultCode) {
            startGroupBuy(groupBuyInfo == null ? 0 : groupBuyInfo.getGroupId());
        }
    }

    @Override
    public void onBackPressed() {
        // An open alert dialog is dismissed first, so back closes it instead of the screen.
        if (SDAlertDlg.dismissIn(this)) {
            return;
        }
        super.onBackPressed();
    }

    @AutoClick
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        AutoClickHelper.trackClick(v);
        if (R.id.tvAllComment == v.getId() || R.id.tvDetail == v.getId()) {
            UMAnalyticsHelper.onEvent(this, "Mini_Class", "查看全部评价点击");
            // Passes counts, scores and ids to the routed rating detail screen.
            Param paramDetail = new Param();
            paramDetail.put("isofficial", course.getCourseType() == CourseType.kOfficial);
            paramDetail.put("ownerid", course.getMemberInfo().getUserId());
            paramDetail.put("courseid", course.getCourseId());
            paramDetail.put("commitcount", course.getScoreCn());
            paramDetail.put("coursescore", course.getScore());
            paramDetail.put("teacherscore", course.getScoreTeachers());
            paramDetail.put("title", getString(R.string.rating_lesson_detail_title));

            RouterConstants.INSTANCE.navigate(null,
                    "/rating/activity/detail/lesson",
                    paramDetail);
        } else if (R.id.vgPicture == v.getId()) {
            // Outside global builds the pictures open only when purchase info exists with
            // remaining hours other than 0; otherwise a prompt asks the user to buy.
            if (!BaseApp.isGlobalBuild() && (null == course.getCoursePurchase() || course.getCoursePurchase().getLeftHours() == 0)) {
                RendavelToastUtils.instance.showLongToast(getString(R.string.buy_course_prompt));
            } else {
                UMAnalyticsHelper.onEvent(this, "Mini_Class", "点击课程图片更多（老师小班课）");
                // Plain photos open unless a chapter is recorded and more than one courseware
                // exists.
                if (null == courseWareRecord || courseWareRecord.getChapterId() == 0
                        || null == courseWares
                        || courseWares.size() <= 1) {
                    CoursePhotoActivity.launch(this, course.getPictures());
                } else {
                    // Starts at the first courseware and searches from index 1 for the recorded
                    // chapter, so with no match the first one opens.
                    CourseWare courseWare = courseWares.get(0);
                    for (int i = 1; i < courseWares.size(); i++) {
                        if (courseWares.get(i).getChapterId() == courseWareRecord.getChapterId()) {
                            courseWare = courseWares.get(i);
                            break;
                        }
                    }
                    SelectCourseWareActivity.start(this, courseWares, courseWare,
                            0, false, false);
                }
            }
        } else if (R.id.tvStudentMore == v.getId()) {
            CourseStudentActivity.launch(this, course);

        } else if (R.id.vgInfo == v.getId()) {
            if (null != teacherProfile) {
                ProfileService service = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
                if (null != service) {
                    service.openProfile(this, teacherProfile);
                }
            }

        } else if (R.id.vgEnter == v.getId()) {
            // Entering needs an enterable state and a selected class; otherwise the same button
            // runs the buy flow.
            if ((canEnterClassroom() || courseLoaded) && null != selectedClass) {
                UMAnalyticsHelper.onEvent(ClassCourseDetailActivity.this, "Mini_Class", "进入教室点击");
                Param params = new Param();
                params.put("lessonId", lessonId);
                params.put("courseType", course.getCourseType().getValue());

                RouterConstants.INSTANCE.navigate(this,
                        "/classroom/service/classroom/builder", params);
            } else {
                onBuyClick();
            }

        } else if (R.id.vgDirectBuy == v.getId()) {
            UMAnalyticsHelper.onEvent(ClassCourseDetailActivity.this, "Mini_Class", "原价购买点击");
            onBuyClick();
        } else if (R.id.vgStartGroupBuy == v.getId()) {
            // A known group with no pending invite shares that group; otherwise the user joins the
            // invite's group, or starts one with id 0.
            if (null != groupBuyInfo && groupBuyInfo.getGroupId() != 0
                    && groupBuyId == 0) {
                UMAnalyticsHelper.onEvent(ClassCourseDetailActivity.this, "Mini_Class", "底部按钮点击分享");
                CourseGroupBuyShareActivity.start(this, course, groupBuyInfo, 0);
            } else {
                startGroupBuy(groupBuyInfo != null ? groupBuyInfo.getGroupId() : 0);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Stops before registering the follow listener or loading when no course was set.
        if (null == course) {
            return;
        }

        FollowManager.getInstance().addFollowChangedListener(this);

        loadCourseDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // classList is checked because it stays null when initData finds no course.
        if (null != classList) {
            classList.unregisterOnListUpdateListener(this);
        }
        FollowManager.getInstance().removeFollowChangedListener(this);
    }

    @Override
    public void onListUpdate() {
        if (classList.itemCount() == 0) {
            classListView.setVisibility(View.GONE);
            selectClassText.setText(getString(R.string.course_class_no_class_available));
            selectClassText.setPadding(0, 0, 0, AndroidPlatformUtil.dpToPx(15.0F, this));
        } else {
            classListView.setVisibility(View.VISIBLE);
            selectClassText.setText(String.format(Locale.getDefault(), "%s%s",
                    getString(R.string.class_course_select_class_title),
                    getString(R.string.course_class_student_total)));
            selectClassText.setPadding(0, 0, 0, 0);
        }
        if (groupBuyInvited) {
            groupBuyInvited = false;
        }
    }

    @Override
    protected void onNavBarRightViewClick() {
        // Non-owners on global builds share directly. Others get a sheet: global builds list
        // update, delete and, for a course that is neither shut nor full, top; other builds list
        // collect or cancel-collect.
        if (BaseApp.isGlobalBuild() && course.getTeacherId() != AccountImpl.getCurrentInstance().getUserId()) {
            shareCourse();
        } else {
            String shareText = getString(R.string.my_course_share_course);
            String collectText = course.isEnabled() ? getString(R.string.cancel_collect) : getString(R.string.course_collect);
            String updateText = getString(R.string.my_course_update_course);
            String deleteText = getString(R.string.my_course_delete_course);

            ArrayList<String> items = new ArrayList<>();
            items.add(shareText);
            if (BaseApp.isGlobalBuild()) {
                items.add(updateText);
                if (!course.isShut() && !course.isFull()) {
                    items.add(getString(R.string.top));
                }
                items.add(deleteText);
            } else {
                items.add(collectText);
            }
            // The labels are captured now so the selection is compared against the sheet actually
            // shown.
            XCActionSheet.show(this, items,
                    selected -> onActionSheetSelected(shareText, collectText, updateText, deleteText,
                            selected)).setSupportImmersion(ImmersionUtil.INSTANCE.isEnabled());
        }
    }

    @Override
    public void onCourseClassSelected(CourseClass classCourse) {
        selectedClass = classCourse;
        UMAnalyticsHelper.onEvent(ClassCourseDetailActivity.this, "Mini_Class", "点击选择班级（老师小班课）");
        if (!hasGroupBuy) {
            groupBuyInfo = null;
        }
        refreshBottomButtons();
    }

    @Override
    protected void registerListeners() {
        classList.registerOnListUpdateListener(this);
        detailText.setOnClickListener(this);
        allCommentText.setOnClickListener(this);
        pictureLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        findViewById(R.id.tvStudentMore).setOnClickListener(this);
        enterLayout.setOnClickListener(this);
        directBuyLayout.setOnClickListener(this);
        startGroupBuyLayout.setOnClickListener(this);

        // The pre-draw hook runs measureSignOverflow on every frame of the brief layout;
        // signCollapsible limits the real work to frames after setSignText.
        signLayout.getViewTreeObserver().addOnPreDrawListener(() -> measureSignOverflow());

        moreText.setOnClickListener(v -> showFullSign(v));
        signText.setOnClickListener(v -> onSignExpandClick(v));
        signLongText.setOnClickListener(v -> onSignCollapseClick(v));
        followText.setOnClickListener(v -> onFollowClick(v));
    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }

}

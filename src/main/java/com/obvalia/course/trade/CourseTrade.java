/*
 * Wraps the course trading HTTP calls: refund amount queries and refund applications, single and
 * group course purchases, the unfinished purchase list and group buy info. Public entry points
 * build a JSON body and send it through HttpTaskBuilder, and a private handler turns the HttpTask
 * result into calls on a small callback interface. Paid purchases first look up a coupon dialog
 * service through ARouter. The dialog's choice then decides whether the purchase request is sent,
 * and dismissal and balance needs go back through OnBuyCourseRecharge. On purchase errors, code 4
 * gets a prompt that can open the recharge screen instead of being handed to the caller's
 * listener.
 */
package com.obvalia.course.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import cn.cydevex.ui.widget.SDAlertDlg;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.course.R;
import com.obvalia.course.base.Course;
import com.obvalia.course.base.CourseClass;
import com.obvalia.course.base.CoursePurchase;
import com.obvalia.course.base.GroupBuyInfo;
import com.obvalia.course.model.BuCourseParams;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.coupon.CouponDialogCallback;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.service.CouponDialogService;
import com.obvalia.talk.profile.profile.ServicerProfile;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static methods; each request carries its own callbacks through the lambda
 * given to the task builder, so no fields are shared between calls.
 */
public class CourseTrade {

    /**
     * Reads amount and coupon from the "ent" object and the auto reason from "ext". A missing
     * "ext" gives an empty string, so callers never get null there. A null callback makes both
     * branches no-ops.
     */
    private static void queryRefundAmountResult(OnRefundAmount cb, HttpTask task) {
        HttpEngine.Result result = task.result;
        if(result.success) {
            if(null != cb) {
                JSONObject ent = result.data.optJSONObject("ent");
                JSONObject ext = task.result.data.optJSONObject("ext");
                // optInt returns 0 for an absent key, so a response without "coupon" reports zero
                // coupons rather than failing.
                cb.onSuccess(ent.optInt("amount"), ent.optInt("coupon"), null == ext ? "" : ext.optString("autoreason"));
            }
        } else {
            if(null != cb) {
                cb.onFailed4(result.getErrorMessage());
            }
        }
    }

    /**
     * Same shape as the refund amount handler, but the success data carries no reason text.
     */
    private static void applyRefundResult(OnRefund cb, HttpTask task) {
        HttpEngine.Result result = task.result;
        if(result.success) {
            if(null != cb) {
                JSONObject ent = result.data.optJSONObject("ent");
                cb.onSuccess(ent.optInt("amount"), ent.optInt("coupon"));
            }
        } else {
            if(null != cb) {
                cb.onFailed3(result.getErrorMessage());
            }
        }
    }


    /**
     * Callback for queryRefundAmount; exactly one of its methods runs per request when a callback
     * is given.
     */
    public interface OnRefundAmount {
        void onSuccess(int amount, int coupon, String jsonRefundStuff);
        void onFailed4(String errMsg);
    }

    /**
     * 查询退款金额
     */
    public static void queryRefundAmount(@Nullable LifecycleOwner owner, long sid, OnRefundAmount cb) {
        // The JSON body holds only the purchase id; put with a long value does not throw in
        // practice, so the catch only logs.
        JSONObject js = new JSONObject();
        try {
            js.put("sid", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpTaskBuilder("/ugc/curriculum/refund/amount/query")
                .putParams(js).setLifecycleOwner(owner).setListener(task -> queryRefundAmountResult(cb, task)).build();
    }

    public interface OnRefund {
        void onSuccess(int amount, int coupon);
        void onFailed3(String errMsg);
    }

    /**
     * 申请退款
     */
    public static void applyRefund(@Nullable LifecycleOwner owner, long sid, String reason, OnRefund cb) {
        JSONObject js = new JSONObject();
        try {
            js.put("sid", sid);
            js.put("reason", reason);
            js.put("version", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpTaskBuilder("/ugc/curriculum/applyrefund").putParams(js)
                .setLifecycleOwner(owner).setListener(task -> applyRefundResult(cb, task)).build();
    }

    /**
     * Lets the caller react to the coupon dialog: onRechargeRequired gets the balance amount the
     * dialog reports, and onCancel runs when the dialog is dismissed.
     */
    public interface OnBuyCourseRecharge {
        void onRechargeRequired(double recharge);
        void onCancel();
    }

    /**
     * Plain entry for a non-group purchase; it is confirmBuyCourse with isGroup fixed to false.
     */
    public static void buyCourse(Activity activity, @NonNull BuCourseParams params,
                                 Channel channel,
                                 ServicerProfile servicerProfile,
                                 CourseClass courseClass,HttpTask.Listener listener,
                                 OnBuyCourseRecharge recharge){
        confirmBuyCourse(activity, params,channel,servicerProfile,courseClass, false, listener,recharge);
    }

    /**
     * 确认是否购买
     */
    public static void confirmBuyCourse(@NotNull final Activity activity,
                                        @NonNull BuCourseParams params, Channel channel,
                                        ServicerProfile servicerProfile,
                                        CourseClass courseClass, final boolean isGroup,
                                        HttpTask.Listener listener,
                                        OnBuyCourseRecharge recharge) {
        // The group flag picks only the prompt text here; it also goes on to the coupon dialog and
        // to submitBuyCourse, where it affects which price field is sent.
        final String prompt = isGroup ? activity.getString(R.string.group_buy_course_confirm_prompt)
                : activity.getString(R.string.buy_course_confirm_prompt);

        // Free trials skip the coupon dialog entirely and are submitted with an empty coupon list,
        // which later becomes [0].
        if (params.getFreeTrial()) {
            submitBuyCourse(activity, params, channel, servicerProfile, isGroup, new JSONArray(), courseClass, listener);
        } else {
            // The coupon dialog comes from another module via an ARouter service path; when no
            // such service resolves, the purchase is still submitted, just without coupons.
            CouponDialogService service = (CouponDialogService) ARouter.getInstance().build("/pay/sercive/coupon/dialog").navigation();
            if (null != service) {
                // Arguments passed to the dialog: the price, the servicer's user id (0 when none),
                // whether the extended price has a nonzero discount flag, the group flag, and
                // whether the course type is neither kOfficial nor kOfficialClass.
                service.showCouponDialog(activity, prompt, params.getPrice(),
                        servicerProfile == null ? 0 : servicerProfile.getUserId(), params.getExtendPrice().getDiscountFlag() != 0, isGroup,
                        params.getCourseType() != CourseType.kOfficial && params.getCourseType() != CourseType.kOfficialClass,
                        new CouponDialogCallback() {
                            @Override
                            public void onCouponsLoaded(boolean selected, @NotNull JSONArray seleceIds) {
                                // Only a confirmed selection leads to the purchase request;
                                // declining just logs an analytics event and sends nothing.
                                if (selected) {
                                    submitBuyCourse(activity, params, channel,servicerProfile, isGroup, seleceIds, courseClass, listener);
                                } else {
                                    UMAnalyticsHelper.reportEventWithTag(activity, "lesson_detail", "确认购买情况下取消按钮点击");
                                }
                            }

                            @Override
                            public void onDialogDismiss() {
                                if (recharge != null) {
                                    recharge.onCancel();
                                }
                            }

                            @Override
                            public void onAmountSelected(double balanceRequire) {
                                if (recharge != null) {
                                    recharge.onRechargeRequired(balanceRequire);
                                }
                            }
                        });
            } else {
                submitBuyCourse(activity, params, channel,servicerProfile, isGroup, new JSONArray(), courseClass, listener);
            }
        }
    }

    /**
     * 提交购买课程
     */
    private static void submitBuyCourse(final Context context,
                                        @NonNull BuCourseParams params,
                                        Channel channel,
                                        ServicerProfile servicerProfile,
                                        final boolean isGroup,
                                        @NotNull JSONArray seleceIds,
                                        CourseClass courseClass,
                                        final HttpTask.Listener listener) {
        // The analytics event fires before the request, so it counts submissions, not successful
        // purchases.
        UMAnalyticsHelper.reportEventWithTag(context, "lesson_detail", "确认购买课程（确认后才算）");
        JSONObject js = new JSONObject();
        try {
            js.put("kid", params.getCourseId());
            js.put("refer", params.getReferId());
            // stype is 1 for a free trial and 0 otherwise.
            js.put("stype", params.getFreeTrial() ? 1 : 0);
            js.put("ctype", params.getCourseType().getValue());
            js.put("channel", channel.getValue());
            // A direct price is sent only for non-group purchases with a positive direct price;
            // e.g. directPrice 30 and isGroup false sends "directprice": 30, while the same params
            // with isGroup true send "price" from getPrice instead.
            if (!isGroup && params.getExtendPrice().getDirectPrice() > 0) {
                js.put("directprice", params.getExtendPrice().getDirectPrice());
            } else {
                js.put("price", params.getExtendPrice().getPrice());
            }
            js.put("duration", params.getExtendPrice().getDuration());
            // A price id of 0 falls back to the extended price index; e.g. priceId 0 with index 2
            // sends "priceid": 2, and priceId 17 sends 17.
            js.put("priceid", params.getExtendPrice().getPriceId() == 0 ?
                            params.getExtendPriceIndex() :
                            params.getExtendPrice().getPriceId());
            //0是没有使用优惠券
            if (seleceIds.length() == 0) {
                // This modifies the caller's array in place, so the JSONArray handed in by the
                // coupon dialog ends up containing the 0.
                seleceIds.put(0);
            }
            js.put("coupons", seleceIds);

            // Level, servicer and class ids are optional and are left out of the body when their
            // source object is null.
            if (params.getLevel() != null) {
                js.put("clid", params.getLevel().getId());
            }
            if (null != servicerProfile) {
                js.put("tuid", servicerProfile.getUserId());
            }
            if (null != courseClass) {
                js.put("classid", courseClass.getClassId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The lifecycle owner is derived from the context, since this path has no explicit owner
        // parameter.
        new HttpTaskBuilder("/ugc/curriculum/buy").putParams(js).setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> handleBuyCourseResult(listener, context, task)).build();
    }

    /**
     * 提交购买团购课程
     */
    private static void submitGroupBuy(final Context context,
                                       final long groupId,
                                       long courseId,
                                       long priceId,
                                       int cp,
                                       long classId,
                                       @NotNull JSONArray seleceIds,
                                       final HttpTask.Listener listener) {

        // A groupId of 0 means a new group is created; any other value joins that existing group.
        JSONObject js = new JSONObject();
        // Path starts empty and is set inside the try before any put call, so a JSONException
        // still leaves a valid path for the request.
        String path = "";
        try {
            if (groupId == 0) {
                //创建团购
                path = "/ugc/curriculum/group/buy/create";
                js.put("kid", courseId);
                // Same fallback as single purchases: priceId 0 sends cp instead, e.g. priceId 0
                // and cp 3 gives "priceid": 3.
                js.put("priceid", priceId == 0 ? cp : priceId);
                // Class id is sent only when positive; 0 or negative ids are omitted.
                if (classId > 0) {
                    js.put("classid", classId);
                }
            } else {
                //新增参团
                path = "/ugc/curriculum/group/buy/add";
                // Joining needs only the group id; course, price and class ids are not sent on
                // this path.
                js.put("groupid", groupId);
            }
            // As in submitBuyCourse, an empty coupon list is filled with 0 in place before being
            // attached.
            if (seleceIds.length() == 0) {
                seleceIds.put(0);
            }
            js.put("coupons", seleceIds);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        new HttpTaskBuilder(path).putParams(js).setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> handleGroupBuyResult(listener, context, task)).build();
    }

    /**
     * Callback for getUnFinishedCourses; the long passed to onSuccess is filled from the
     * response's "price" field.
     */
    public interface OnGetUnFinishedCourse {
        void onSuccess(ArrayList<CoursePurchase> courses, long rating);
        void onFailed(String errMsg);
    }

    /**
     * 获取未完成的课程
     */
    public static void getUnFinishedCourses(@Nullable Context context, long teacherId, OnGetUnFinishedCourse cb) {
        // Asks for the first page only: offset 0 and at most 5 entries.
        JSONObject js = new JSONObject();
        try {
            js.put("teacher", teacherId);
            js.put("limit", 5);
            js.put("offset", 0);
        } catch (JSONException e) {
        }
        new HttpTaskBuilder("/ugc/curriculum/unfinishlist").putParams(js)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> handleUnFinishedCoursesResult(cb, task)).build();
    }

    /**
     * Shared by getGroupBuyInfo and getClassGroupBuyInfo, which differ in the request and in how
     * "info" is unwrapped.
     */
    public interface OnGetGroupBuyInfo {
        void onSuccess(GroupBuyInfo groupBuyInfo);

        void onFailed2(String errMsg);
    }

    /**
     * 获取团购信息
     */
    public static void getGroupBuyInfo(@Nullable LifecycleOwner owner, long groupId, OnGetGroupBuyInfo cb) {
        // Looks a group up by its id; the response is parsed by handleGroupBuyInfoResult.
        JSONObject js = new JSONObject();
        try {
            js.put("groupid", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpTaskBuilder("/ugc/curriculum/group/info").putParams(js)
                .setLifecycleOwner(owner).setListener(task -> handleGroupBuyInfoResult(cb, task)).build();
    }

    /**
     * 获取班课拼课信息
     */
    public static void getClassGroupBuyInfo(@Nullable LifecycleOwner owner, long courseId, long classId, OnGetGroupBuyInfo cb) {
        // Looks up the group buy for a course and class pair rather than by group id.
        JSONObject js = new JSONObject();
        try {
            js.put("kid", courseId);
            js.put("classid", classId);
        } catch (JSONException e) {
        }
        new HttpTaskBuilder("/ugc/curriculum/group/class/group/get").putParams(js)
                .setLifecycleOwner(owner).setListener(task -> handleClassGroupBuyInfoResult(cb, task)).build();
    }

    /**
     * 购买团购
     */
    public static void buyGroupCourse(final Activity activity,
                                      final long groupId,
                                      final long courseId,
                                      final float price,
                                      ServicerProfile servicer,
                                      long priceId,
                                      int discountFlag,
                                      final int cp,
                                      final long classId,
                                      final HttpTask.Listener listener,
                                      final OnBuyCourseRecharge recharge) {
        // Always uses the non-group prompt text, even though the dialog is told this is a group
        // purchase.
        final String prompt = activity.getString(R.string.buy_course_confirm_prompt);

        CouponDialogService service = (CouponDialogService) ARouter.getInstance().build("/pay/sercive/coupon/dialog").navigation();
        if (null != service) {
            // The group flag and the non-official flag are both passed as true, unlike
            // confirmBuyCourse, which works them out from its params.
            service.showCouponDialog(activity, prompt, price,
                    servicer == null ? 0 : servicer.getUserId(), discountFlag != 0, true, true,
                    new CouponDialogCallback() {
                        @Override
                        public void onCouponsLoaded(boolean selected, @NotNull JSONArray seleceIds) {
                            // An unselected result sends nothing and, unlike the single purchase
                            // path, logs no analytics event.
                            if (selected) {
                                submitGroupBuy(activity, groupId, courseId, priceId, cp,classId, seleceIds, listener);
                            }
                        }

                        @Override
                        public void onDialogDismiss() {
                            if (recharge != null) {
                                recharge.onCancel();
                            }
                        }

                        @Override
                        public void onAmountSelected(double balanceRequire) {
                            if (recharge != null) {
                                recharge.onRechargeRequired(balanceRequire);
                            }
                        }
                    });
        } else {
            // Without the coupon service, the group purchase is sent straight away with an empty
            // coupon list.
            submitGroupBuy(activity, groupId, courseId, priceId, cp,classId, new JSONArray(), listener);
        }
    }

    /**
     * Success and every error other than code 4 go to the listener; code 4 shows a top-up prompt
     * instead and the listener is not called for that task.
     */
    private static void handleBuyCourseResult(HttpTask.Listener listener, Context context, HttpTask task) {
        HttpEngine.Result result = task.result;

        if (result.success) {
            listener.onTaskFinish(task);
        } else {
            if (4 == result.errorCode) {//充值
                // The context is cast to Activity for the dialog; the confirm result decides
                // whether the recharge screen opens.
                SDAlertDlg.showMessage(result.getErrorMessage(), (Activity) context, confirm -> openRechargeActivity(confirm)).setConfirmText(context.getString(R.string.top_up))
                        .setConfirmTextColor(R.color.main_green);
            } else {
                listener.onTaskFinish(task);
            }
        }
    }

    /**
     * Same rule as handleBuyCourseResult for group purchases, routing the top-up prompt through
     * openRechargeActivityForGroup.
     */
    private static void handleGroupBuyResult(HttpTask.Listener listener, Context context, HttpTask task) {
        HttpEngine.Result result = task.result;

        if (result.success) {
            listener.onTaskFinish(task);
        } else {
            if (4 == result.errorCode) {//充值
                SDAlertDlg.showMessage(result.getErrorMessage(), (Activity) context, confirm -> openRechargeActivityForGroup(confirm)).setConfirmText(context.getString(R.string.top_up))
                        .setConfirmTextColor(R.color.main_green);
            } else {
                listener.onTaskFinish(task);
            }
        }
    }

    /**
     * Joins three parts of the response: users and curriculums from "ext" are indexed by id first,
     * then each item in "ent" gets its member and course from those indexes. The indexes must be
     * built before the items loop, or every lookup would miss.
     */
    private static void handleUnFinishedCoursesResult(OnGetUnFinishedCourse cb, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            ArrayList<CoursePurchase> list = new ArrayList<>();
            JSONObject ent = task.result.data.optJSONObject("ent");
            JSONObject ext = task.result.data.optJSONObject("ext");
            LongSparseArray<Course> courses = new LongSparseArray<>();
            LongSparseArray<MemberInfo> memberInfoArray = new LongSparseArray<>();

            // A missing "ext" skips both lookup tables, leaving them empty, so items still parse
            // but get null member info and course.
            JSONArray jsar = !(null != ext) ? null : ext.optJSONArray("users");

            // users
            if (null != jsar && jsar.length() > 0) {
                for (int i = 0; i < jsar.length(); i++) {
                    MemberInfo info = new MemberInfo().fromJson(jsar.optJSONObject(i));
                    // Keyed by user id; if two users share an id, the later entry replaces the
                    // earlier one.
                    memberInfoArray.put(info.getUserId(), info);
                }
            }

            // curriculums
            jsar = !(null != ext) ? null : ext.optJSONArray("curriculums");
            if (null != jsar && jsar.length() > 0) {
                for(int i = 0; i < jsar.length(); ++i) {
                    Course course = new Course().fromJson(jsar.optJSONObject(i));
                    // Keyed by course id, with the same last-one-wins rule for duplicates.
                    courses.put(course.getCourseId(), course);
                }
            }
            jsar = null != ent ? ent.optJSONArray("items") : null;
            if(null != jsar && jsar.length() > 0) {
                for(int i = 0; i < jsar.length(); ++i) {
                    CoursePurchase coursePurchase = new CoursePurchase().fromJson(jsar.optJSONObject(i));
                    // LongSparseArray.get returns null for an absent key, so a purchase whose user
                    // or course is not in "ext" gets null for that part.
                    coursePurchase.setMemberInfo(memberInfoArray.get(coursePurchase.getUserId()));
                    coursePurchase.setCourse(courses.get(coursePurchase.getCourseId()));
                    list.add(coursePurchase);
                }
            }
            if (null != cb) {
                // The value comes from "price" and is 0 when "ent" is absent or lacks it.
                int price = null != ent ? ent.optInt("price") : 0;
                cb.onSuccess(list, price);
            }
        } else {
            if(null != cb) {
                cb.onFailed(result.getErrorMessage());
            }
        }
    }
    /**
     * When "ent" holds an "info" object, that object is parsed; otherwise "ent" itself is parsed
     * as the group buy info. If "ent" is missing, neither callback runs.
     */
    private static void handleGroupBuyInfoResult(OnGetGroupBuyInfo cb, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            JSONObject ent = result.data.optJSONObject("ent");
            if (null != ent) {
                if(ent.has("info")){
                    ent = ent.optJSONObject("info");
                }
                if(null != cb) {
                    cb.onSuccess(new GroupBuyInfo().fromJson(ent));
                }
            }

        } else {
            if(null != cb) {
                cb.onFailed2(result.getErrorMessage());
            }
        }
    }

    /**
     * Unlike handleGroupBuyInfoResult, "ent" is always replaced by its "info" child, so a response
     * without "info" passes null to fromJson. onSuccess is still called even when "ent" is absent.
     */
    private static void handleClassGroupBuyInfoResult(OnGetGroupBuyInfo cb, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            JSONObject ent = result.data.optJSONObject("ent");
            if(null != ent) {
                ent = ent.optJSONObject("info");
            }
            if(null != cb) {
                cb.onSuccess(new GroupBuyInfo().fromJson(ent));
            }
        } else {
            if(null != cb) {
                cb.onFailed2(result.getErrorMessage());
            }
        }
    }

    /**
     * Opens the recharge screen only after the user confirms; CLEAR_TOP and NEW_TASK let it start
     * from a non-activity context and bring an existing instance forward.
     */
    private static void openRechargeActivity(boolean confirm) {
        if (confirm) {
            ARouter.getInstance().build("/pay/recharge/activity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        }

    }

    /**
     * Opens the same route with the same flags as openRechargeActivity, for prompts raised by
     * group purchase errors.
     */
    private static void openRechargeActivityForGroup(boolean confirm) {
        if (confirm) {
            ARouter.getInstance().build("/pay/recharge/activity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        }
    }
}

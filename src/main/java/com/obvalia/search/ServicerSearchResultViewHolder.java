/*
 * Builds the combined search result panel from one inflated layout that holds five result sections
 * (nickname matches, sign matches, students, courses and live casts), a no-result prompt and a
 * ranking panel. The constructor inflates the layout, binds the views and list models, creates the
 * adapters and then wires click listeners, and each step reads fields that the step before it set.
 * The course list and the live cast operator come from services resolved through ARouter and may
 * be absent, so every use of them is null-guarded. setKeyword pushes the keyword into each adapter
 * and then runs one combined search. The search callback refills the shared list models and
 * decides which sections, dividers and "more" rows are visible. Clicks on "more" rows and ranking
 * labels open detail screens with the current keyword.
 */
package com.obvalia.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.BaseListAdapter2;
import cn.cydevex.ui.widget.queryview.view.GridRecycleView;
import cn.cydevex.ui.widget.queryview.view.LinearRecycleView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.network.PostTask;
import com.obvalia.search.model.SearchServicerNameList;
import com.obvalia.search.model.SearchServicerSignList;
import com.obvalia.search.model.TalkedStudentsList;
import com.obvalia.search.operation.SearchOperation;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.data.LiveCastListOperator;
import com.obvalia.talk.baseservice.query.QueryList;
import com.obvalia.talk.baseservice.service.CourseService;
import com.obvalia.talk.baseservice.service.LiveCastService;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.LogEx;

import java.util.Locale;

import org.json.JSONObject;

/**
 * This one instance is also the click listener for every "more" row and both ranking labels, and
 * onClick tells them apart by view id.
 */
public class ServicerSearchResultViewHolder implements View.OnClickListener {
    private final Context context;

    /**
     * Resolved once in the constructor and may be null. When it is null, courseList and
     * courseAdapter stay null and the course section is never shown.
     */
    private final CourseService courseService;

    private LinearRecycleView courseRecycleView;
    private LinearRecycleView signRecycleView;
    private LinearRecycleView nameRecycleView;
    private LinearRecycleView studentRecycleView;
    private GridRecycleView liveCastGridView;

    private LinearLayout byNameLayout;
    private LinearLayout bySignLayout;
    private LinearLayout courseLayout;
    private LinearLayout studentLayout;
    private LinearLayout liveCastLayout;

    /**
     * Filled by courseService.createCourseView. It is null when the course service is unavailable,
     * so each read below checks for null first.
     */
    private QueryList courseList;
    private ServicerSearchNameAdapter nameAdapter;
    private StudentSearchSignAdapter studentSignAdapter;
    private BaseListAdapter2 courseAdapter;
    private ServicerSearchSignAdapter signAdapter;
    /**
     * These three list models are created in bindViews and handed to their adapters in
     * initAdapters. The search callback refills these same instances, so the adapters show new
     * results without being recreated.
     */
    private TalkedStudentsList talkedStudentsList;
    private SearchServicerNameList nameList;
    private SearchServicerSignList signList;
    /**
     * Null when the live cast service cannot be resolved, and in that case the live cast section
     * stays hidden after every search.
     */
    private LiveCastListOperator liveCastOperator;

    private LinearLayout nickNameMoreLayout;
    private LinearLayout signMoreLayout;
    private LinearLayout studentMoreLayout;
    private LinearLayout courseMoreLayout;
    private LinearLayout liveCastMoreLayout;

    private View courseDivider;
    private View signDivider;
    private View liveCastDivider;
    private View studentDivider;

    private TextView promptView;
    private TextView rankingTeacherView;
    private TextView rankingCourseView;

    private RelativeLayout resultLayout;
    private View teacherRankList;

    /**
     * The last text given to setKeyword. onClick forwards it to the detail screens, and it is null
     * until setKeyword has been called.
     */
    private String keyword;

    /**
     * The combined request still in flight, kept so that a newer search can cancel it before
     * starting.
     */
    private PostTask searchTask;

    private final View rootView;

    @SuppressLint("InflateParams")
    ServicerSearchResultViewHolder(Context context) {
        this.context = context;

        // The layout is inflated without a parent, so the caller has to attach getRootView()
        // itself. The tag lets code that holds only the view get back to this holder.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_holder_servicer_search_result, null);
        rootView.setTag(this);

        courseService = (CourseService) ARouter.getInstance().build("/course/service/course").navigation();

        // bindViews must run first because initAdapters reads the views and list models it
        // assigns, and bindClickListeners needs the "more" and ranking views.
        bindViews();

        initAdapters();

        bindClickListeners();
    }

    private void initAdapters() {
        // State before any search: the results and the prompt are hidden and the ranking panel is
        // shown.
        promptView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        teacherRankList.setVisibility(View.VISIBLE);

        if (null != courseService) {
            // The service returns the course list and its adapter
            Object[] array = courseService.createCourseView(context, courseRecycleView, Channel.kSearch, "search_filter", "点击搜索课程结果");

            // Element 0 is cast to the list model and element 1 to its adapter, so the array the
            // service returns must keep that order.
            courseList = (QueryList) array[0];
            courseAdapter = (BaseListAdapter2) array[1];
        }

        nameAdapter = new ServicerSearchNameAdapter(context, nameList, false);
        nameAdapter.setUMAnalyticsKeys("search_filter", "点击搜索昵称结果");
        nameRecycleView.setAdapter(nameAdapter);

        // Passing false turns off the divider under the last row, because the three-argument
        // constructor stores this flag in showDivider.
        signAdapter = new ServicerSearchSignAdapter(context, signList, false);
        // The adapter reports this key and label as an analytics event whenever a row is tapped.
        signAdapter.setUMAnalyticsKeys("search_filter", "点击搜索简介结果");
        signRecycleView.setAdapter(signAdapter);

        LiveCastService liveCastService = (LiveCastService) ARouter.getInstance().build("/livecast/service/live").navigation();

        if (null != liveCastService) {
            // Two columns with 15 dp gaps both ways, converted to pixels for the current screen
            // density.
            liveCastGridView.setNumColumns(2);

            int gridSpace = AndroidPlatformUtil.dpToPx(15, context);
            liveCastGridView.setHorizontalSpacing(gridSpace);
            liveCastGridView.setVerticalSpacing(gridSpace);

            // The operator owns the grid's data, and the search callback fills it through clear
            // and appendItems.
            liveCastOperator = liveCastService.createLiveCastListOperator(context, liveCastGridView, "", "search_filter", "点击直播");
        }

        studentSignAdapter = new StudentSearchSignAdapter(context, talkedStudentsList, false);
        studentSignAdapter.setUMAnalyticsKeys("search_filter", "点击学生");
        studentRecycleView.setAdapter(studentSignAdapter);
    }

    private void bindClickListeners() {
        courseMoreLayout.setOnClickListener(this);
        signMoreLayout.setOnClickListener(this);
        nickNameMoreLayout.setOnClickListener(this);
        rankingTeacherView.setOnClickListener(this);
        rankingCourseView.setOnClickListener(this);
        liveCastMoreLayout.setOnClickListener(this);
        studentMoreLayout.setOnClickListener(this);
    }

    /**
     * Sends one combined request for all sections. Its callback updates every list model first and
     * only then recomputes visibility, because the visibility rules read the item counts of all
     * sections.
     */
    private void search(final String keyword) {

        // Cancel the previous search before starting a new one
        if (null != searchTask) {
            searchTask.cancel();
        }

        // The task is stored so that the next call can cancel it.
        searchTask = SearchOperation.searchCombine(context, keyword,
                new SearchOperation.OnSearchTeacherResult() {
                    @Override
                    public void onError(String errmsg) {
                        // On failure the error message is toasted and the prompt replaces both the
                        // results and the ranking panel.
                        RendavelToastUtils.INSTANCE.showMessage(errmsg);

                        resultLayout.setVisibility(View.GONE);
                        promptView.setVisibility(View.VISIBLE);
                        teacherRankList.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(JSONObject courseJson, JSONObject nameJson, JSONObject signJson, JSONObject liveCastJson, JSONObject students) {
                        LogEx.log("聚合搜索解析过程");
                        // A null course section is skipped rather than cleared, so the course list
                        // keeps whatever it held before.
                        if (courseJson != null && null != courseService) {
                            courseService.bindQueryParams(courseList, courseJson);
                        }

                        // The name, sign and student lists each load the new JSON or are cleared,
                        // so results from an earlier keyword do not stay in those sections.
                        if (nameJson != null) {
                            nameList.handleOutSideQueryResult(nameJson);
                        } else {
                            nameList.clear();
                        }

                        if (signJson != null) {
                            signList.handleOutSideQueryResult(signJson);
                        } else {
                            signList.clear();
                        }

                        if (null != liveCastOperator) {
                            if (null != liveCastJson) {
                                // The operator is cleared before appending so that live cast items
                                // do not pile up across searches.
                                liveCastOperator.clear();
                                liveCastOperator.appendItems(liveCastJson);
                            } else {
                                liveCastOperator.clear();
                            }
                        }

                        if (students != null) {
                            talkedStudentsList.handleOutSideQueryResult(students);
                        } else {
                            talkedStudentsList.clear();
                        }

                        // The results are shown if any one section has items. The course and live
                        // cast checks are null-guarded because those models depend on optional
                        // services.
                        if ((null != courseList && courseList.itemCount() > 0) ||
                                nameList.itemCount() > 0 ||
                                signList.itemCount() > 0 ||
                                (null != liveCastOperator && liveCastOperator.getCount() > 0) ||
                                talkedStudentsList.itemCount() > 0) {
                            resultLayout.setVisibility(View.VISIBLE);
                            promptView.setVisibility(View.GONE);
                            teacherRankList.setVisibility(View.GONE);

                            // Sections stack in the order name, sign, student, course, live cast.
                            // A section's divider is shown only if a section above it has items,
                            // so the first visible section never starts with a divider.
                            if (nameList.itemCount() == 0) {
                                byNameLayout.setVisibility(View.GONE);
                            } else {
                                byNameLayout.setVisibility(View.VISIBLE);
                                // Each section's "more" row follows the hasMore of that section's
                                // own list.
                                if (nameList.hasMore()) {
                                    nickNameMoreLayout.setVisibility(View.VISIBLE);
                                } else {
                                    nickNameMoreLayout.setVisibility(View.GONE);
                                }
                            }

                            if (signList.itemCount() == 0) {
                                bySignLayout.setVisibility(View.GONE);
                            } else {
                                bySignLayout.setVisibility(View.VISIBLE);
                                // For example, with no name matches and two sign matches, the sign
                                // section shows without a divider. A course match in the same
                                // result would then show with a divider because signList is not
                                // empty.
                                if (nameList.itemCount() > 0) {
                                    signDivider.setVisibility(View.VISIBLE);
                                } else {
                                    signDivider.setVisibility(View.GONE);
                                }

                                if (signList.hasMore()) {
                                    signMoreLayout.setVisibility(View.VISIBLE);
                                } else {
                                    signMoreLayout.setVisibility(View.GONE);
                                }
                            }

                            if (talkedStudentsList.itemCount() == 0) {
                                studentLayout.setVisibility(View.GONE);
                            } else {
                                studentLayout.setVisibility(View.VISIBLE);
                                if (nameList.itemCount() > 0 ||
                                        signList.itemCount() > 0) {
                                    studentDivider.setVisibility(View.VISIBLE);
                                } else {
                                    studentDivider.setVisibility(View.GONE);
                                }

                                if (talkedStudentsList.hasMore()) {
                                    studentMoreLayout.setVisibility(View.VISIBLE);
                                } else {
                                    studentMoreLayout.setVisibility(View.GONE);
                                }
                            }

                            // courseList is null when courseService is missing, and that case
                            // hides the section in the same way as an empty list does.
                            if (courseList == null || courseList.itemCount() == 0) {
                                courseLayout.setVisibility(View.GONE);
                            } else {
                                courseLayout.setVisibility(View.VISIBLE);
                                if (nameList.itemCount() > 0 ||
                                        signList.itemCount() > 0 ||
                                        talkedStudentsList.itemCount() > 0) {
                                    courseDivider.setVisibility(View.VISIBLE);
                                } else {
                                    courseDivider.setVisibility(View.GONE);
                                }

                                if (courseList.hasMore()) {
                                    courseMoreLayout.setVisibility(View.VISIBLE);
                                } else {
                                    courseMoreLayout.setVisibility(View.GONE);
                                }
                            }

                            // The live cast section is hidden when the operator is missing or has no items
                            if (null == liveCastOperator || liveCastOperator.getCount() == 0) {
                                liveCastLayout.setVisibility(View.GONE);
                            } else {
                                // The operator exists and has items here; the "more" row follows
                                // its hasMore() below.
                                liveCastLayout.setVisibility(View.VISIBLE);

                                // The && binds tighter than ||, so the last term reads as
                                // courseList being non-null and having items.
                                if (nameList.itemCount() > 0 ||
                                        signList.itemCount() > 0 ||
                                        talkedStudentsList.itemCount() > 0 || null != courseList && courseList.itemCount() > 0) {
                                    liveCastDivider.setVisibility(View.VISIBLE);
                                } else {
                                    liveCastDivider.setVisibility(View.GONE);
                                }

                                if (null == liveCastOperator) {
                                    liveCastMoreLayout.setVisibility(View.GONE);
                                } else {
                                    if (liveCastOperator.hasMore()) {
                                        liveCastMoreLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        liveCastMoreLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            // No section has items. An empty keyword brings the ranking panel
                            // back, and a non-empty keyword shows the no-result prompt.
                            resultLayout.setVisibility(View.GONE);
                            // This keyword is the method parameter captured by the callback, not
                            // the field, although both hold the same text when the search was
                            // started from setKeyword.
                            if (!TextUtils.isEmpty(keyword)) {
                                promptView.setVisibility(View.VISIBLE);
                                teacherRankList.setVisibility(View.GONE);
                            } else {
                                promptView.setVisibility(View.GONE);
                                teacherRankList.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Also creates the three list models, because initAdapters passes them to adapters right after
     * this method returns.
     */
    private void bindViews() {
        talkedStudentsList = new TalkedStudentsList("");

        nameList = new SearchServicerNameList();

        signList = new SearchServicerSignList();

        rankingCourseView = rootView.findViewById(R.id.tvRankingCourse);
        rankingTeacherView = rootView.findViewById(R.id.tvRankingTeacher);
        promptView = rootView.findViewById(R.id.tvPrompt);
        resultLayout = rootView.findViewById(R.id.svSearchResult);
        nickNameMoreLayout = rootView.findViewById(R.id.vgNickNameMore);
        signMoreLayout = rootView.findViewById(R.id.vgSignMore);
        courseMoreLayout = rootView.findViewById(R.id.vgCourseMore);
        liveCastMoreLayout = rootView.findViewById(R.id.vgLiveCastMore);
        studentMoreLayout = rootView.findViewById(R.id.vgStudentMore);

        byNameLayout = rootView.findViewById(R.id.vgByName);
        bySignLayout = rootView.findViewById(R.id.vgBySign);
        courseLayout = rootView.findViewById(R.id.vgCourse);
        liveCastLayout = rootView.findViewById(R.id.vgLiveCast);
        studentLayout = rootView.findViewById(R.id.vgStudent);

        nameRecycleView = rootView.findViewById(R.id.lvServicerByName);
        signRecycleView = rootView.findViewById(R.id.lvServicerBySign);
        courseRecycleView = rootView.findViewById(R.id.lvCourse);
        studentRecycleView = rootView.findViewById(R.id.lvStudent);
        liveCastGridView = rootView.findViewById(R.id.gvLiveCast);

        courseDivider = rootView.findViewById(R.id.courseDivider);
        signDivider = rootView.findViewById(R.id.signDivider);
        liveCastDivider = rootView.findViewById(R.id.liveCastDivider);
        studentDivider = rootView.findViewById(R.id.studentDivider);

        teacherRankList = rootView.findViewById(R.id.vgTeacherRankList);
    }

    /**
     * Updates every adapter that exists before searching, so they already hold the new keyword
     * when results arrive. The null checks cover adapters that could not be created because their
     * service was unavailable.
     */
    public void setKeyword(String text) {
        keyword = text;

        if (null != signAdapter) {
            signAdapter.setKeyword(keyword);
        }

        if (null != nameAdapter) {
            nameAdapter.setFilter(keyword);
        }

        if (null != courseAdapter && null != courseService) {
            courseService.bindCourseAdapter(courseAdapter, keyword);
        }

        if (null != liveCastOperator) {
            liveCastOperator.setCategory(keyword);
        }

        if (null != studentSignAdapter) {
            studentSignAdapter.setKeyword(keyword);
        }

        // The search runs last, after every adapter and the live cast operator have the keyword.
        search(text);
    }

    @AutoClick
    @Override
    public void onClick(View v) {
        AutoClickHelper.recordClick(v);
        int id = v.getId();
        if (R.id.vgNickNameMore == id) {
            SearchTeacherByNameActivity.start(context, keyword);
        } else if (R.id.vgSignMore == id) {
            SearchTeacherBySignActivity.start(context, keyword);
        } else if (R.id.vgCourseMore == id) {
            ARouter.getInstance()
                    .build("/course/activity/search/lesson")
                    .withString("filter", keyword)
                    .navigation();
        } else if (R.id.tvRankingTeacher == id) {
            UMAnalyticsHelper.reportEvent(context, "teacher_tab", "点击老师排行榜");

            // The ranking URL is a format template filled in order with the app type, the
            // environment type, the current user id, the device language and the integer 2, so the
            // argument order must match the template's placeholders.
            ARouter.getInstance()
                    .build("/webview/web/webview")
                    .withString(
                            "url",
                            String.format(
                                    RendaVelAppUrlSuffix.kRankingList.value(),
                                    BaseApp.getAppType(),
                                    BaseApp.getEnvType(),
                                    AccountHelper.INSTANCE.getAccount2().getUserId(),
                                    Locale.getDefault().getLanguage(),
                                    2
                            ))
                    .withString("right_data_url", RendaVelAppUrlSuffix.kKnowRankingList.value())
                    .withInt("right_data_res", R.drawable.icon_know_ranking)
                    .navigation();
        } else if (R.id.vgLiveCastMore == id) {
            SearchLiveCastActivity.start(context, keyword);
        } else if (R.id.vgStudentMore == id) {
            SearchStudentActivity.start(context, keyword);
        } else if (R.id.tvRankingCourse == id) {
            UMAnalyticsHelper.reportEvent(context, "teacher_tab", "点击课程排行榜");

            // The course ranking opens the same web view route with a fixed URL and no format
            // arguments.
            ARouter.getInstance()
                    .build("/webview/web/webview")
                    .withString("url", RendaVelAppUrlSuffix.kCourseRankingList.value())
                    .navigation();
        }
    }

    /**
     * The root of the inflated layout, whose tag points back to this holder.
     */
    public View getRootView() {
        return rootView;
    }
}

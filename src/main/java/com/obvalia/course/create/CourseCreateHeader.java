/*
 * Builds the top part of the course form from one inflated layout, filling it from an existing
 * Course or from blank defaults, and shows either class-course fields or a price-package list
 * depending on CreateType. User edits, picker launches and server replies go through private
 * handlers that update shared fields (categoryId, subCategory, classSchedule, the price list and
 * the change flags) and notify the HeaderViewListener. The hosting screen passes picker results in
 * through the package-level setters, calls validateInput, then submit. submit uploads the cover
 * before building the JSON for either the change request or the add request.
 */
package com.obvalia.course.create;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.picture.operation.InnerPhotoOperation;
import cn.obvalia.picture.utils.InnerPhotoThumbnailEditAdapter;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.baselogic.utils.DecimalCountInputFilter;
import com.obvalia.course.R;
import com.obvalia.course.base.Course;
import com.obvalia.course.base.CourseClass;
import com.obvalia.course.base.CourseStatus;
import com.obvalia.course.base.ExtendPrice;
import com.obvalia.course.base.Lesson;
import com.obvalia.course.category.CourseCategorySelectActivity;
import com.obvalia.course.category.SubCategorySelectActivity;
import com.obvalia.course.category.model.CourseCategory;
import com.obvalia.course.category.model.CourseCategoryManager;
import com.obvalia.course.category.model.SubCategory;
import com.obvalia.course.create.history.ClassCourseHistoryActivity;
import com.obvalia.course.create.list.MyCourseList;
import com.obvalia.course.create.model.CreateType;
import com.obvalia.course.list.CourseClassList;
import com.obvalia.course.operation.CourseOperation;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.InnerPhoto;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.widgets.TextInputView;
import com.obvalia.talk.profile.account.CustomerAccountProfile;
import com.obvalia.talk.profile.account.ServerAccountProfile;
import com.obvalia.utils.FormatUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程创建的页面头部
 */
public class CourseCreateHeader {
    /**
     * Used to inflate views, launch pickers for a result, show the HUD, and finished after a
     * successful change reply.
     */
    private final Activity activity;
    private final View headerView;
    private final CreateType createType;
    /**
     * Cover photos, handed to photoAdapter, which is built for one item. When editing, the list
     * starts with the course cover.
     */
    private final ArrayList<InnerPhoto> photos = new ArrayList<>();
    /**
     * When false, user edits to price, schedule or duration do not mark the form changed, and
     * added classes do not lock the price field.
     */
    private final boolean editable;
    /**
     * Price packages. Index 0 is the base price, which submitCourse sends separately; the rest go
     * into extprice.
     */
    private final ArrayList<ExtendPrice> extendPrices;
    private HeaderViewListener listener;
    private Course course;

    /**
     * Used as a one-shot guard for the price watcher. initViews sets it just before filling
     * priceEdit so that this fill is not counted as a user price change, and the watcher clears it
     * on its next call.
     */
    private boolean titleChanged = false;
    /**
     * Set only by user edits in the price watcher; hasChanges returns it as its final check.
     */
    private boolean priceChanged = false;
    /**
     * Set by updatePrice for an editable class course and passed on to
     * CourseOperation.changeCourse.
     */
    private boolean scheduleChanged = false;

    private TextInputView titleInput;
    private TextInputView categoryInput;
    private TextInputView subCategoryInput;
    private TextInputView descriptionInput;
    private Button addPriceButton;
    private ListView extendPriceList;
    private ExtendPriceSetAdapter extendPriceAdapter;

    private CourseClassList classList;
    private CourseCreateClassAdapter courseClassAdapter;
    private InnerPhotoThumbnailEditAdapter photoAdapter;
    private FrameLayout photoContainer;
    private View extendInfoView;
    private View forClassView;
    private View classTitleView;
    private TextView faqView;
    private TextView unitView;
    private TextInputView timeLengthInput;
    private TextInputView scheduleInput;
    private EditText priceEdit;

    /**
     * Set to -1 for a new course until a category is picked; for a new course, validateInput
     * checks this id against the category manager.
     */
    private int categoryId;
    private SubCategory subCategory;
    /**
     * Class dates as JSON, compared with the course's lesson list by string form.
     */
    private JSONArray classSchedule;

    /**
     * Order matters here. bindViews must find the widgets before initViews fills them, and
     * bindListeners runs last because extendPriceAdapter only exists after initViews.
     */
    @SuppressLint("InflateParams")
    CourseCreateHeader(Activity activity, Course course, CreateType createType, boolean editable) {
        this.activity = activity;
        headerView = LayoutInflater.from(activity).inflate(R.layout.view_header_course_create, null);
        // Tagging the view with this object lets code that holds only the view get back to its
        // header.
        headerView.setTag(this);
        this.createType = createType;
        this.course = course;
        this.editable = editable;
        // Editing reuses the course's category, sub-category, price list and cover. A new course
        // starts with no category and one blank price, whose last argument is 0 for a class course
        // and 1 otherwise.
        if (null != this.course) {
            categoryId = this.course.getCategory2();
            subCategory = this.course.getSubCategory();
            extendPrices = this.course.getExtendPrices();
            if (null != this.course.getCover()) {
                photos.add(this.course.getCover());
            }
        } else {
            extendPrices = new ArrayList<>();
            extendPrices.add(new ExtendPrice("", 0, 0, 0, 0,
                    createType == CreateType.kClassCourse ? 0 : 1));
            categoryId = -1;
        }

        bindViews();
        initViews();
        bindListeners();
    }

    /**
     * Only class courses track schedules; every other type returns false. A null on one side but
     * not the other counts as a change. Otherwise the course's lesson JSON and classSchedule are
     * compared as strings, so the same entries in another order also count as changed.
     */
    private boolean hasScheduleChanged() {
        if (createType == CreateType.kClassCourse) {
            if (null == course && null != classSchedule) {
                return true;
            }

            if (null != course && null == classSchedule) {
                return true;
            }

            return null != course && !course.getLessonDescJson().toString().equals(classSchedule.toString());
        }
        return false;
    }

    /**
     * For an existing course, an emptied field is a change; otherwise the text is compared with
     * getBrief. For a new course any text counts, and since initViews prefills a default
     * description, this stays true until the user clears it.
     */
    private boolean hasDescriptionChanged() {
        if (null == course && !TextUtils.isEmpty(descriptionInput.getText())) {
            return true;
        }

        if (null != course && TextUtils.isEmpty(descriptionInput.getText())) {
            return true;
        }

        return null != course && !course.getBrief().equals(descriptionInput.getText());
    }

    /**
     * Same rules as hasDescriptionChanged, compared against getDisplayTitle, so a new course
     * counts as changed as soon as any title is typed.
     */
    private boolean hasTitleChanged() {
        if (null == course && !TextUtils.isEmpty(titleInput.getText())) {
            return true;
        }

        if (null != course && TextUtils.isEmpty(titleInput.getText())) {
            return true;
        }

        return null != course && !course.getDisplayTitle().equals(titleInput.getText());
    }

    /**
     * Every counted edit hides the extended info block (the class list or the price packages) and
     * then tells the listener.
     */
    private void notifyDataChanged() {
        extendInfoView.setVisibility(View.GONE);
        if (null != listener) {
            listener.onContentChanged();
        }
    }

    private void bindViews() {
        titleInput = headerView.findViewById(R.id.tiTitle);
        categoryInput = headerView.findViewById(R.id.tiCategory);
        subCategoryInput = headerView.findViewById(R.id.tiSubCategory);
        descriptionInput = headerView.findViewById(R.id.tiDescription);
        addPriceButton = headerView.findViewById(R.id.btnAddExtendPrice);

        extendPriceList = headerView.findViewById(R.id.lvExtendPrice);
        photoContainer = headerView.findViewById(R.id.vgPhoto);
        // photoAdapter is created here rather than in initViews because refreshPhotoView, called
        // early in initViews, needs it.
        photoAdapter = new InnerPhotoThumbnailEditAdapter(activity, photos, 1);

        extendInfoView = headerView.findViewById(R.id.vgExtendInfo);
        classTitleView = headerView.findViewById(R.id.vgCourseClassTitle);
        forClassView = headerView.findViewById(R.id.vgForClassCourse);
        priceEdit = headerView.findViewById(R.id.etPrice);
        unitView = headerView.findViewById(R.id.tvUnit);
        faqView = headerView.findViewById(R.id.tvFAQ);
        timeLengthInput = headerView.findViewById(R.id.tiTimeLength);
        scheduleInput = headerView.findViewById(R.id.tiTimeSchedule);
    }

    private void initViews() {
        // Titles are capped at 40 characters.
        titleInput.setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        titleInput.setInputType(InputType.TYPE_CLASS_TEXT);
        categoryInput.setDrawableRight(R.drawable.change_page);
        subCategoryInput.setDrawableRight(R.drawable.change_page);
        categoryInput.setOnClickListener(this::onCategoryClick);
        subCategoryInput.setOnClickListener(this::onSubCategoryClick);
        refreshPhotoView();

        // Price is typed in yuan through a decimal filter with argument 2; the watcher converts it
        // to cents for package 0.
        priceEdit.setFilters(new InputFilter[]{new DecimalCountInputFilter(2)});
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Skips the first call after initViews fills the field from the course, so loading
                // an existing price is not treated as a user edit.
                if (editable && !titleChanged) {
                    notifyDataChanged();
                    priceChanged = true;
                }

                titleChanged = false;

                // Rounding gives whole cents: 12.34 * 100 evaluates to 1233.9999999999998, which
                // Math.round turns into 1234, and 0.1 gives 10. Unparsable text such as a lone "."
                // sets 0. The yuan sign shows only while the field has text.
                if (!TextUtils.isEmpty(charSequence)) {
                    unitView.setText("￥");
                    try {
                        extendPriceAdapter.setPriceAt((int) Math.round(Double.parseDouble(priceEdit.getText().toString()) * 100), 0);
                    } catch (NumberFormatException e) {
                        extendPriceAdapter.setPriceAt(0, 0);
                    }
                } else {
                    unitView.setText("");
                    extendPriceAdapter.setPriceAt(0, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        timeLengthInput.setDrawableRight(R.drawable.change_page);
        timeLengthInput.setOnClickListener(this::onTimeLengthClick);
        scheduleInput.setDrawableRight(R.drawable.change_page);
        scheduleInput.setOnClickListener(this::onScheduleClick);

        // Created after the watcher is registered but before the course values are filled in
        // below, because those setText calls fire the watcher and the watcher uses this adapter.
        extendPriceAdapter = new ExtendPriceSetAdapter(activity, extendPrices);
        extendPriceAdapter.setPriceOptional(createType == CreateType.kClassCourse);

        // Starts with no classes; they arrive from the class query or from addClass. Its selected
        // type follows the course lesson duration.
        courseClassAdapter = new CourseCreateClassAdapter(activity, null);
        if (null != course) {
            courseClassAdapter.setSelectedType(course.getLessonDuration());
        }

        // Class courses always show the FAQ and class fields. The class list appears only when
        // editing a course whose display status equals kAuditPassed; the list widget then shows
        // classes instead of price packages, and the add button adds a class.
        if (createType == CreateType.kClassCourse) {
            faqView.setVisibility(View.VISIBLE);
            forClassView.setVisibility(View.VISIBLE);
            if (editable && course.getDisplayStatus() == CourseStatus.kAuditPassed.getValue()) {
                extendInfoView.setVisibility(View.VISIBLE);
                classTitleView.setVisibility(View.VISIBLE);
                extendPriceList.setAdapter(courseClassAdapter);
                addPriceButton.setText(activity.getString(R.string.course_create_class_add_class2));
                // Loads the classes for this course and its first price id with filter 1. The HUD
                // stays up until onClassQueryFinish dismisses it.
                classList = new CourseClassList("/ugc/curriculum/class/list", course.getCourseId(), 0L,
                        course.getExtendPrices().get(0).getPriceId());
                classList.setFilter(1);
                classList.registerOnQueryFinishListener(this::onClassQueryFinish);
                XCProgressHUD.show(activity);
                classList.refresh();
            } else {
                extendInfoView.setVisibility(View.GONE);
            }
        } else {
            // Every other type shows the price package list and hides all class-course views.
            extendInfoView.setVisibility(View.VISIBLE);
            faqView.setVisibility(View.GONE);
            forClassView.setVisibility(View.GONE);
            classTitleView.setVisibility(View.GONE);
            extendPriceList.setAdapter(extendPriceAdapter);
            addPriceButton.setText(activity.getString(R.string.my_course_btn_add_extend_price));
        }

        if (null != course) {
            // The category name is shown only if the manager knows the id.
            if (null != CourseCategoryManager.instance().getItem(course.getCategory2())) {
                categoryInput.setText(CourseCategoryManager.instance().getItem(course.getCategory2()).categoryName());
            }

            if (null != subCategory) {
                subCategoryInput.setText(subCategory.getSubName());
            }

            titleInput.setText(course.getDisplayTitle());
            descriptionInput.setText(course.getBrief());
            // Arms the one-shot guard so the setText on priceEdit below is not counted as a price
            // change.
            titleChanged = true;
            // The stored price is in cents and is formatted back for display, the reverse of the
            // watcher.
            priceEdit.setText(FormatUtils.formatCents(course.getPrice()));
            // The stored lesson duration is divided by 60 for display, so 2400 shows as 40
            // followed by the unit string.
            timeLengthInput.setText((course.getLessonDuration() / 60) + activity.getString(R.string.course_class_time_length_unit));
            scheduleInput.setText(activity.getString(R.string.course_create_class_schedule_count, course.getLessonDescJson().length()));
            classSchedule = course.getLessonDescJson();
        } else {
            // A new course starts with a default description text, which hasDescriptionChanged
            // counts as content.
            descriptionInput.setText(activity.getString(R.string.course_create_description_dir));
        }
    }

    @SensorsDataInstrumented
    private void onCategoryClick(View v) {
        // The result returns to the activity under request code 1001; like the other click
        // handlers, the click is tracked after the action.
        CourseCategorySelectActivity.launch(activity, null, 1001);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSubCategoryClick(View v) {
        // Sub-categories depend on the current categoryId. With no known category, or one without
        // sub-categories, the user is told to pick a category first.
        CourseCategory courseCategory = CourseCategoryManager.instance().getItem(categoryId);
        if (null != courseCategory && !courseCategory.getSubCategories().isEmpty()) {
            SubCategorySelectActivity.launch(activity, 1002, courseCategory.id());
        } else {
            RendavelToastUtils.instance.showLongToastRes(R.string.my_course_select_course_category_tip);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTimeLengthClick(View v) {
        // The picker stays closed once any class exists. With no base duration set, 25 is
        // preselected; otherwise the base duration is divided by 60, so 3300 gives 55, chosen from
        // options 25, 40 and 55 under request code 1000.
        if (courseClassAdapter.getCount() == 0) {
            int timeLength = extendPrices.get(0).getDuration() == 0 ? 25 : extendPrices.get(0).getDuration() / 60;
            CourseTimeLengthActivity.launch(activity, new int[]{25, 40, 55}, timeLength, 0, 1000);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onScheduleClick(View v) {
        if (courseClassAdapter.getCount() == 0) {
            // Opens the schedule editor with the current dates under request code 1005, only while
            // no class exists.
            CourseClassInputActivity.start(activity, classSchedule, 1005);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs when classList.refresh finishes. If classes exist, the price field is disabled and the
     * duration and schedule arrows are removed, which matches the count check in the pickers. A
     * failure with an empty message shows nothing.
     */
    private void onClassQueryFinish(boolean success, boolean hasMore, String strErrorMsg) {
        XCProgressHUD.dismiss(activity);
        if (success) {
            for (int i = 0; i < classList.itemCount(); i++) {
                courseClassAdapter.addClass(classList.itemAt(i));
            }

            if (classList.itemCount() > 0) {
                priceEdit.setEnabled(false);
                timeLengthInput.setDrawableRight(0);
                scheduleInput.setDrawableRight(0);
                if (null != listener) {
                    listener.onContentChanged();
                }
            }
        } else if (!TextUtils.isEmpty(strErrorMsg)) {
            RendavelToastUtils.instance.showLongToast(strErrorMsg);
        }
    }

    /**
     * The new count is ignored; any add or removal only notifies the listener.
     */
    private void onPriceCountChanged(int count) {
        if (null != listener) {
            listener.onContentChanged();
        }
    }

    @SensorsDataInstrumented
    private void onFaqClick(View v) {
        RouterConstants.INSTANCE.navigateHttp(activity, RendaVelAppUrlSuffix.kClassCourseFAQ.suffix(), new Param());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPhotoSortClick(View v) {
        // Sorting is left to the listener; with none set, only the tap is tracked.
        if (null != listener) {
            listener.onPhotoSortRequested();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onHowToClick(View v) {
        UMAnalyticsHelper.reportEventWithTag(activity, "create_lesson", "点击“怎么写简介”？");
        RouterConstants.INSTANCE.navigateHttp(activity, RendaVelAppUrlSuffix.kKnowHowToWriteLesson.suffix(), new Param());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onHistoryClick(View v) {
        // History needs a course id, so for a new course the tap is only tracked.
        if (null != course) {
            ClassCourseHistoryActivity.launch(activity, course.getCourseId());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onDescriptionChanged(String text) {
        if (null != listener) {
            listener.onContentChanged();
        }
    }

    @SensorsDataInstrumented
    private void onAddPriceClick(View v) {
        // For a class course this opens class creation with the course id, first price id and
        // lesson duration under request code 1006. Otherwise a new empty package is added, unless
        // the count has reached getTitleCount.
        if (createType == CreateType.kClassCourse) {
            CreateCourseClassActivity.start(activity, course.getCourseId(), course.getExtendPrices().get(0).getPriceId(), course.getLessonDuration(), 1006);
        } else {
            if (extendPriceAdapter.getCount() >= extendPriceAdapter.getTitleCount()) {
                RendavelToastUtils.instance.showLongToastRes(R.string.my_course_add_extend_limit);
            } else {
                UMAnalyticsHelper.reportEventWithTag(activity, "create_lesson", "添加新套餐点击");
                extendPriceAdapter.addPrice();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Handles the reply to changeCourse, used for an existing course. The course is updated in
     * place from ent.info and the first entry of ext.users, pushed to MyCourseList, and the
     * account profile for the current build is refreshed. The picked photos then go to
     * InnerPhotoOperation.deletePhotos, and the activity ends with RESULT_OK.
     */
    private void onCreateResult(HttpTask httpTask) {
        XCProgressHUD.dismiss(activity);
        if (httpTask.result.success) {
            course.fromJson(httpTask.result.data.optJSONObject("ent").optJSONObject("info"));
            course.setMemberInfo(new MemberInfo().fromJson(httpTask.result.data.optJSONObject("ext").optJSONArray("users").optJSONObject(0)));
            MyCourseList.getInstance().updateCourse(course);
            if (BaseApp.isGlobalBuild()) {
                ServerAccountProfile.getInstance().refreshFromServer();
            } else {
                CustomerAccountProfile.getInstance().refreshFromServer();
            }

            if (null != photoAdapter) {
                InnerPhotoOperation.deletePhotos(photoAdapter.getPhotos());
            }

            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            RendavelToastUtils.instance.showLongToast(httpTask.result.getErrorMessage());
        }
    }

    /**
     * Handles the reply to addCourse, used for a new course. It creates the Course on the first
     * success and fills it the same way, then re-enables the add button and hands the course to
     * the listener instead of finishing. From then on course is non-null, so the next submitCourse
     * sends a change carrying its kid.
     */
    private void onUpdateResult(HttpTask httpTask) {
        XCProgressHUD.dismiss(activity);
        if (httpTask.result.success) {
            if (null == course) {
                course = new Course();
            }
            course.fromJson(httpTask.result.data.optJSONObject("ent").optJSONObject("info"));
            course.setMemberInfo(new MemberInfo().fromJson(httpTask.result.data.optJSONObject("ext").optJSONArray("users").optJSONObject(0)));
            if (null != photoAdapter) {
                InnerPhotoOperation.deletePhotos(photoAdapter.getPhotos());
            }

            courseClassAdapter.setSelectedType(course.getLessonDuration());
            addPriceButton.setEnabled(true);
            if (null != listener) {
                listener.onCourseUpdated(course);
            }
        } else {
            RendavelToastUtils.instance.showLongToast(httpTask.result.getErrorMessage());
        }
    }

    private void bindListeners() {
        headerView.findViewById(R.id.tvPhotoSort).setOnClickListener(this::onPhotoSortClick);
        headerView.findViewById(R.id.tvHowTo).setOnClickListener(this::onHowToClick);
        headerView.findViewById(R.id.tvHistory).setOnClickListener(this::onHistoryClick);
        // The description becomes a multi-line writable field. Its text changes only notify the
        // listener and, unlike price edits, do not hide the extended info.
        descriptionInput.setInputType(InputType.TYPE_CLASS_TEXT);
        descriptionInput.setSingleLine(false);
        descriptionInput.setWritable(true);
        descriptionInput.setOnTextChangeListener(this::onDescriptionChanged);
        addPriceButton.setOnClickListener(this::onAddPriceClick);
        extendPriceAdapter.setOnItemCountChangedListener(this::onPriceCountChanged);
        photoAdapter.setListener(new InnerPhotoThumbnailEditAdapter.OnItemClick() {
            @Override
            public void onDeleted() {
                // A deletion rebuilds the photo slot view from the adapter.
                refreshPhotoView();
            }

            @Override
            public void onAddClicked() {
                UMAnalyticsHelper.reportEventWithTag(activity, "create_lesson", "封面上传点击");
            }
        });
        faqView.setOnClickListener(this::onFaqClick);
    }

    /**
     * Rebuilds the single photo slot from adapter position 0; called at start, after a deletion
     * and after setPhotos.
     */
    private void refreshPhotoView() {
        photoContainer.removeAllViews();
        photoContainer.addView(photoAdapter.getView(0, null, null));
    }

    private void submitCourse(JSONArray pictures, InnerPhoto cover) {
        XCProgressHUD.show(activity);
        // Package 0 becomes the base price and packages from index 1 onward are serialized into
        // extprice, so three packages give an array of two.
        ExtendPrice basePrice = extendPriceAdapter.getPrices().get(0);
        JSONArray extendPrice = new JSONArray();

        for (int i = 1; i < extendPriceAdapter.getPrices().size(); i++) {
            extendPrice.put(extendPriceAdapter.getPrices().get(i).toJson());
        }

        if (null != course) {
            // For an existing course, the request carries kid, title, text, pictures, categories
            // and the optional cover. The base price, the scheduleChanged flag and classSchedule
            // go to changeCourse as separate arguments.
            JSONObject json = new JSONObject();
            String title = titleInput.getText();
            String brief = descriptionInput.getText();
            try {
                json.put("kid", course.getCourseId());
                json.put("title", title == null ? "" : title.trim());
                json.put("text", brief == null ? "" : brief.trim());
                json.put("pictures", pictures);
                json.put("extprice", extendPrice);
                json.put("category2", categoryId);
                // Relies on validateInput having already rejected a null subCategory.
                json.put("subcategory2", subCategory.getSubCategoryId());
                if (null != cover) {
                    json.put("cover", cover.toJson());
                }
            } catch (JSONException e) {
            }
            CourseOperation.changeCourse(json, activity, basePrice, scheduleChanged, classSchedule, this::onCreateResult);
        } else {
            JSONObject json = new JSONObject();
            String title = titleInput.getText();
            String brief = descriptionInput.getText();
            try {
                json.put("title", title == null ? "" : title.trim());
                json.put("text", brief == null ? "" : brief.trim());
                json.put("pictures", pictures);
                json.put("extprice", extendPrice);
                json.put("category2", categoryId);
                json.put("subcategory2", subCategory.getSubCategoryId());
                if (null != cover) {
                    json.put("cover", cover.toJson());
                }
                // For a new course, the base package supplies the duration (sent as both duration
                // and lessonduration), the max buy count and the price inside the request itself.
                json.put("duration", basePrice.getDuration());
                json.put("lessonduration", basePrice.getDuration());
                json.put("maxbuycn", basePrice.getMaxBuyCn());
                json.put("price", basePrice.getPrice());
            } catch (JSONException e) {
            }
            CourseOperation.addCourse(json, activity, classSchedule, this::onUpdateResult);
        }
    }

    void addLessons(ArrayList<Lesson> lessons, long scheduleId) {
        // Passes lessons for one schedule id straight to the class adapter.
        courseClassAdapter.updateClassLessons(lessons, scheduleId);
    }

    /**
     * Checks run in a fixed order and only the first failure is toasted: title, category (new
     * courses only), sub-category, description, prices, the class schedule for class courses, then
     * the cover.
     */
    boolean validateInput() {
        if (TextUtils.isEmpty(titleInput.getText())) {
            RendavelToastUtils.instance.showLongToastRes(R.string.my_course_title_empty_prompt);
            return false;
        }

        if (null == course && null == CourseCategoryManager.instance().getItem(categoryId)) {
            RendavelToastUtils.instance.showLongToastRes(R.string.my_course_select_course_category_tip);
            return false;
        }

        if (null == subCategory) {
            RendavelToastUtils.instance.showLongToastRes(R.string.my_course_select_course_sub_category_tip);
            return false;
        }

        if (TextUtils.isEmpty(descriptionInput.getText())) {
            RendavelToastUtils.instance.showLongToastRes(R.string.my_course_desc_empty_prompt);
            return false;
        }

        // An empty list or any incomplete package fails, with a message worded for the create
        // type.
        if (extendPriceAdapter.getPrices().isEmpty() || extendPriceAdapter.hasIncompletePrice()) {
            if (createType == CreateType.kClassCourse) {
                RendavelToastUtils.instance.showLongToastRes(R.string.course_create_price_and_duration_tip);
            } else {
                RendavelToastUtils.instance.showLongToastRes(R.string.my_course_select_course_price_and_duration_tip);
            }
            return false;
        }

        if (createType == CreateType.kClassCourse
                &&
                (null == classSchedule || classSchedule.length() == 0)) {
            RendavelToastUtils.instance.showLongToast(activity.getString(R.string.course_create_class_schedule_prompt));
            return false;
        }
        if (photoAdapter.getPhotos().isEmpty()) {
            RendavelToastUtils.instance.showLongToastRes(R.string.direct_broadcasting_input_cover_toast);
            return false;
        }

        return true;
    }

    public View getView() {
        return headerView;
    }

    /**
     * Price changes come only from the flag, not from comparing values. Category, sub-category and
     * cover edits do not affect the result.
     */
    boolean hasChanges() {
        if (hasTitleChanged()) {
            return true;
        }
        if (hasDescriptionChanged()) {
            return true;
        }

        if (hasScheduleChanged()) {
            return true;
        }

        return priceChanged;
    }

    /**
     * Callbacks to the hosting screen for content edits, a successful add reply, and a tap on
     * photo sort.
     */
    public interface HeaderViewListener {
        void onContentChanged();

        void onCourseUpdated(Course course);

        void onPhotoSortRequested();
    }

    /**
     * Returns whether the id changed. A new category clears the sub-category and its text, since
     * sub-categories are picked per category. The name is shown only if the manager knows the id.
     */
    boolean setCategoryId(int category2) {
        if (categoryId == category2) {
            return false;
        }
        categoryId = category2;
        if (null != CourseCategoryManager.instance().getItem(category2)) {
            categoryInput.setText(CourseCategoryManager.instance().getItem(category2).categoryName());
        }
        subCategory = null;
        subCategoryInput.setText("");
        return true;
    }

    void setClassSchedule(JSONArray dates) {
        // On editable screens, a differing schedule counts as a change, compared by string form,
        // and a null on either side also counts. The listener is then notified again regardless,
        // so it can receive two calls.
        if (editable && (null == classSchedule
                || null == dates
                || !classSchedule.toString().equals(dates.toString()))) {
            notifyDataChanged();
        }

        classSchedule = dates;

        // A null or empty schedule clears the text; otherwise the text shows the formatted count,
        // for example for 3 dates.
        if (null == classSchedule || classSchedule.length() == 0) {
            scheduleInput.setText("");
        } else {
            scheduleInput.setText(activity.getString(R.string.course_create_class_schedule_count, dates.length()));
        }

        if (null != listener) {
            listener.onContentChanged();
        }
    }

    void setListener(HeaderViewListener listener) {
        this.listener = listener;
    }

    void setPhotos(ArrayList<InnerPhoto> photos) {
        // Adds the picked photos to the adapter and redraws the slot.
        photoAdapter.addPhotos(photos);
        refreshPhotoView();
        if (null != listener) {
            listener.onContentChanged();
        }
    }

    boolean setSubCategory(SubCategory subCategory2) {
        // Compared by reference, so an equal but distinct object is taken as new.
        if (subCategory == subCategory2) {
            return false;
        }
        subCategory = subCategory2;
        subCategoryInput.setText(subCategory.getSubName());
        return true;
    }

    /**
     * Returns what setTimeLengthAt reports. For an editable class course, a change sets
     * scheduleChanged so that changeCourse receives it. The duration text uses the first argument
     * as given, with no division by 60, and is set only when the second argument is 0.
     */
    boolean updatePrice(int duration, int price) {
        boolean changed = extendPriceAdapter.setTimeLengthAt(duration, price);
        if (changed && editable && createType == CreateType.kClassCourse) {
            scheduleChanged = true;
            notifyDataChanged();
        }

        if (price == 0) {
            timeLengthInput.setText(duration + activity.getString(R.string.course_class_time_length_unit));
        }
        return changed;
    }

    void submit(JSONArray pictures) {
        // Without photos the course is sent with no cover. Otherwise the first photo is uploaded
        // first and its uploaded form becomes the cover; if the upload fails, the error is toasted
        // and nothing is submitted.
        if (photoAdapter.getPhotos().isEmpty()) {
            submitCourse(pictures, null);
        } else {
            InnerPhotoOperation.uploadSinglePhoto(activity, photoAdapter.getPhotos().get(0), new InnerPhotoOperation.OnePhotoUploadListener() {
                @Override
                public void onPhotoUploaded(int i, InnerPhoto innerPhoto) {
                    UMAnalyticsHelper.reportEventWithTag(activity, "create_lesson", "封面上传成功");
                    submitCourse(pictures, innerPhoto);
                }

                @Override
                public void onPhotoUploadFailed(int i, String error) {
                    RendavelToastUtils.instance.showLongToast(error);
                }
            });
        }
    }

    void addClass(CourseClass active) {
        courseClassAdapter.addClass(active);
        // On editable screens, a newly added class locks the price and removes the duration and
        // schedule arrows; the pickers also stop opening because the adapter count is no longer 0.
        if (editable) {
            priceEdit.setEnabled(false);
            timeLengthInput.setDrawableRight(0);
            scheduleInput.setDrawableRight(0);
        }
    }
}

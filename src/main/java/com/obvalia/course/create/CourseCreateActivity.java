/*
 * Creates a new course or edits an existing one. The header view holds the form fields and a
 * four-column grid holds the course photos. Each sub-screen started for a result (duration,
 * category, sub-category, cover crop, schedule, class, lessons, photo sort) is routed through
 * onActivityResult into the header, and the change flags are set along the way. Submitting needs
 * at least six photos: they are uploaded first, the returned JSON array goes to header.submit, and
 * that submit's success comes back as onCourseUpdated. onCourseUpdated refreshes the shared course
 * list and the account profile, then finishes with RESULT_OK.
 */
package com.obvalia.course.create;

import android.app.Activity;
import android.content.Intent;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.util.image.Util;
import cn.weldalor.im.picture.PictureMessageTask;
import cn.obvalia.picture.PhotosSortActivity;
import cn.obvalia.picture.operation.InnerPhotoOperation;
import cn.obvalia.picture.utils.InnerPhotoThumbnailEditAdapter;
import cn.obvalia.picture.utils.StartPhotoCrop;

import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.course.R;
import com.obvalia.course.base.Course;
import com.obvalia.course.base.CourseClass;
import com.obvalia.course.category.model.SubCategoryManager;
import com.obvalia.course.create.list.MyCourseList;
import com.obvalia.course.create.model.CreateType;
import com.obvalia.course.databinding.ActivityCourseCreateBinding;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.InnerPhoto;
import com.obvalia.talk.baseservice.picture.EventTypePicture;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.profile.account.CustomerAccountProfile;
import com.obvalia.talk.profile.account.ServerAccountProfile;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CourseCreateActivity
    extends BaseBindingActivity<RendaVelViewModel, ActivityCourseCreateBinding>
    implements CourseCreateHeader.HeaderViewListener {

  /**
   * Built in initViews, so registerListeners and every result handler depend on initViews having
   * run first.
   */
  private CourseCreateHeader header;
  private InnerPhotoThumbnailEditAdapter photoAdapter;
  private Course course;
  /**
   * True only when the launching Intent carried a Course extra.
   */
  private boolean isEditMode;
  /**
   * Set when a cover is processed, the photos are sorted or grid photos are picked; deleting a
   * photo never sets it.
   */
  private boolean photoChanged = false;
  /**
   * Holds the header's answer from the latest category or sub-category update, so a later
   * selection can set it back to false.
   */
  private boolean categoryChanged = false;
  private boolean durationChanged = false;
  private CreateType createType;
  /**
   * Crop output target in the external cache with a fixed name, so each crop overwrites the
   * previous one.
   */
  private File coverFile;
  /**
   * Set by the grid's add button; it decides whether the next picture-selected event adds grid
   * photos or picks a cover.
   */
  private boolean photoPickPending = false;

  private void showDiscardDialog() {
    SDAlertDlg.show(
        getString(R.string.prompt),
        getString(R.string.target_discard_tip),
        this,
        confirmed -> onDiscardConfirmed(confirmed)
    );
  }

  /**
   * Compresses coverFile into the save directory under the current epoch millis, then builds a
   * thumbnail at the same path plus "thumb" (for example n and "nthumb"). If either step fails, it
   * returns without telling the user, yet photoChanged is already true.
   */
  private void uploadCoverPhoto() {
    photoChanged = true;
    ArrayList<InnerPhoto> items = new ArrayList<>();
    long name = System.currentTimeMillis();
    String imagePath = PathManager.getInstance().getSaveDir() + name;
    File file = new File(imagePath);

    if (!Util.saveCompressedImage(coverFile, file, Util.DEFAULT_COMPRESS)) {
      return;
    }
    String thumbPath = imagePath + "thumb";
    File thumbFile = new File(thumbPath);
    if (!PictureMessageTask.createThumbnail(this, file, thumbFile)) {
      return;
    }
    items.add(new InnerPhoto(thumbPath, imagePath));
    header.setPhotos(items);
  }

  /**
   * Receives the callback from InnerPhotoOperation.uploadPhotos and passes the uploaded photo data
   * to header.submit, which ends in onCourseUpdated.
   */
  private void onPhotosUploaded(JSONArray photos) {
    UMAnalyticsHelper.reportEventWithTag(
        this, "create_lesson", "上传图片成功"
    );
    header.submit(photos);
  }

  private void onDiscardConfirmed(boolean confirmed) {
    if (confirmed) {
      finish();
    }
  }

  /**
   * Ordinary courses can always be submitted. Other types need a header edit or a photo, category
   * or duration change; otherwise the nav button just closes the screen.
   */
  private boolean canSubmit() {
    if (createType == CreateType.kOrdinaryCourse) {
      return true;
    }

    return header.hasChanges()
        || photoChanged
        || categoryChanged
        || durationChanged;
  }

  /**
   * A null course opens create mode. The "Course" and "create_type" keys must match the ones
   * initData reads.
   */
  public static void launch(Activity activity, Course course, CreateType type,
                                     int reqCode) {
    Intent intent = new Intent(activity, CourseCreateActivity.class);
    if (course != null) {
      intent.putExtra("Course", course);
    }
    intent.putExtra("create_type", type);
    activity.startActivityForResult(intent, reqCode);
  }

  /**
   * Called by the header after a successful submit. It stores the returned course, records which
   * course type was created, updates MyCourseList, refreshes the profile that fits the build, and
   * returns RESULT_OK to the caller.
   */
  @Override
  public void onCourseUpdated(Course course) {
    this.course = course;

    if (createType == CreateType.kClassCourse) {
      UMAnalyticsHelper.reportEventWithTag(this, "create_lesson", "创建小班课成功");
    } else {
      UMAnalyticsHelper.reportEventWithTag(this, "create_lesson", "创建普通课程成功");
    }

    MyCourseList.getInstance().updateCourse(this.course);
    if (BaseApp.isGlobalBuild()) {
      ServerAccountProfile.getInstance().refreshFromServer();
    } else {
      CustomerAccountProfile.getInstance().refreshFromServer();
    }
    setResult(RESULT_OK);
    finish();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_course_create;
  }

  @Override
  protected boolean initData() {
    // A missing extra leaves course null, which switches the screen into create mode.
    course = (Course) getIntent().getSerializableExtra("Course");
    UMAnalyticsHelper.reportEventWithTag(this, "create_lesson", "页面进入");
    isEditMode = course != null;
    createType = (CreateType) getIntent().getSerializableExtra("create_type");
    coverFile = new File(PathManager.getInstance().getExternalCacheDir() + "course_cover.png");
    photoAdapter = new InnerPhotoThumbnailEditAdapter(this, null, 150);

    return true;
  }

  @Override
  protected void initViews() {
    if (getMNavBar() != null) {
      if (isEditMode) {
        getMNavBar().setLeftText(getString(R.string.my_course_update_course));
        getMNavBar().setRightText(getString(R.string.my_course_success));
      } else {
        getMNavBar().setLeftText(getString(R.string.my_course_create_title));
        getMNavBar().setRightText(getString(R.string.create));
      }
    }

    header = new CourseCreateHeader(
            this, course, createType, isEditMode);

    mBindingView.gvPhotos.setClipChildren(false);
    mBindingView.rootLayout.getRootView().setBackgroundColor(getResources().getColor(R.color.bg_content));

    int space = AndroidPlatformUtil.dpToPx(2.0F, this);
    mBindingView.gvPhotos.setNumColumns(4);
    mBindingView.gvPhotos.setHorizontalSpacing(space);
    mBindingView.gvPhotos.setVerticalSpacing(space);
    mBindingView.headerContainer.addView(header.getView());
    mBindingView.gvPhotos.setAdapter(photoAdapter);

    // In edit mode the grid starts with the course's existing pictures.
    if (course != null) {
      photoAdapter.addPhotos(course.getPictures());
    }
  }

  @Override
  public void onPhotoSortRequested() {
    // The sort result comes back as request 1234, which is handled without checking the result
    // code.
    PhotosSortActivity.launch(
            this,
            photoAdapter.getPhotos(),
            1234
    );
  }

  @Override
  public void onContentChanged() {
    // Activity also calls this from setContentView, before the adapter is made.
    if (photoAdapter != null) {
      photoAdapter.notifyDataSetChanged();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 1000 carries the duration choice. If "time_length" is missing, both timeLength and
    // index stay 0 and are still passed to the header.
    if (requestCode == 1000 && RESULT_OK == resultCode) {
      int timeLength = 0, index = 0;
      if (data.hasExtra("time_length")) {
        timeLength = data.getIntExtra("time_length", 0);
        index = data.getIntExtra("index", 0);
      }
      durationChanged = header.updatePrice(timeLength, index);
    } else if (requestCode == 1234) {
      photoChanged = true;
      photoAdapter.notifyDataSetChanged();
    } else if (requestCode == 1001 && RESULT_OK == resultCode) {
      if (data != null && data.hasExtra("category")) {
        UMAnalyticsHelper.reportEventWithTag(this, "create_lesson", "大类选择成功");
        categoryChanged = header.setCategoryId(
                data.getIntExtra("category", -1));
      }
    } else if (1002 == requestCode
        && RESULT_OK == resultCode) {
      if (data != null && data.hasExtra("sub_category")) {
        UMAnalyticsHelper.reportEventWithTag(this, "create_lesson", "小类选择成功");
        categoryChanged = header.setSubCategory(
            SubCategoryManager.instance().getItem(
                data.getIntExtra("sub_category", -1)));
      }
    } else if (1003 == requestCode) {
      if (RESULT_OK == resultCode) {
        uploadCoverPhoto();
      }
    } else if (1005 == requestCode
               && RESULT_OK == resultCode) {
      // A missing extra passes null; malformed JSON also falls back to a null schedule instead of
      // failing.
      try {
        String titles = data.getStringExtra("course_class_titles");
        header.setClassSchedule(titles == null ? null : new JSONArray(titles));
      } catch (JSONException e) {
        header.setClassSchedule(null);
      }
    } else if (RESULT_OK == resultCode && 1006 == requestCode) {
      CourseClass courseClass = (CourseClass) data.getSerializableExtra("result_course_class");
      if (courseClass != null) {
        header.addClass(courseClass);
      }
    } else if (RESULT_OK == resultCode && 1007 == requestCode) {
      // If "result_class_id" is missing, the class id defaults to 0.
      ArrayList lessons = (ArrayList) data.getSerializableExtra("result_lesson");
      long classId = data.getLongExtra("result_class_id", 0);
      header.addLessons(lessons, classId);
    }
  }

  @Override
  public void onBackPressed() {
    // If a dialog is open, the first back press only closes it.
    boolean dialogDismissed = SDAlertDlg.dismissIn(this);
    if (dialogDismissed) {
      return;
    }

    // Only header edits and photoChanged are checked here; categoryChanged and durationChanged are
    // not.
    boolean contentChanged = header.hasChanges() || photoChanged;
    if (contentChanged) {
      showDiscardDialog();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // The null check covers the case where the activity is destroyed before initData created the
    // adapter.
    if (photoAdapter != null) {
      InnerPhotoOperation.deletePhotos(photoAdapter.getPhotos());
    }
  }

  @Override
  public void onEventMainThread(Event event) {
    if (event.getType() == EventTypePicture.kInnerPhotoSelected) {
      // The event data has a different type in each branch: InnerPhoto items when grid photos were
      // requested, otherwise plain file paths for a cover.
      if (photoPickPending) {
        photoChanged = true;
        ArrayList<InnerPhoto> photos = (ArrayList<InnerPhoto>) event.getData();
        photoAdapter.addPhotos(InnerPhotoOperation.copyToCache(photos));
        photoPickPending = false;
      } else {
        // A single picked picture becomes the cover; crop it first when possible
        ArrayList<String> photos = (ArrayList<String>) event.getData();
        if (photos != null && photos.size() > 0) {
          File fileIn = new File(photos.get(0));
          // Crops to a 5:3 ratio into coverFile, and the result returns as request 1003. If
          // cropping cannot start, the picked picture is uploaded uncropped.
          boolean succ = StartPhotoCrop.startCrop(this, 5, 3, fileIn,
                  coverFile, 1003);
          if (!succ) {
            // uploadCoverPhoto reads coverFile, so the field points at the picked file only for
            // that call. It is then restored, so later crops still write to the cache file.
            File cropTarget = coverFile;
            coverFile = fileIn;
            uploadCoverPhoto();
            coverFile = cropTarget;
          }
        }
      }
    } else {
      super.onEventMainThread(event);
    }
  }

    @Override
    protected void onNavBarRightViewClick() {
        if (isEditMode || course == null) {
            if (canSubmit()) {
                if (header.validateInput()) {
                    AndroidPlatformUtil.hideSoftInput(this);
                    // Six is the minimum photo count, and the same number is shown in the toast.
                    if (photoAdapter.getPhotos().size() < 6) {
                        RendavelToastUtils.instance.showLongToast(getString(R.string.my_course_photo_limit_tip,
                                6));
                    } else {
                        // The progress HUD is shown before the upload starts and is not dismissed
                        // anywhere in this class.
                        XCProgressHUD.show(this);
                        UMAnalyticsHelper.reportEventWithTag(
                                this, "create_lesson", "课程图片上传"
                        );
                        InnerPhotoOperation.uploadPhotos(
                                this,
                                photoAdapter.getPhotos(),
                                course,
                                this::onPhotosUploaded
                        );
                    }
                }
            } else {
                finish();
            }
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void registerListeners() {
        header.setListener(this);
        photoAdapter.setListener(new InnerPhotoThumbnailEditAdapter.OnItemClick() {
            @Override
            public void onAddClicked() {
                // Only marks that a pick is pending; the photos arrive later through
                // onEventMainThread.
                photoPickPending = true;
            }

            @Override
            public void onDeleted() {
            }
        });
    }
}

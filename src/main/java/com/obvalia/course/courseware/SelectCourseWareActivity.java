/*
 * Lets the user browse a set of coursewares, view one courseware's pictures, and return a chosen
 * picture to the caller as an activity result. start and startWithLocal pack the courseware list,
 * the initial selection and flags into the intent, and initData reads them back. initViews then
 * sizes the dropdown list, fills it and loads the selected courseware. Contents are fetched only
 * when the selected courseware has none yet, they are cached on that object, and each load swaps
 * in a new pictures fragment. A picture comes back from that fragment or from the local picker
 * started with request code 1001, and either way goes out through returnSelectedPhoto.
 */
package com.obvalia.course.courseware;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.picture.SelectLocalPicturesActivity;
import cn.obvalia.picture.SelectRemotePicturesFragment;
import cn.obvalia.picture.model.SelectLocalPictureOption;
import cn.obvalia.picture.view.CourseWareListView;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.whiteboard.model.InnerContent;
import com.obvalia.course.R;
import com.obvalia.course.operation.CourseWareOperation;
import com.obvalia.image.InnerPhoto;
import com.obvalia.talk.baseservice.picture.Picture;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;

import me.jessyan.autosize.internal.CustomAdapt;

public class SelectCourseWareActivity extends
        BaseBindingActivity<RendaVelViewModel, ViewDataBinding>
        implements View.OnClickListener, SelectRemotePicturesFragment.OnPhotoSelected, CustomAdapt {
    private CourseWareListView courseWareList;
    private ArrayList<CourseWare> courseWares;
    private CourseWare selectedWare;
    private boolean canSelect;
    private boolean needLocal;
    private boolean needBlankWhiteBoard = true;
    private TextView titleView;
    private SelectRemotePicturesFragment picturesFragment;

    @Override
    public void onPhotoSelected(InnerPhoto photo, int index) {
        returnSelectedPhoto(photo, index);
    }

    private void returnSelectedPhoto(InnerPhoto photo, int index) {
        // When selection is off, pictures can only be viewed and nothing is returned. Otherwise
        // the result carries the photo, its index and the selected courseware, and the activity
        // finishes.
        if (canSelect) {
            Intent intent = new Intent();
            intent.putExtra("selected_course_ware_photo", photo);
            intent.putExtra("selected_course_ware_position", index);
            intent.putExtra("selected_course_ware", selectedWare);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void showPictures(ArrayList<InnerContent> contents) {
        // Guards against the asynchronous load finishing after the activity is destroyed.
        if (isDestroy()) {
            return;
        }
        if (picturesFragment != null) {
            // The replaced fragment loses its listener so it can no longer report a selection.
            picturesFragment.setOnPhotoSelectedListener(null);
        }

        ArrayList<InnerPhoto> photos = new ArrayList<>();
        for (InnerContent content : contents) {
            photos.add(content.getInnerPhoto());
        }

        picturesFragment =
                SelectRemotePicturesFragment.newInstance(photos, 1, needBlankWhiteBoard);
        picturesFragment.setOnPhotoSelectedListener(this);
        picturesFragment.setCanSelect(canSelect);
        getSupportFragmentManager().beginTransaction().
                replace(R.id.flFragmentContainer, picturesFragment).commit();
    }

    private void initCourseWareList() {
        ListView listView = courseWareList.getListCourseWare();
        CourseWareListAdapter adapter = new CourseWareListAdapter(this, courseWares);
        adapter.setOnCourseWareSelectedListener(this::onCourseWareChanged);
        listView.setAdapter(adapter);
    }

    private void loadCourseWares() {
        // Empty contents trigger a fetch behind a progress HUD. On failure the HUD is dismissed
        // and the pictures already shown stay. On success the contents are stored on selectedWare,
        // so selecting it again later skips the request.
        if (selectedWare.getContents().isEmpty()) {
            XCProgressHUD.show(this);
            CourseWareOperation.getCourseWare(this,
                    selectedWare.getKid(),
                    selectedWare.getClid(),
                    selectedWare.getChapterId(),
                    new CourseWareOperation.OnGetOfficialCourseWare() {
                @Override
                public void onGetCourseWareFailed(String failReason) {
                    XCProgressHUD.dismiss(SelectCourseWareActivity.this);
                }

                @Override
                public void onCourseWareLoaded(ArrayList<InnerContent> contents,
                                               boolean isLessonFinish) {
                    XCProgressHUD.dismiss(SelectCourseWareActivity.this);
                    selectedWare.setContents(contents);
                    showPictures(contents);
                }
            });
        } else {
            showPictures(selectedWare.getContents());
        }
    }

    private void onCourseWareChanged(CourseWare courseWare) {
        // Tapping the courseware that is already selected only toggles the list; the comparison
        // uses getChapterId, the "lessonid" value. Otherwise updateTitle's toggle closes the list
        // and the new courseware loads.
        if (courseWare.getChapterId() == selectedWare.getChapterId()) {
            updateTitle();
            return;
        }
        selectedWare = courseWare;
        updateTitle();
        loadCourseWares();
    }

    public static void start(Activity activity,
                             ArrayList<CourseWare> courseWares,
                             CourseWare courseWare,
                             int requestCode,
                             boolean canSelect,
                             boolean needBlank) {
        // start always allows the local picker.
        startWithLocal(activity, courseWares, courseWare, requestCode, canSelect, needBlank, true);
    }

    public static void startWithLocal(Activity activity,
                             ArrayList<CourseWare> courseWares,
                             CourseWare courseWare,
                             int requestCode,
                             boolean canSelect,
                             boolean needBlank,
                             boolean needLocal) {
        // A null or empty list launches nothing, which lets initData take the first courseware
        // without a size check.
        if (courseWares == null || courseWares.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, SelectCourseWareActivity.class);
        intent.putExtra("course_wares", courseWares);
        intent.putExtra("course_ware", courseWare);
        intent.putExtra("can_select", canSelect);
        intent.putExtra("need_local", needLocal);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_remote_pictures;
    }

    @Override
    protected void getViews() {
        if (getMNavBar() != null) {
            getMNavBar().setLeftText("");
            titleView = getMNavBar().getTvCenter();
            titleView.setVisibility(View.VISIBLE);
        }
        // The right-hand button is set up only when needLocal is true.
        if (needLocal) {
            if (getMNavBar() != null) {
                getMNavBar().setRightText(getString(R.string.local_picture));
            }
        }
        courseWareList = findViewById(R.id.courseWareList);
    }

    @Override
    protected boolean initData() {
        if (getIntent() == null) {
            return false;
        }
        // Missing flag extras fall back to true for both canSelect and needLocal.
        courseWares = (ArrayList<CourseWare>) getIntent().getSerializableExtra("course_wares");
        selectedWare = (CourseWare) getIntent().getSerializableExtra("course_ware");
        canSelect = getIntent().getBooleanExtra("can_select", true);
        needLocal = getIntent().getBooleanExtra("need_local", true);
        // needBlankWhiteBoard follows canSelect, so both the pictures fragment and the local
        // picker get the blank-whiteboard option only when selection is allowed.
        needBlankWhiteBoard = canSelect;

        if (selectedWare == null) {
            // With no initial selection given, the first courseware is shown.
            selectedWare = courseWares.get(0);
        }

        return true;
    }

    @Override
    protected void initViews() {
        int width;
        // Landscape width is half the screen, for example 960 px on a 1920 px wide screen;
        // portrait uses a fixed 216 dp.
        if (isScreenLandscape()) {
            width = AndroidPlatformUtil.getScreenWidth(this) / 2;
        } else {
            width = AndroidPlatformUtil.dpToPx(216, this);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, R.id.navBar);
        params.setMargins(0, AndroidPlatformUtil.dpToPx(2, this), 0, 0);
        courseWareList.setLayoutParams(params);
        initCourseWareList();
        // Besides setting the title, this call flips the list's visibility.
        updateTitle();
        loadCourseWares();
    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // 1001 matches the request code used in onNavBarRightViewClick. Only the first
            // returned picture is used, and its path fills both path arguments of InnerPhoto. It
            // gets index -1 because it does not come from the courseware list.
            if (1001 == requestCode) {
                ArrayList<Picture> pictures = (ArrayList<Picture>) data.getSerializableExtra("pics");
                if (null != pictures && !pictures.isEmpty()) {
                    Picture picture = pictures.get(0);
                    InnerPhoto innerPhoto = new InnerPhoto(picture.getPath(),
                            picture.getPath(),
                            picture.isChecked());
                    returnSelectedPhoto(innerPhoto, -1);
                }
            } else {
                // Other request codes are passed on to the pictures fragment.
                if (picturesFragment != null) {
                    picturesFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        AutoClickHelper.trackClick(v);
        int id = v.getId();
        // Tapping the title opens or closes the courseware list.
        if (R.id.tvCenter == id) {
            updateTitle();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onNavBarRightViewClick() {
        SelectLocalPictureOption option = new SelectLocalPictureOption();
        // At most one local picture can be picked.
        option.mSelectCount = 1;
        option.bNeedBlankWhiteBoard = needBlankWhiteBoard;
        SelectLocalPicturesActivity.startSelect(this, option, 1001);
    }

    @Override
    protected void registerListeners() {
        titleView.setOnClickListener(this);
    }

    void updateTitle() {
        // With a single courseware there is nothing to switch to, so the title and the list are
        // hidden and the title text is left unset.
        if (courseWares.size() == 1) {
            titleView.setVisibility(View.INVISIBLE);
            courseWareList.setVisibility(View.INVISIBLE);
            return;
        }

        // Each call flips the list. A hidden list becomes visible with an up arrow, and a visible
        // one becomes hidden with a down arrow.
        if (courseWareList.getVisibility() == View.VISIBLE) {
            courseWareList.setVisibility(View.INVISIBLE);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down, 0);
        } else {
            courseWareList.setVisibility(View.VISIBLE);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_up, 0);
        }
        titleView.setText(selectedWare.getLessonName());
    }

    @Override
    public float getSizeInDp() {
        // AutoSize scales against a 375 dp design size, measured on width in portrait and, through
        // isBaseOnWidth, on height in landscape.
        return 375;
    }

    @Override
    public boolean checkIsBaseOnWidth() {
        return isBaseOnWidth();
    }

    @Override
    public boolean isBaseOnWidth() {
        return !isScreenLandscape();
    }

    @Override
    public float getBaseSizeInDP() {
        return getSizeInDp();
    }
}

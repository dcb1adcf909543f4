/*
 * Shows a member's photo wall in a three-column grid that loads more as the end scrolls into view.
 * When the member is the signed-in user, it also lets them add photos, change the avatar and open
 * the editor. Album picks arrive as an event; they are copied to cache and uploaded, the resulting
 * JSON is registered through PhotoOperation, and the wall refreshes. initViews builds the grid
 * from the photoList that initData creates, and registerListeners needs the adapter that initViews
 * makes. On the owner's wall, cell 0 is an add button when its photo has user id 0 and cell 1 is
 * the avatar, so viewer indexes are shifted by two.
 */
package com.rendavel.profile.photo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.BaseListAdapter2;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.ui.widget.queryview.QueryGridView2;
import cn.cydevex.ui.widget.queryview.view.GridRecycleView;
import cn.obvalia.picture.SelectLocalPicturesActivity;
import cn.obvalia.picture.model.SelectLocalPictureOption;
import cn.obvalia.picture.operation.InnerPhotoOperation;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rendavel.profile.R;
import com.rendavel.profile.operation.OnAddPhoto;
import com.rendavel.profile.operation.PhotoOperation;
import com.rendavel.profile.photo.modle.PhotoList;
import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.utils.AvatarSetUtil;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.picture.EventTypePicture;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;

@Route(path = "/profile/activity/servicer/photo", group = "profile")
public class ServicerPhotoActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> implements
        AvatarSetUtil.AvatarSetListener, ServicerPhotoAdapter.OnItemViewCreated {

    private MemberInfo servicerInfo;
    private QueryGridView2 photoGridView;
    private ServicerPhotoAdapter photoAdapter;
    private PhotoList photoList;
    private AvatarSetUtil avatarSetUtil;
    /**
     * The photo count supplied by the launcher, forwarded to the big-picture viewer as its page
     * total.
     */
    private int total;

    private void setupGridView() {
        // 3dp spacing is shared by the grid gaps, the padding and the adapter's cell-size
        // calculation, so three cells and two gaps fill the screen width.
        int grid_spacing = AndroidPlatformUtil.dpToPx(3.0F, this);
        GridRecycleView grid = photoGridView.getRefreshableView();
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(grid_spacing);
        grid.setVerticalSpacing(grid_spacing);
        grid.setPadding(0, grid_spacing, 0, grid_spacing);
        photoAdapter = new ServicerPhotoAdapter(this, photoList);
        // Must run before bind so cells are created at their final size. For example, a 1080px
        // screen with 9px spacing gives (1080 - 18) / 3 = 354px cells.
        photoAdapter.computeItemSize(3, grid_spacing);
        photoGridView.setLoadMoreOnLastItemVisible(true);
        photoGridView.bind(photoList, photoAdapter);
        photoGridView.getRefreshableView().setOnItemClickListener(this::onPhotoItemClick);
        // Starts the first load; later pages come from the load-more-on-last-item setting above.
        photoList.refresh();
    }

    private void onPhotoItemClick(BaseListAdapter2 baseListAdapter2, View view, int position) {
        // Only the signed-in user's own wall has the add cell and the avatar cell.
        if (servicerInfo.getUserId() == AccountImpl.getCurrentInstance().getUserId()) {
            // The add cell is recognised by position 0 holding a photo whose user id is 0.
            if (position == 0 && photoAdapter.getItem(0).getUserId() == 0) {
                UMAnalyticsHelper.reportEventWithTag(this,
                        !BaseApp.isGlobalBuild() ? "my_photo_customer" : "teacher_photos",
                        "点击+号");
                SelectLocalPictureOption option = new SelectLocalPictureOption();
                option.mType = SelectLocalPictureOption.PictureSelectType.kPhotoAlbumImage;
                SelectLocalPicturesActivity.startSelect(this, option, 0);
            } else {
                // Position 1 is the avatar cell; its taps are handled by AvatarSetUtil through the
                // view wired in onItemViewCreated.
                if (position == 1) {
                    return;
                }
                // the first two cells are the add button and the avatar
                ServicerPhotoBigPictureActivity.launch(this, servicerInfo, position - 2, total, false);
            }
        } else {
            UMAnalyticsHelper.reportEventWithTag(this, "teacher_photos", "点击看大图");
            // Visitors see no extra cells, so the position is already the photo index. true makes
            // the viewer count one page more than total.
            ServicerPhotoBigPictureActivity.launch(this, servicerInfo, position, total, true);
        }
    }

    private void addPhotos(JSONArray photos) {
        // A successful registration reloads the wall from the start; a failure shows the error as
        // a long toast.
        PhotoOperation.INSTANCE.addPhoto(this, photos, new OnAddPhoto() {
            @Override
            public void onSuccess() {
                photoList.refresh();
            }

            @Override
            public void onFailure(@Nullable String error) {
                RendavelToastUtils.instance.showLongToast(error);
            }
        });
    }

    public static void launch(Activity activity, MemberInfo info, int total) {
        // Uses request code 0 and reports no analytics event.
        launchWithTracking(activity, info, total, null, null, 0);
    }

    public static void launchWithTracking(Activity activity, MemberInfo info, int total, String pageId, String trackParam, int requestCode) {
        Intent intent = new Intent(activity, ServicerPhotoActivity.class);
        intent.putExtra("servicer", info);
        intent.putExtra("total", total);
        // The event is reported only when both pageId and trackParam are given.
        if (trackParam != null && pageId != null) {
            UMAnalyticsHelper.reportEventWithTag(activity, pageId, trackParam);
        }
        // Started for result, so the caller's onActivityResult receives requestCode when this
        // screen closes.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_servicer_picture;
    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }

    @Override
    protected void getViews() {
        photoGridView = findViewById(R.id.viewPictures);
    }

    @Override
    protected boolean initData() {
        // Returning false leaves photoList and avatarSetUtil unset, and initViews and
        // registerListeners rely on both.
        servicerInfo = (MemberInfo) getIntent().getSerializableExtra("servicer");
        if (null == servicerInfo) {
            return false;
        }
        avatarSetUtil = new AvatarSetUtil(this, this);
        total = getIntent().getIntExtra("total", 0);
        photoList = new PhotoList(servicerInfo, true);
        return true;
    }

    @Override
    protected void initViews() {
        if (getMNavBar() != null) {
            // The edit button appears only for the owner; tapping it goes to
            // onNavBarRightViewClick.
            if (servicerInfo.getUserId() == AccountImpl.getCurrentInstance().getUserId()) {
                getMNavBar().setLeftText(getString(R.string.activity_servicer_picture_title));
                getMNavBar().setRightText(getString(R.string.activity_servicer_picture_edit));
            } else {
                getMNavBar().setLeftText(getString(R.string.activity_servicer_picture_title_student));
            }
        }
        setupGridView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1003 is the request code given to the editor, so a successful edit reloads the wall. Any
        // other result goes to AvatarSetUtil first and reaches super only if AvatarSetUtil does
        // not consume it.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            photoList.refresh();
        } else if (null == avatarSetUtil || !avatarSetUtil.onActivityResult(
                requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onEventMainThread(@NonNull Event event) {
        super.onEventMainThread(event);

        if (event.getType() == EventTypePicture.kPhotoAlbumAddImageSelected) {
            Object object = event.getData();
            ArrayList<String> imageList = new ArrayList<String>();
            // Only the String entries of an ArrayList payload are kept. An empty result ends
            // handling before the HUD appears.
            if (object instanceof ArrayList<?>) {
                for (Object item : (ArrayList<?>) object) {
                    if (item instanceof String) {
                        imageList.add((String) item);
                    }
                }
            }

            if (imageList.isEmpty()) {
                return;
            }
            XCProgressHUD.show(this);
            // Images are copied to cache before upload. The upload callback passes the photo JSON
            // on to addPhotos.
            InnerPhotoOperation.uploadPhotos(this, InnerPhotoOperation.copyToCache(imageList), null,
                    photos -> addPhotos(photos));
        }
    }

    @Override
    protected void onNavBarRightViewClick() {
        // The editor is started with request code 1003, which onActivityResult matches in order to
        // reload the wall.
        super.onNavBarRightViewClick();
        //  进入编辑界面
        ServicerPhotoEditActivity.start(this, servicerInfo, 1003);
    }

    @Override
    protected void registerListeners() {
        // Lets the activity see every bound cell, so it can hand the owner's avatar cell to
        // AvatarSetUtil.
        photoAdapter.setOnItemViewCreatedListener(this);
    }

    @Override
    public void onUploadResult(boolean success, String error) {
        // A failed avatar upload only shows the error, and the list is left as it was.
        if (!success) {
            RendavelToastUtils.instance.showShortToast(error);
            return;
        }
        AccountImpl account = AccountImpl.getCurrentInstance();
        // The list owner is rebuilt from the current account, with its avatar filling both avatar
        // arguments, so the refreshed wall reflects the change.
        MemberInfo memberInfo = new MemberInfo(account.getUserId(),
                account.getName(), account.getAvatar(), account.getAvatar(),
                BaseApp.getEnvType());
        photoList.setOwner(memberInfo);
        photoList.refresh();
    }

    @Override
    public void onItemViewCreated(int position, View view) {
        // Only cell 1 on the owner's wall is wired. Because the adapter calls this on every bind,
        // the same view may be set more than once.
        if (servicerInfo.getUserId() == AccountImpl.getCurrentInstance().getUserId() && 1 == position) {
            if (avatarSetUtil != null) {
                avatarSetUtil.setClickView(view);
            }
        }
    }

    @Override
    public void onPickPicture() {
        // 点击编辑框
        AndroidPlatformUtil.hideSoftInput(this);
        UMAnalyticsHelper.reportEventWithTag(this, "teacher_photos", "点击编辑头像");
    }
}

/*
 * Lets the user select photos of one servicer in a three-column grid and delete them on the
 * server. initData builds a PhotoList from the MemberInfo that start puts in the intent, and
 * setupGrid binds that list to a ServicerPhotoAdapter in selection mode, where each tap toggles an
 * item. The delete button checks that something is selected, asks for confirmation, then posts the
 * selected ids. A successful delete returns RESULT_OK to the caller, and the cancel text in the
 * nav bar returns RESULT_CANCELED.
 */
package com.rendavel.profile.photo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.BaseListAdapter2;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.ui.widget.queryview.QueryGridView2;
import cn.cydevex.ui.widget.queryview.view.GridRecycleView;

import com.rendavel.profile.R;
import com.rendavel.profile.photo.modle.PhotoList;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicerPhotoEditActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {

    /**
     * setupGrid reads this list, so initData must have created it before the views are set up.
     */
    private PhotoList photoList;
    private ServicerPhotoAdapter photoAdapter;
    private QueryGridView2 picturesView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_servicer_picture;
    }

    @Override
    protected void getViews() {
        picturesView = findViewById(R.id.viewPictures);
    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }

    @Override
    protected boolean initData() {
        // Without the servicer extra there is no owner to query photos for, so initData reports
        // failure instead of building an empty list.
        MemberInfo servicer = (MemberInfo) getIntent().getSerializableExtra("servicer");
        if (null == servicer) {
            return false;
        }
        // Passing false keeps PhotoList from prepending its extra head items, so grid positions
        // map directly to server photos and every selectable item has a real id.
        photoList = new PhotoList(servicer, false);
        return true;
    }

    @Override
    protected void initViews() {
        getMNavBar().setLeftText(getString(R.string.activity_servicer_picture_title));
        getMNavBar().setRightText(getString(R.string.cancel));
        findViewById(R.id.vgDelete).setVisibility(View.VISIBLE);
        setupGrid();
    }

    @Override
    protected void registerListeners() {
        findViewById(R.id.btnDelete).setOnClickListener(this::onDeleteClick);
    }

    @Override
    protected void onNavBarRightViewClick() {
        super.onNavBarRightViewClick();
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onDeleteClick(View view) {
        // The selection is only checked here; confirmDelete reads it again, so the ids sent are
        // those selected when the user confirms.
        ArrayList<Long> ids = photoAdapter.getSelectedIds();
        if (ids.size() < 1) {
            RendavelToastUtils.instance.showShortToast(AndroidPlatformUtil.isChineseLanguage()
                    ? "请选择要删除的照片。" : "Please select the photos.");
            return;
        }
        SDAlertDlg.showMessage(getString(R.string.activity_servicer_picture_delete_prompt), this, this::confirmDelete)
                .setConfirmText(getString(R.string.delete))
                .setCancelText(getString(R.string.cancel));
    }

    private void confirmDelete(boolean delete) {
        if (delete) {
            ArrayList<Long> ids = photoAdapter.getSelectedIds();
            deletePhotos(ids);
        }
    }

    /**
     * Sends a body shaped like {"pids":[5,9]} for selected ids 5 and 9. The progress HUD shown
     * here is dismissed in onDeleteResult. If building the JSON throws, the request still goes out
     * with whatever was added so far.
     */
    private void deletePhotos(ArrayList<Long> ids) {
        XCProgressHUD.show(this);
        JSONObject js = new JSONObject();
        try {
            JSONArray pids = new JSONArray();
            for (Long v : ids) {
                pids.put(v);
            }
            js.put("pids", pids);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        new HttpTaskBuilder("/media/photo/del")
                .putParams(js)
                .setLifecycleOwner(this)
                .setListener(taskInfo -> {
                    onDeleteResult(taskInfo);
                })
                .build();
    }

    private void setupGrid() {
        // The same 3dp value sets the gaps, the top and bottom padding, and the computeItemSize
        // input, so item sizes match the grid's three columns.
        int spacing = AndroidPlatformUtil.dpToPx(3.0F, this);
        GridRecycleView gridView = picturesView.getRefreshableView();
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        gridView.setPadding(0, spacing, 0, spacing);
        photoAdapter = new ServicerPhotoAdapter(this, photoList);
        photoAdapter.setSelectionMode(true);
        photoAdapter.computeItemSize(3, spacing);
        picturesView.setLoadMoreOnLastItemVisible(true);
        picturesView.bind(photoList, photoAdapter);
        picturesView.getRefreshableView().setOnItemClickListener(this::onItemClick);
        // refresh starts loading the first page only after the adapter and the click listener are
        // in place.
        photoList.refresh();
    }

    private void onItemClick(BaseListAdapter2 adapter, View view, int pos) {
        photoAdapter.toggleSelection(pos);
    }

    private void onDeleteResult(HttpTask task) {
        XCProgressHUD.dismiss(this);
        HttpEngine.Result result = task.result;
        if (result.success) {
            setResult(RESULT_OK);
            finish();
        } else {
            RendavelToastUtils.instance.showLongToast(result.getErrorMessage());
        }
    }

    /**
     * Started for a result: the caller gets RESULT_OK after a successful delete and
     * RESULT_CANCELED when the user taps the nav bar's right text.
     */
    public static void start(Activity c, MemberInfo servicer, int requestCode) {
        Intent intent = new Intent(c, ServicerPhotoEditActivity.class);
        intent.putExtra("servicer", servicer);
        c.startActivityForResult(intent, requestCode);
    }
}

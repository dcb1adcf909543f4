/*
 * Lets a tester type or scan a classroom URL and open it, and open a few fixed pages. The scan
 * button starts CaptureActivity with request code 1001, and onActivityResult copies its "key_data"
 * extra into the URL field. Opening a URL reads its "classtype" query parameter to choose a
 * classroom route. For those routes it first requests microphone and camera permission, then
 * navigates through ARouter with the URL as "test_url". Permission results from the system are
 * forwarded to both permission helpers so the pending callback can run.
 */
package com.rendavel.onlineclass.classroom.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.obvalia.talk.module.classroom.classroom.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.onlineclass.zxing.CaptureActivity;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.utils.permission.PermissionUtil;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.permission.PermissionHelper;

import kotlin.Unit;

@Route(path = "/online_class/classroom/test")
public class ClassRoomTestActivity extends FragmentActivity {
    /**
     * Set in onCreate; the open button reads it and the scan result writes it.
     */
    private EditText urlInput;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the scan request is handled; a cancelled scan leaves the field unchanged.
        switch (requestCode) {
            case 1001: {
                if (resultCode == RESULT_OK) {
                    String url = data.getStringExtra("key_data");
                    urlInput.setText(url);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_test);

        urlInput = findViewById(R.id.class_room_test_id);
        CheckBox checkBox = findViewById(R.id.class_room_test_replay);

        Button course_list = findViewById(R.id.course_list);
        Button course_pre_list = findViewById(R.id.course_pre_list);

        course_list.setOnClickListener(this::onCourseListClick);
        course_pre_list.setOnClickListener(this::onPreTestListClick);

        Button btnOpenLargeGroup = findViewById(R.id.btn_open_largeGroup);
        btnOpenLargeGroup.setOnClickListener(this::onLargeGroupClick);


        Button btnOpenPrepare = findViewById(R.id.btn_open_prepare);
        btnOpenPrepare.setOnClickListener(this::onScanClick);

        // The replay checkbox is only tracked; its checked state is never read in this class.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> this.onReplayCheckedChanged(buttonView, isChecked));
        findViewById(R.id.class_room_test_button).setOnClickListener(this::onOpenUrlClick);
    }

    @SensorsDataInstrumented
    private void onOpenUrlClick(View v) {
        String url = urlInput.getText().toString();

        // An empty field shows a toast and opens nothing.
        if (TextUtils.isEmpty(url)) {
            RendavelToastUtils.INSTANCE.showToast("请输入内容");
        } else {
            Uri uri = Uri.parse(url);
            String classType = uri.getQueryParameter("classtype");

            // Example: "...?classtype=3&prepare=1" opens the prepare route and "classtype=3" alone
            // opens the record route. Types 1 and 4 share one route picked by
            // BaseApp.isMainlandBuild(). A missing or non-numeric classtype parses to 0 and falls
            // to the default, which hands the URL to navigateHttp.
            switch (parseOrZero(classType)) {
                case 1: {
                    String route = BaseApp.isMainlandBuild()
                            ? "/onlineclass/classroom/1v1_landscape" : "/onlineclass/classroom/1v1";
                    openWithPermissions(url, route);
                    break;
                }
                case 2:
                    openWithPermissions(url, "/onlineclass/classroom/pic");
                    break;
                case 3: {
                    String prepare = uri.getQueryParameter("prepare");

                    if (parseOrZero(prepare) == 1) {
                        openWithPermissions(url, "/onlineclass/classroom/prepare");
                    } else {
                        openWithPermissions(url, "/onlineclass/classroom/record");
                    }
                    break;
                }
                case 4: {
                    String route = BaseApp.isMainlandBuild()
                            ? "/onlineclass/classroom/1v1_landscape" : "/onlineclass/classroom/1v1";
                    openWithPermissions(url, route);
                    break;
                }
                default:
                    RouterConstants.INSTANCE.navigateHttp(this, url, new Param());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns 0 for null or non-numeric text, so bad input never throws and lands on the default
     * case above.
     */
    private static int parseOrZero(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Runs once the permission request settles; a denial only logs and stays on this screen.
     * Returns null as the Unit the Kotlin callback expects.
     */
    private static kotlin.Unit navigateIfPermitted(String route,String url,Boolean r) {
        if (r) {
            ARouter.getInstance()
                    .build(route)
                    .withString("test_url", url)
                    .navigation();
        } else {
            TKLog.info("classroom","permission rejected");
        }
        return null;
    }
    private void openWithPermissions(String url, String route) {
        // Both permissions are asked for together, and the outcome comes back as one Boolean
        // passed to navigateIfPermitted.
        PermissionUtil.INSTANCE.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, (Boolean r) -> {
            return navigateIfPermitted(route, url, r);
        }, null);
    }

    @SensorsDataInstrumented
    private void onCourseListClick(View v) {
        // Fixed course-list page, opened through navigateHttp like the default case above.
        RouterConstants.INSTANCE.navigateHttp(this, "http://test.example/aimath/stuclasslist", new Param());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPreTestListClick(View v) {
        // The page URL gets orientation=1 as its query string before navigation.
        RouterConstants.INSTANCE.navigate(
                this,
                String.format("%s?%s", "palfishoffline://math-pre-test/index.html", "orientation=1"),
                new Param());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onLargeGroupClick(View v) {
        RouterConstants.INSTANCE.navigate(
                this,
                String.format("%s?%s", "palfishoffline://cls-math-student/index.html", "orientation=1"),
                new Param());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @SensorsDataInstrumented
    private void onReplayCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @SensorsDataInstrumented
    private void onScanClick(View v) {
        // Opens the scanner; request code 1001 must match the case in onActivityResult for the
        // result to reach the URL field.
        Intent intent = new Intent(ClassRoomTestActivity.this, CaptureActivity.class);
        startActivityForResult(intent, 1001);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both helpers receive every result, without the request code.
        PermissionHelper.getInstance().onRequestPermissionsResult(permissions, grantResults);
        PermissionUtil.INSTANCE.onRequestPermissionsResult(permissions, grantResults);
    }
}

package com.rendavel.classroom.newroom;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvalia.web.RendaVelWebView;

import java.io.File;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

@Route(path = "/onlineclass/classroom/homework")
public class ClassRoomHomeworkActivity extends ClassRoomNewActivity {
    private int source;

    @SuppressLint("DefaultLocale")
    @Override
    public boolean initData() {
        extraId = getIntent().getLongExtra("homeworkId", 0);
        lessonId = getIntent().getLongExtra("lessonId", 0);
        source = getIntent().getIntExtra("src", 0);
        projectName = getIntent().getStringExtra("project_name");
        projectPath = getIntent().getStringExtra("project_path");
        extra = getIntent().getStringExtra("extra");
        return resolveTestUrl();
    }

    private boolean resolveTestUrl() {
        if (getIntent().hasExtra("test_url")) {
            url = getIntent().getStringExtra("test_url");
            return true;
        } else {
            if (this.extraId > 0 && this.lessonId > 0) {
                if (TextUtils.isEmpty(projectPath)) {
                    return false;
                } else {
                    String path = projectPath.startsWith("http") || projectPath.startsWith("file") ?
                            projectPath : Uri.fromFile(new File(projectPath)).toString();
                    String format = !TextUtils.isEmpty(extra) ?
                            "%s?homeworkid=%d&lessonid=%d&src=%d&" + extra :
                            "%s?homeworkid=%d&lessonid=%d&src=%d";
                    url = String.format(Locale.getDefault(),
                            format,
                            path, extraId, lessonId, source);
                    return true;
                }
            }
            return false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RendaVelWebView webView = this.webView;
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(@NotNull Configuration newConfig) {
        super.applyConfiguration(newConfig);
    }

    @Override
    protected boolean useCameraEngine(int roomType) {
        return false;
    }

    @Override
    public int getClassroomMode() {
        return 3;
    }
}

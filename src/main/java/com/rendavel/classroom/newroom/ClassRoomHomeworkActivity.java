/*
 * Opens the classroom screen for a homework page. The homework and lesson ids, the page path and
 * the extra query text come from the launching intent. The ids and path are combined into a URL
 * stored in `roomName`, or a `test_url` extra is used in place of that URL. This variant turns off
 * the camera engine, reports upload type 3 and forwards activity results to its web view.
 */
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
    private String extra;

    @SuppressLint("DefaultLocale")
    @Override
    public boolean initData() {
        // Missing ids default to 0, which `resolveTestUrl` treats as absent.
        extraId = getIntent().getLongExtra("homeworkId", 0);
        ownerId = getIntent().getLongExtra("lessonId", 0);
        source = getIntent().getIntExtra("src", 0);
        classTag = getIntent().getStringExtra("project_name");
        // `title` holds the page path, not a display title, and `resolveTestUrl` uses it to build
        // the URL.
        title = getIntent().getStringExtra("project_path");
        extra = getIntent().getStringExtra("extra");
        return resolveTestUrl();
    }

    /**
     * A `test_url` extra wins and is used verbatim. Otherwise both ids must be positive and the
     * path non-empty, or the method returns false.
     */
    private boolean resolveTestUrl() {
        if (getIntent().hasExtra("test_url")) {
            roomName = getIntent().getStringExtra("test_url");
            return true;
        } else {
            if (this.extraId > 0 && ownerId > 0) {
                if (TextUtils.isEmpty(title)) {
                    return false;
                } else {
                    String path = title.startsWith("http") || title.startsWith("file") ?
                            title : Uri.fromFile(new File(title)).toString();
                    String format = "%s?homeworkid=%d&lessonid=%d&src=%d";
                    roomName = String.format(Locale.US,
                            format,
                            path, extraId, ownerId, source)
                            + (!TextUtils.isEmpty(extra) ? "&" + extra : "");
                    return true;
                }
            }
            return false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field is read once into a local, and the result is forwarded only when a web view
        // exists.
        RendaVelWebView webView = this.webView;
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(@NotNull Configuration newConfig) {
        // Configuration changes are handed to the parent's `applyConfiguration` instead of
        // `super.onConfigurationChanged`.
        super.applyConfiguration(newConfig);
    }

    @Override
    protected boolean useCameraEngine(int roomType) {
        return false;
    }

    @Override
    public int getUploadType() {
        return 3;
    }
}

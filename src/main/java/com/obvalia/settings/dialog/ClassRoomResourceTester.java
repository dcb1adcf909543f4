/*
 * Provides two debug tools for classroom resources. The first is a floating overlay, shown when a
 * per-user gray switch is on, where testers pick preview and publish rotation indexes that are
 * saved through PositionSelection. The second, opened by showTestDialog on an instance, is a
 * dialog that downloads and unpacks a test package, opens a test classroom route, and stores
 * choices for the resource set, engine, offline version, camera and video in SPUtil. Each group of
 * buttons is then repainted so the stored choice shows in red. The same dialog asks
 * OfflinePkgManager for eight offline projects; each base path that arrives is kept in a field,
 * and showVersionInfo rebuilds the whole version text from all eight.
 */
package com.obvalia.settings.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.gray.FunctionGray;
import cn.cydevex.offlinepackage.OfflinePkgManager;
import cn.cydevex.ui.ViewUtil;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.settings.R;
import com.obvalia.talk.baseservice.route.RouteResult;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.utils.IOUtil;
import com.obvalia.utils.toast.ToastCompat;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Instance fields carry state from showTestDialog's offline listeners to showVersionInfo, and
 * nothing resets them. Reusing an instance for a second dialog therefore starts from the paths the
 * first one found. The static members need no instance.
 */
public class ClassRoomResourceTester {
    /**
     * Local base paths reported through each project's onAvailable, one field per project. They
     * stay empty until that callback fires, and showVersionInfo skips the empty ones.
     */
    private String classUrl = "";
    private String aiUrl = "";
    private String interactiveUrl = "";
    private String realIntensiveUrl = "";
    private String recordingUrl = "";
    private String prepareUrl = "";
    private String reviewUrl = "";
    private String mathUrl = "";

    /**
     * Versions cut out of the matching paths above. Each stays null until its path is known, and
     * until then the dialog text shows the word null for it.
     */
    private String classVersion;
    private String interactiveVersion;
    private String aiVersion;
    private String recordingVersion;
    private String realIntensiveVersion;
    private String prepareVersion;
    private String reviewVersion;
    private String mathVersion;

    /**
     * Run when a settings screen resumes: brings up the rotation test overlay when its gray switch
     * is on (see showRotationTestView).
     */
    public static void checkOnResume(Activity activity) {
        showRotationTestView(activity);
    }

    /**
     * Inflates the overlay and attaches it to the window's decor view only the first time for an
     * activity; later calls just make it visible again. Nothing happens for a null activity or
     * when the switch is off, and an overlay already on screen then stays as it is.
     */
    public static void showRotationTestView(Activity activity) {
        if (activity == null) {
            return;
        }

        // The switch is looked up by the signed-in user's id turned into a string, and it defaults
        // to off.
        if (FunctionGray.getGrayValue(String.valueOf(AccountHelper.INSTANCE.getAccount2().getUserId()),
                false)) {
            View v = activity.findViewById(R.id.view_test_container);

            if (null == v) {
                v = LayoutInflater.from(activity)
                        .inflate(R.layout.test_view, null, false);
                // The decor view is a FrameLayout, so FrameLayout params position the overlay. The
                // top margin of 350 is in raw pixels, so the overlay's distance from the top
                // changes with screen density.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                lp.topMargin = 350;
                v.setLayoutParams(lp);

                // Both spinners list the same four angles, but the listeners save the position,
                // not the angle: picking "180" stores 2.
                String[] dataRotate = new String[]{"0", "90", "180", "270"};
                final ArrayAdapter<String> adapterPreviewRotate = new ArrayAdapter<>(activity,
                        R.layout.test_item, dataRotate);
                Spinner spPreviewRotate = (Spinner) v.findViewById(R.id.test_self_spinner);
                spPreviewRotate.setAdapter(adapterPreviewRotate);
                // Android also reports a spinner's initial selection once it is laid out, so a
                // freshly inflated overlay saves index 0 for both spinners before anyone touches
                // them.
                spPreviewRotate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        PositionSelection.INSTANCE.savePreviewRotatePosition(position);
                        TKLog.reportMessage("orientation", "selected preview index: " + position);
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                final ArrayAdapter<String> adapterPublishRotate = new ArrayAdapter<>(activity,
                        R.layout.test_item, dataRotate);
                Spinner spPublishRotate = (Spinner) v.findViewById(R.id.test_other_spinner);
                spPublishRotate.setAdapter(adapterPublishRotate);
                spPublishRotate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // The publish index goes through its own save call, so it is stored apart
                        // from the preview index even though both spinners share one list.
                        PositionSelection.INSTANCE.savePublicRotatePosition(position);
                        TKLog.reportMessage("orientation", "selected publish index: " + position);
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // The click listener's parameter v hides the outer v, so this final copy is what
                // lets the listener reach the container rather than the clicked hide button.
                final View testContainer = v;
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    @AutoClick
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        AutoClickHelper.trackClick(v);
                        // This hides the whole overlay, and it stays attached. A later
                        // call finds the container again instead of inflating a new one.
                        ViewUtil.setVisible(false, testContainer);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                };
                // Activity.findViewById searches the decor view, so attaching the overlay there is
                // what lets the lookup above find it on the next call and skip inflating.
                v.findViewById(R.id.test_hide).setOnClickListener(clickListener);
                ((ViewGroup) activity.getWindow().getDecorView())
                        .addView(v);
            }

            // Runs for both a new and a found overlay, so calling again re-shows an overlay that
            // the hide button made invisible.
            ViewUtil.setVisible(true, v);
        }

    }

    /**
     * Completion callback for the test package download: path is the packages folder and file is
     * the downloaded zip. A failed download does nothing at all, not even a toast.
     */
    private static void unpackDownloadedResource(File path, File file, Context context, HttpTask task) {
        if (task.result.success) {
            // Any error while deleting or unzipping is logged and shown in a toast. The first
            // toast is the only sign of success.
            try {
                // Extraction goes into a test folder beside the zip. Deleting the old folder first
                // keeps files from an earlier package out of the new tree.
                File dstPath = new File(path, "test");
                if (dstPath.exists()) {
                    IOUtil.deleteRecursively(dstPath.getAbsolutePath());
                }
                dstPath.mkdirs();
                IOUtil.unzip(file.getAbsolutePath(), dstPath.getAbsolutePath());
                ToastCompat.makeText(context, "资源下载完毕并解压完毕", Toast.LENGTH_SHORT).show();
            } catch (Throwable e) {
                // Catching Throwable keeps any failure, errors included, inside this callback. A
                // partly written test folder is left as it is.
                Log.e("resourceTest", "unpack failure : " + file.getAbsolutePath(), e);
                ToastCompat.makeText(context, "资源解压失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SensorsDataInstrumented
    private static void downloadResource(Context context, View v) {
        // Builds filesDir/classroom/packages/current only to take its parent. The zip and its
        // extracted test folder therefore both live in filesDir/classroom/packages.
        File path = new File(new File(context.getFilesDir().getAbsolutePath()
                + File.separator
                + "classroom" + File.separator
                + "packages" + File.separator
                + "current").getAbsolutePath());

        final File targetPath = path.getParentFile();
        File targetFile = new File(targetPath, "test.zip");
        // A leftover zip is removed so the download writes a fresh file. If the delete fails, that
        // is only logged and the download still starts.
        if (targetFile.exists()) {
            boolean del = targetFile.delete();
            if (!del) {
                Log.e("resourceTest", "delete file failure : " + targetFile.getAbsolutePath());
            }
        }

        // Every run fetches this one fixed package, whatever the other buttons in the dialog have
        // stored.
        String url = "https://web.cdn.example/mobile_package/client.zip";
        // The task hands itself to the callback when done, and unpackDownloadedResource receives
        // it together with the folder and zip captured here.
        DownloadTask task = new DownloadTask(url, HttpEngine.requireInstance(), targetFile.getAbsolutePath(), task1 -> unpackDownloadedResource(targetPath, targetFile, context, task1));
        task.start();

        // The tracker call happens as soon as the download starts, not when it finishes, and
        // nothing here waits for the task or shows its progress.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Each choose method takes the dialog content and the clicked button. It writes the
     * preference first and then repaints from storage, so the colors show what was saved. Only the
     * clicked button goes to the tracker.
     */
    @SensorsDataInstrumented
    private void chooseOfflineVersionTwo(View contentView, View clickedView) {
        // Button two stores 2, button one stores 1 and button three stores 0, so 0 means both the
        // third button and the state where nothing was saved.
        SPUtil.putInt("use_offline_system_version", 2);
        refreshOfflineButtons(contentView, "use_offline_system_version");
        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
    }

    @SensorsDataInstrumented
    private void chooseOfflineVersionThree(View contentView, View clickedView) {
        SPUtil.putInt("use_offline_system_version", 0);
        refreshOfflineButtons(contentView, "use_offline_system_version");
        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
    }

    @SensorsDataInstrumented
    private void chooseDefaultCamera(View contentView, View clickedView) {
        // Camera values are default 0, old 1 and new 2; 0 is also what refreshCameraButtons reads
        // when nothing was saved.
        SPUtil.putInt("use_new_camera_system", 0);
        refreshCameraButtons(contentView, "use_new_camera_system");
        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
    }

    @SensorsDataInstrumented
    private void chooseOldCamera(View contentView, View clickedView) {
        SPUtil.putInt("use_new_camera_system", 1);
        refreshCameraButtons(contentView, "use_new_camera_system");
        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
    }

    @SensorsDataInstrumented
    private void chooseNewCamera(View contentView, View clickedView) {
        SPUtil.putInt("use_new_camera_system", 2);
        refreshCameraButtons(contentView, "use_new_camera_system");
        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
    }

    @SensorsDataInstrumented
    private void chooseSystemVideo(View contentView, View clickedView) {
        // Video values are system 0 and custom 1, and refreshVideoButtons marks custom for any
        // value other than 0.
        SPUtil.putInt("use_new_video_system", 0);
        refreshVideoButtons(contentView, "use_new_video_system");
        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
    }

    @SensorsDataInstrumented
    private void chooseCustomVideo(View contentView, View clickedView) {
        SPUtil.putInt("use_new_video_system", 1);
        refreshVideoButtons(contentView, "use_new_video_system");
        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
    }

    @SensorsDataInstrumented
    private static void openTestClassroom(Context context, View v) {
        Param param = new Param();
        // The cast requires the context to be an Activity, and showTestDialog passes on whatever
        // context it was given. The route opens with an empty Param.
        RouterConstants.INSTANCE.navigate((Activity) context, "/online_class/classroom/test", param);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void chooseDebugResource(View contentView, View clickedView) {
        // Stored as a boolean that defaults to false, so with nothing saved the release button is
        // the one marked.
        SPUtil.putBoolean("use_test_resource", true);
        refreshResourceButtons(contentView, "use_test_resource");
        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
    }

    @SensorsDataInstrumented
    private void chooseReleaseResource(View contentView, View clickedView) {
        SPUtil.putBoolean("use_test_resource", false);
        refreshResourceButtons(contentView, "use_test_resource");
        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
    }

    @SensorsDataInstrumented
    private void chooseAgoraSdk(View contentView, View clickedView) {
        // Engine values are 2, 3 and 4 for the three named buttons and 0 for default; no button
        // here stores 1.
        SPUtil.putInt("use_test_sdk", 2);
        refreshSdkButtons(contentView, "use_test_sdk");
        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
    }

    @SensorsDataInstrumented
    private void chooseZegoSdk(View contentView, View clickedView) {
        SPUtil.putInt("use_test_sdk", 3);
        refreshSdkButtons(contentView, "use_test_sdk");
        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
    }

    @SensorsDataInstrumented
    private void chooseTencentSdk(View contentView, View clickedView) {
        SPUtil.putInt("use_test_sdk", 4);
        refreshSdkButtons(contentView, "use_test_sdk");
        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
    }

    @SensorsDataInstrumented
    private void chooseDefaultSdk(View contentView, View clickedView) {
        SPUtil.putInt("use_test_sdk", 0);
        refreshSdkButtons(contentView, "use_test_sdk");
        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
    }

    @SensorsDataInstrumented
    private void chooseOfflineVersionOne(View contentView, View clickedView) {
        SPUtil.putInt("use_offline_system_version", 1);
        refreshOfflineButtons(contentView, "use_offline_system_version");
        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
    }

    /**
     * Wires the download button first, then asks the test route for eight project keys and starts
     * one offline lookup per key. It then wires the remaining buttons and paints every button
     * group from storage before showing the dialog. Lookups report through their listeners, and
     * each report rewrites the version text.
     */
    public void showTestDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View contentView = LayoutInflater.from(context).inflate(R.layout.view_class_room_resource_test, null);

        {
            contentView.findViewById(R.id.class_room_resource_download).setOnClickListener(v -> ClassRoomResourceTester.downloadResource(context, v));
        }

        // The route is asked with no activity and an empty Param; its data supplies the project
        // keys, which are read below only when the call succeeded.
        RouteResult result = RouterConstants.INSTANCE.navigate(null, "/classroom/service/classroom/test", new Param());

        // Each key stays empty if the route call failed, and the lookup for it below still runs
        // with that empty key.
        String onUrl = "";
        if (result.isSuccess()) {
            onUrl = result.getData().optString("onUrl");
        }

        // This local aiUrl hides the field of the same name. That is why the listener for it
        // writes through ClassRoomResourceTester.this; a bare aiUrl there would name this local.
        String aiUrl = "";
        if (result.isSuccess()) {
            aiUrl = result.getData().optString("aiUrl");
        }

        String piUrl = "";
        if (result.isSuccess()) {
            piUrl = result.getData().optString("piUrl");
        }

        String reUrl = "";
        if (result.isSuccess()) {
            reUrl = result.getData().optString("reUrl");
        }

        String piUrlNew = "";
        if (result.isSuccess()) {
            piUrlNew = result.getData().optString("piUrlNew");
        }

        String preViewUrl = "";
        if (result.isSuccess()) {
            preViewUrl = result.getData().optString("preViewUrl");
        }

        String homeworkUrl = "";
        if (result.isSuccess()) {
            homeworkUrl = result.getData().optString("homeworkUrl");
        }

        String largeGroupUrl = "";
        if (result.isSuccess()) {
            largeGroupUrl = result.getData().optString("largeGroupUrl");
        }

        // An anonymous listener can only capture effectively final locals. onUrl is reassigned
        // above, so it needs this copy; the other final copies exist for the same reason.
        String finalOnUrl = onUrl;
        // Each listener acts only on onAvailable and onUpdateFinish, and the other callbacks are
        // left empty. After an update finishes, the listener asks again for the same key so that
        // the new base path arrives through onAvailable.
        OfflinePkgManager.getProject(onUrl, new OfflinePkgManager.OPListener() {

            @Override
            public void onUpdateFinish(String code, int errType) {
                // Passing this reuses the same listener, so one listener can receive onAvailable
                // several times across updates.
                OfflinePkgManager.getProject(finalOnUrl, this);
            }

            @Override
            public void onUpdating(String code, int progress, int total) {

            }

            @Override
            public void onAvailable(String code, String basePath) {
                // The path is stored before showVersionInfo redraws all eight lines, so whichever
                // project reports last, the text reflects every path known so far.
                classUrl = basePath;
                showVersionInfo(contentView);
            }

            @Override
            public void onDowngrade(String code, String version) {

            }

            @Override
            public void onProjectNotExist(String code, int errType) {

            }

        });

        String finalAiUrl = aiUrl;
        OfflinePkgManager.getProject(aiUrl, new OfflinePkgManager.OPListener() {

            @Override
            public void onUpdateFinish(String code, int errType) {
                OfflinePkgManager.getProject(finalAiUrl, this);
            }

            @Override
            public void onUpdating(String code, int progress, int total) {

            }

            @Override
            public void onAvailable(String code, String basePath) {
                ClassRoomResourceTester.this.aiUrl = basePath;
                showVersionInfo(contentView);
            }

            @Override
            public void onDowngrade(String code, String version) {

            }

            @Override
            public void onProjectNotExist(String code, int errType) {

            }

        });

        // Keys and fields do not pair by name: piUrl feeds interactiveUrl, reUrl feeds
        // recordingUrl, piUrlNew feeds realIntensiveUrl, preViewUrl feeds prepareUrl, homeworkUrl
        // feeds reviewUrl and largeGroupUrl feeds mathUrl.
        String finalPiUrl = piUrl;
        OfflinePkgManager.getProject(piUrl, new OfflinePkgManager.OPListener() {

            @Override
            public void onUpdateFinish(String code, int errType) {
                OfflinePkgManager.getProject(finalPiUrl, this);
            }

            @Override
            public void onUpdating(String code, int progress, int total) {

            }

            @Override
            public void onAvailable(String code, String basePath) {
                ClassRoomResourceTester.this.interactiveUrl = basePath;
                showVersionInfo(contentView);
            }

            @Override
            public void onDowngrade(String code, String version) {

            }

            @Override
            public void onProjectNotExist(String code, int errType) {

            }

        });

        String finalReUrl = reUrl;
        OfflinePkgManager.getProject(reUrl, new OfflinePkgManager.OPListener() {

            @Override
            public void onUpdateFinish(String code, int errType) {
                OfflinePkgManager.getProject(finalReUrl, this);
            }

            @Override
            public void onUpdating(String code, int progress, int total) {

            }

            @Override
            public void onAvailable(String code, String basePath) {
                ClassRoomResourceTester.this.recordingUrl = basePath;
                showVersionInfo(contentView);
            }

            @Override
            public void onDowngrade(String code, String version) {

            }

            @Override
            public void onProjectNotExist(String code, int errType) {

            }

        });

        String finalPiUrlNew = piUrlNew;
        OfflinePkgManager.getProject(piUrlNew, new OfflinePkgManager.OPListener() {

            @Override
            public void onUpdateFinish(String code, int errType) {
                OfflinePkgManager.getProject(finalPiUrlNew, this);
            }

            @Override
            public void onUpdating(String code, int progress, int total) {

            }

            @Override
            public void onAvailable(String code, String basePath) {
                ClassRoomResourceTester.this.realIntensiveUrl = basePath;
                showVersionInfo(contentView);
            }

            @Override
            public void onDowngrade(String code, String version) {

            }

            @Override
            public void onProjectNotExist(String code, int errType) {

            }

        });

        String finalPreViewUrl = preViewUrl;
        OfflinePkgManager.getProject(preViewUrl, new OfflinePkgManager.OPListener() {

            @Override
            public void onUpdateFinish(String code, int errType) {
                OfflinePkgManager.getProject(finalPreViewUrl, this);
            }

            @Override
            public void onUpdating(String code, int progress, int total) {

            }

            @Override
            public void onAvailable(String code, String basePath) {
                ClassRoomResourceTester.this.prepareUrl = basePath;
                showVersionInfo(contentView);
            }

            @Override
            public void onDowngrade(String code, String version) {

            }

            @Override
            public void onProjectNotExist(String code, int errType) {

            }

        });

        String finalHomeworkUrl = homeworkUrl;
        OfflinePkgManager.getProject(homeworkUrl, new OfflinePkgManager.OPListener() {

            @Override
            public void onUpdateFinish(String code, int errType) {
                OfflinePkgManager.getProject(finalHomeworkUrl, this);
            }

            @Override
            public void onUpdating(String code, int progress, int total) {

            }

            @Override
            public void onAvailable(String code, String basePath) {
                ClassRoomResourceTester.this.reviewUrl = basePath;
                showVersionInfo(contentView);
            }

            @Override
            public void onDowngrade(String code, String version) {

            }

            @Override
            public void onProjectNotExist(String code, int errType) {

            }

        });

        // The copy is named for the math field it feeds, while it holds the largeGroupUrl key.
        String finalMathUrl = largeGroupUrl;
        OfflinePkgManager.getProject(largeGroupUrl, new OfflinePkgManager.OPListener() {

            @Override
            public void onUpdateFinish(String code, int errType) {
                OfflinePkgManager.getProject(finalMathUrl, this);
            }

            @Override
            public void onUpdating(String code, int progress, int total) {

            }

            @Override
            public void onAvailable(String code, String basePath) {
                ClassRoomResourceTester.this.mathUrl = basePath;
                showVersionInfo(contentView);
            }

            @Override
            public void onDowngrade(String code, String version) {

            }

            @Override
            public void onProjectNotExist(String code, int errType) {

            }

        });

        {
            contentView.findViewById(R.id.class_room_resource_replay).setOnClickListener(v -> ClassRoomResourceTester.openTestClassroom(context, v));
        }

        {
            contentView.findViewById(R.id.class_room_resource_debug).setOnClickListener(v -> chooseDebugResource(contentView, v));
        }

        {
            contentView.findViewById(R.id.class_room_resource_release).setOnClickListener(v -> chooseReleaseResource(contentView, v));
        }

        {
            contentView.findViewById(R.id.class_room_resource_agora).setOnClickListener(v -> chooseAgoraSdk(contentView, v));
        }

        {
            contentView.findViewById(R.id.class_room_resource_zego).setOnClickListener(v -> chooseZegoSdk(contentView, v));
        }

        {
            contentView.findViewById(R.id.class_room_resource_tencent).setOnClickListener(v -> chooseTencentSdk(contentView, v));
        }

        {
            contentView.findViewById(R.id.class_room_resource_default).setOnClickListener(v -> chooseDefaultSdk(contentView, v));
        }

        {
            contentView.findViewById(R.id.class_room_resource_use_one).setOnClickListener(v -> chooseOfflineVersionOne(contentView, v));
        }

        {
            contentView.findViewById(R.id.class_room_resource_use_two).setOnClickListener(v -> chooseOfflineVersionTwo(contentView, v));
        }

        {
            contentView.findViewById(R.id.class_room_resource_use_three).setOnClickListener(v -> chooseOfflineVersionThree(contentView, v));
        }

        {
            contentView.findViewById(R.id.class_room_camera_use_def).setOnClickListener(v -> chooseDefaultCamera(contentView, v));
        }

        {
            contentView.findViewById(R.id.class_room_camera_use_old).setOnClickListener(v -> chooseOldCamera(contentView, v));
        }

        {
            contentView.findViewById(R.id.class_room_camera_use_new).setOnClickListener(v -> chooseNewCamera(contentView, v));
        }

        {
            contentView.findViewById(R.id.class_room_resource_video_system).setOnClickListener(v -> chooseSystemVideo(contentView, v));
        }

        {
            contentView.findViewById(R.id.class_room_resource_video_custom).setOnClickListener(v -> chooseCustomVideo(contentView, v));
        }

        // Paints each group from its stored value before the dialog shows, so the first view
        // already marks the saved choices. A group whose stored value matches no branch keeps the
        // colors from the layout.
        ClassRoomResourceTester.this.refreshResourceButtons(contentView, "use_test_resource");
        ClassRoomResourceTester.this.refreshSdkButtons(contentView, "use_test_sdk");
        ClassRoomResourceTester.this.refreshOfflineButtons(contentView, "use_offline_system_version");
        ClassRoomResourceTester.this.refreshCameraButtons(contentView, "use_new_camera_system");
        ClassRoomResourceTester.this.refreshVideoButtons(contentView, "use_new_video_system");

        // No dialog buttons are set, and nothing here cancels the lookups or clears the fields
        // when the dialog is dismissed.
        builder.setView(contentView);
        builder.show();
    }

    // Each version is the path segment between the project folder and the next fixed folder
    private void showVersionInfo(View content) {
        // Take an aiUrl of "/x/ops/ai/1.2.3/rtc/index.html": the marker starts at 3, so the cut
        // starts at 3 + 7 = 10; "/rtc/" is at 15, giving "1.2.3". Each path needs its start marker
        // and a later end marker. If one is absent, indexOf gives -1 and the cut is wrong or
        // substring throws StringIndexOutOfBoundsException.
        TextView version = (TextView) content.findViewById(R.id.class_room_resource_offline_version);

        if (!TextUtils.isEmpty(aiUrl)) {
            // The ai marker is the only one without a leading slash; the others are bounded by
            // slashes on both sides.
            aiVersion = aiUrl.substring(aiUrl.indexOf("ops/ai/") + "ops/ai/".length(), aiUrl.indexOf("/rtc/"));
        }
        if (!TextUtils.isEmpty(interactiveUrl)) {
            interactiveVersion = interactiveUrl.substring(interactiveUrl.indexOf("/interactive/") + "/interactive/".length(), interactiveUrl.indexOf("/rtc/"));
        }
        if (!TextUtils.isEmpty(classUrl)) {
            classVersion = classUrl.substring(classUrl.indexOf("/class/") + "/class/".length(), classUrl.indexOf("/rtc/"));
        }
        if (!TextUtils.isEmpty(recordingUrl)) {
            recordingVersion = recordingUrl.substring(recordingUrl.indexOf("/recording/") + "/recording/".length(), recordingUrl.indexOf("/rtc/"));
        }
        if (!TextUtils.isEmpty(realIntensiveUrl)) {
            // Real reading paths end at "/realinteractive/" instead of "/rtc/", and the last three
            // paths end at "/index".
            realIntensiveVersion = realIntensiveUrl.substring(realIntensiveUrl.indexOf("/real-intensive-reading/") + "/real-intensive-reading/".length(), realIntensiveUrl.indexOf("/realinteractive/"));
        }

        if (!TextUtils.isEmpty(prepareUrl)) {
            prepareVersion = prepareUrl.substring(prepareUrl.indexOf("/classroom_prepare/") + "/classroom_prepare/".length(), prepareUrl.indexOf("/index"));
        }

        if (!TextUtils.isEmpty(reviewUrl)) {
            reviewVersion = reviewUrl.substring(reviewUrl.indexOf("/classroom_review/") + "/classroom_review/".length(), reviewUrl.indexOf("/index"));
        }

        if (!TextUtils.isEmpty(mathUrl)) {
            mathVersion = mathUrl.substring(mathUrl.indexOf("/cls-math-student/") + "/cls-math-student/".length(), mathUrl.indexOf("/index"));
        }

        // Versions are recomputed only for non-empty paths, so a version keeps its old value until
        // a new path replaces it, and any still unknown prints as null.
        version.setText("在线教室:" + classVersion + "\nAI试听课:" + aiVersion + "\n绘本课堂:" + interactiveVersion + "\n真人绘本课:" + realIntensiveVersion + "\n能力提升课:" + recordingVersion + "\n预习:" + prepareVersion + "\n作业:" + reviewVersion + "\n数学课:" + mathVersion);
    }

    /**
     * A boolean group: true marks debug red and release black, and false does the reverse; with
     * nothing saved, release is red.
     */
    private void refreshResourceButtons(View content, String type) {
        boolean debug = SPUtil.getBoolean(type, false);
        if (debug) {
            ((Button) content.findViewById(R.id.class_room_resource_debug)).setTextColor(Color.RED);
            ((Button) content.findViewById(R.id.class_room_resource_release)).setTextColor(Color.BLACK);
        } else {
            ((Button) content.findViewById(R.id.class_room_resource_debug)).setTextColor(Color.BLACK);
            ((Button) content.findViewById(R.id.class_room_resource_release)).setTextColor(Color.RED);
        }
    }

    /**
     * Marks the button for the stored engine in red and the rest in black. A stored value outside
     * 0, 2, 3 and 4, such as 1, matches no branch and leaves the colors unchanged.
     */
    private void refreshSdkButtons(View content, String type) {
        int engine = SPUtil.getInt(type, 0);
        if (0 == engine) {
            ((Button) content.findViewById(R.id.class_room_resource_default)).setTextColor(Color.RED);
            ((Button) content.findViewById(R.id.class_room_resource_tencent)).setTextColor(Color.BLACK);
            ((Button) content.findViewById(R.id.class_room_resource_zego)).setTextColor(Color.BLACK);
            ((Button) content.findViewById(R.id.class_room_resource_agora)).setTextColor(Color.BLACK);
        } else if (2 == engine) {
            ((Button) content.findViewById(R.id.class_room_resource_agora)).setTextColor(Color.RED);
            ((Button) content.findViewById(R.id.class_room_resource_zego)).setTextColor(Color.BLACK);
            ((Button) content.findViewById(R.id.class_room_resource_tencent)).setTextColor(Color.BLACK);
            ((Button) content.findViewById(R.id.class_room_resource_default)).setTextColor(Color.BLACK);
        } else if (3 == engine) {
            ((Button) content.findViewById(R.id.class_room_resource_zego)).setTextColor(Color.RED);
            ((Button) content.findViewById(R.id.class_room_resource_default)).setTextColor(Color.BLACK);
            ((Button) content.findViewById(R.id.class_room_resource_tencent)).setTextColor(Color.BLACK);
            ((Button) content.findViewById(R.id.class_room_resource_agora)).setTextColor(Color.BLACK);
        } else if (4 == engine) {
            ((Button) content.findViewById(R.id.class_room_resource_tencent)).setTextColor(Color.RED);
            ((Button) content.findViewById(R.id.class_room_resource_default)).setTextColor(Color.BLACK);
            ((Button) content.findViewById(R.id.class_room_resource_zego)).setTextColor(Color.BLACK);
            ((Button) content.findViewById(R.id.class_room_resource_agora)).setTextColor(Color.BLACK);
        }
    }

    /**
     * Stored values 1, 2 and 0 map to buttons one, two and three; any other value leaves the
     * colors unchanged. Nothing saved reads as 0, which marks button three.
     */
    private void refreshOfflineButtons(View content, String type) {
        int version = SPUtil.getInt(type, 0);
        if (1 == version) {
            ((Button) content.findViewById(R.id.class_room_resource_use_one)).setTextColor(Color.RED);
            ((Button) content.findViewById(R.id.class_room_resource_use_two)).setTextColor(Color.BLACK);
            ((Button) content.findViewById(R.id.class_room_resource_use_three)).setTextColor(Color.BLACK);
        } else if (2 == version) {
            ((Button) content.findViewById(R.id.class_room_resource_use_two)).setTextColor(Color.RED);
            ((Button) content.findViewById(R.id.class_room_resource_use_one)).setTextColor(Color.BLACK);
            ((Button) content.findViewById(R.id.class_room_resource_use_three)).setTextColor(Color.BLACK);
        } else if (0 == version) {
            ((Button) content.findViewById(R.id.class_room_resource_use_three)).setTextColor(Color.RED);
            ((Button) content.findViewById(R.id.class_room_resource_use_one)).setTextColor(Color.BLACK);
            ((Button) content.findViewById(R.id.class_room_resource_use_two)).setTextColor(Color.BLACK);
        }
    }

    /**
     * 0 marks default, 1 marks old and 2 marks new; any other stored value changes no color.
     */
    private void refreshCameraButtons(View content, String type) {
        int engine = SPUtil.getInt(type, 0);
        if (0 == engine) {
            ((Button) content.findViewById(R.id.class_room_camera_use_def)).setTextColor(Color.RED);
            ((Button) content.findViewById(R.id.class_room_camera_use_new)).setTextColor(Color.BLACK);
            ((Button) content.findViewById(R.id.class_room_camera_use_old)).setTextColor(Color.BLACK);
        } else if (1 == engine) {
            ((Button) content.findViewById(R.id.class_room_camera_use_old)).setTextColor(Color.RED);
            ((Button) content.findViewById(R.id.class_room_camera_use_def)).setTextColor(Color.BLACK);
            ((Button) content.findViewById(R.id.class_room_camera_use_new)).setTextColor(Color.BLACK);
        } else if (2 == engine) {
            ((Button) content.findViewById(R.id.class_room_camera_use_new)).setTextColor(Color.RED);
            ((Button) content.findViewById(R.id.class_room_camera_use_def)).setTextColor(Color.BLACK);
            ((Button) content.findViewById(R.id.class_room_camera_use_old)).setTextColor(Color.BLACK);
        }
    }

    /**
     * Only two states exist here: 0 marks system, and every other value, not just 1, marks custom.
     */
    private void refreshVideoButtons(View content, String type) {
        int engine = SPUtil.getInt(type, 0);
        if (0 == engine) {
            ((Button) content.findViewById(R.id.class_room_resource_video_system)).setTextColor(Color.RED);
            ((Button) content.findViewById(R.id.class_room_resource_video_custom)).setTextColor(Color.BLACK);
        } else {
            ((Button) content.findViewById(R.id.class_room_resource_video_custom)).setTextColor(Color.RED);
            ((Button) content.findViewById(R.id.class_room_resource_video_system)).setTextColor(Color.BLACK);
        }
    }

    /**
     * With source retention the compiler discards this annotation, so it never reaches the class
     * file or the runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface EngineType {
    }
}

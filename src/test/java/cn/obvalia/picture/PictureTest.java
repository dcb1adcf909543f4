/*
 * Robolectric tests of the picture module's screens, started as their callers start them: the
 * viewer through the picture service, the local gallery, and the chat's camera path. Each test
 * builds the started activity from the intent Robolectric recorded, since activities are not
 * started by themselves. A media provider registered under the media authority answers the
 * gallery's query with the files a test names and serves each file as its own thumbnail;
 * BigPictureTest sets its static paths too. Toasts are read back from Robolectric's shadow,
 * whether they carry a custom view or plain text.
 */
package cn.obvalia.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.picture.Picture;
import cn.obvalia.picture.model.SelectLocalPictureOption;
import com.obvalia.talk.baseservice.picture.ShowBigPictureOption;
import com.obvalia.talk.baseservice.service.PictureService;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pictures: the big-picture viewer opened through the picture service, in view and in select mode. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private PictureService service;
    private ArrayList<Picture> pictures = new ArrayList<>();

    @Before
    public void start() {
        // Runs before each test on a fresh instance, so the list always holds exactly the three
        // pictures; the service comes from the router's registry.
        ServedScreen.startSignedIn(stub);
        service = ARouter.getInstance().navigation(PictureService.class);
        for (String url : new String[]{"https://img.example/a.png", "https://img.example/b.png", "https://img.example/c.png"}) {
            pictures.add(new Picture(url));
        }
    }

    /**
     * Request code 5 is passed through to the service. The test idles until an activity start is
     * recorded, in case the start is posted, then builds and sets up the viewer from that intent.
     */
    private Activity show(ArrayList<Picture> selected, ShowBigPictureOption option) throws Exception {
        Activity host = ServedScreen.open(androidx.fragment.app.FragmentActivity.class);
        service.showBigPictures(host, pictures, selected, option, 5);
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(stub.app);
        StubServerRule.idleUntil(() -> app.peekNextStartedActivity() != null);
        return org.robolectric.Robolectric.buildActivity(ShowBigPictureActivity.class, app.getNextStartedActivity()).setup().get();
    }

    @Test
    public void viewerShowsPageCounterOfServedPictures() throws Exception {
        Activity screen = show(null, new ShowBigPictureOption().setCurrentIndex(1));
        // Current index 1 is zero-based, so the counter reads the second of three pictures.
        assertEquals("2/3", ((TextView) screen.findViewById(R.id.tvCount)).getText().toString());
    }

    @Test
    public void selectModeCountsPicturesAlreadySelected() throws Exception {
        ArrayList<Picture> selected = new ArrayList<>();
        selected.add(pictures.get(0));
        Activity screen = show(selected, new ShowBigPictureOption().setShowSave(true).setMaxCount(9));
        String send = ((TextView) screen.findViewById(R.id.bnSend)).getText().toString();
        // With one picture already selected and a limit of nine, the send button ends in (1/9).
        assertTrue(send, send.endsWith("(1/9)"));
    }

    /** A media store with the pictures on disk that it is given, as the system's media provider answers. */
    public static class MediaProvider extends android.content.ContentProvider {
        public static String[] paths = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Values are positional, so the projection must name six columns or addRow throws. Ids
            // start at 11 so that the thumbnail lookup can subtract 11 back; for example, the
            // second path gets id 12.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            for (int i = 0; i < paths.length; i++) {
                cursor.addRow(new Object[]{11 + i, paths[i], 1765000000L, 3, "Camera", "image/jpeg"});
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        /** A picture's thumbnail, as the media store hands it: the picture's own file. */
        @Override
        public android.content.res.AssetFileDescriptor openTypedAssetFile(android.net.Uri uri, String mime, android.os.Bundle opts)
                throws java.io.FileNotFoundException {
            // The id at the end of the URI minus 11 indexes the paths, so id 12 opens paths[1]. An
            // id outside that range, including the -1 parseId returns for a URI without one,
            // throws ArrayIndexOutOfBoundsException.
            java.io.File file = new java.io.File(paths[(int) android.content.ContentUris.parseId(uri) - 11]);
            // Opened read-only with unknown length, so the reader takes the file to its end.
            return new android.content.res.AssetFileDescriptor(android.os.ParcelFileDescriptor.open(file,
                    android.os.ParcelFileDescriptor.MODE_READ_ONLY), 0, android.content.res.AssetFileDescriptor.UNKNOWN_LENGTH);
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // A custom toast is read from its view's texts and a plain one from the shadow's text. No
        // toast gives an empty string, so the contains checks fail with that string as their
        // message.
        return toast == null ? "" : toast.getView() != null ? ServedScreen.texts(toast.getView()) : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    private Activity openSelect() throws Exception {
        com.obvalia.utils.toast.ToastUtil.init(stub.app);
        com.obvalia.talk.baseui.toast.RendavelToastUtils.Companion.register(stub.app);
        org.robolectric.Robolectric.setupContentProvider(MediaProvider.class, "media");
        SelectLocalPictureOption option = new SelectLocalPictureOption();
        // A limit of nine, which the confirm text shows as /9.
        option.mSelectCount = 9;
        SelectLocalPicturesActivity.startSelect(ServedScreen.open(androidx.fragment.app.FragmentActivity.class), option, 5);
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(stub.app);
        StubServerRule.idleUntil(() -> app.peekNextStartedActivity() != null);
        return org.robolectric.Robolectric.buildActivity(SelectLocalPicturesActivity.class, app.getNextStartedActivity()).setup().get();
    }

    @Test
    public void localPicturesShowAllPicturesAndNeedAChoice() throws Exception {
        java.io.File photo = new java.io.File(stub.app.getCacheDir(), "cat.jpg");
        // An empty file is enough, because the test checks only the title and the empty-selection
        // guard, not decoding.
        new java.io.FileOutputStream(photo).close();
        MediaProvider.paths = new String[]{photo.getPath()};
        org.robolectric.Shadows.shadowOf(stub.app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Activity screen = openSelect();
        assertEquals(screen.getString(R.string.all_pictures), ((TextView) screen.findViewById(R.id.navBar).findViewById(R.id.tvCenter)).getText().toString());
        // Nothing is chosen yet, so the confirm reads (0/9).
        assertEquals(screen.getString(R.string.ok) + "(0/9)", ((TextView) screen.findViewById(R.id.textConform)).getText().toString());
        screen.findViewById(R.id.textConform).performClick();
        // A short idle lets the toast be posted before it is read.
        StubServerRule.idleFor(100);
        assertTrue(toast(), toast().contains(screen.getString(R.string.select_one_pic_at_least)));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void chatCameraHandsTheCameraAFileOfTheAppsProvider() throws Exception {
        org.robolectric.Shadows.shadowOf(stub.app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // as the chat's "+" → Camera opens it
        SelectLocalPictureOption option = new SelectLocalPictureOption();
        option.mSelectCount = 1;
        option.mType = SelectLocalPictureOption.PictureSelectType.kChatImage;
        option.bJustTakePhoto = true;
        SelectLocalPicturesActivity.startSelect(ServedScreen.open(androidx.fragment.app.FragmentActivity.class), option, 1000);
        // The first started activity is the gallery; the camera intent it launches is the next
        // one.
        ServedScreen.started();
        android.content.Intent camera = ServedScreen.nextStarted();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The output is a content URI of the app's own provider rather than a file path.
        assertEquals("com.rendavel.spoken", output.getAuthority());
    }

    @Test
    public void localPicturesCloseWhenStorageIsRefused() throws Exception {
        // No storage permission is granted here; the answer to the gallery's request is delivered
        // below by calling the callback directly.
        Activity screen = openSelect();
        String[] asked = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        int denied = android.content.pm.PackageManager.PERMISSION_DENIED;
        // Both permissions are denied, under the request code of the permission helper.
        screen.onRequestPermissionsResult(com.obvalia.baselogic.utils.permission.PermissionUtil.REQUEST_CODE, asked, new int[]{denied, denied});
        // Closing may be posted, so the test idles until the screen is finishing.
        StubServerRule.idleUntil(screen::isFinishing);
        assertTrue(toast(), toast().contains(screen.getString(R.string.permission_storage_deny_for_picture)));
    }
}

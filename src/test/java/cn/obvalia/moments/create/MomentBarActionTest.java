/*
 * Follows the path a user takes from the moments home to a posted moment: the home, its post icon,
 * the choice dialog, then the editor and its bar word. The picked photos are real JPEG files
 * handed to the editor on EventBus. The stub answers each upload with the same uris, and the test
 * checks that there is one upload per photo and that the add body lists both pictures. The static
 * app type is set for the run and reset in the finally block.
 */
package cn.obvalia.moments.create;

import static com.obvalia.network.ServedScreen.barWord;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvalia.moments.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.picture.EventTypePicture;
import com.obvalia.utils.Event;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The moment editor's nav bar: a title and the action's word, which posts the moment (the podcast editors' in PodcastCreateTest). */
@RunWith(RobolectricTestRunner.class)
public class MomentBarActionTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void postFromMomentsHomeUploadsTwoPicturesAndPostsThemWithTheText() throws Exception {
        // appType is static and shared by every test in the process, hence the finally block that
        // resets it to 0.
        com.obvalia.utils.helper.AppHelper.appType = 12;
        try {
            // Answered before the home is opened, with ok false.
            stub.write("klian/market/ba/event/user/canjoin.json", ok("{\"ent\":{\"ok\":false}}"));
            Activity home = ServedScreen.route(ARouter.getInstance().build("/moments/main"));
            // Waits until the floating menu is shown before tapping its post icon.
            StubServerRule.idleUntil(home.findViewById(R.id.floatMenu)::isShown);
            tap(home.findViewById(R.id.postIcon));
            // The post icon opens an AlertDialog whose choices are rows of its ListView; the rows
            // exist only after layout, hence the wait.
            ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            StubServerRule.idleUntil(() -> choices.getChildCount() > 0);
            tap(ServedScreen.withText(choices, home.getString(R.string.moments_create_title)));
            // a list runs an item's tap once the pressed state has shown
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Activity editor = ServedScreen.started();
            // The action word is found by the bar's title and the word itself.
            TextView post = barWord(editor, "New post", "Post");

            ((EditText) editor.findViewById(R.id.etContent)).setText("Our class trip");
            // the picker hands back the chosen files' paths
            ArrayList<String> picked = new ArrayList<>();
            for (String name : new String[]{"trip1.jpg", "trip2.jpg"}) {
                File photo = new File(stub.app.getCacheDir(), name);
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    // Writes real 40 by 30 JPEG data into each file, not empty files.
                    android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                            .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
                }
                picked.add(photo.getPath());
            }
            // The paths go in through setData and become the event's data.
            Event chosen = new Event(EventTypePicture.kInnerPhotoSelected);
            chosen.setData(picked);
            de.greenrobot.event.EventBus.getDefault().post(chosen);
            // One upload answer serves both photos, so both pictures carry the same uris.
            stub.write("klian/upload/photo.json", ok("{\"tiny\":{\"uri\":\"m/t.jpg\"},\"origin\":{\"uri\":\"m/o.jpg\"}}"));
            stub.write("klian/ugc/live/add.json", ok("{\"ent\":{\"info\":{\"uid\":42,\"lid\":777,\"ltype\":1,\"text\":\"Our class trip\"}},"
                    + "\"ext\":{\"users\":[{\"id\":42,\"name\":\"Mia Test\"}]}}"));
            tap(post);
            JSONObject body = new JSONObject(request(stub, "/klian/ugc/live/add").body);
            // Exactly two uploads, one per picked photo, counted only after the add request has
            // been seen.
            assertEquals(2, stub.requests().stream().filter(r -> r.path.equals("/klian/upload/photo")).count());
            assertEquals("Our class trip", body.optString("text"));
            assertEquals(2, body.getJSONArray("pictures").length());
            // Index 1 shows that the second upload's result also reached the pictures list.
            assertEquals("m/o.jpg", body.getJSONArray("pictures").getJSONObject(1).optString("origin"));
            StubServerRule.idleUntil(editor::isFinishing);
        } finally {
            com.obvalia.utils.helper.AppHelper.appType = 0;
        }
    }
}

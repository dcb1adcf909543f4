/*
 * Drives the creation screens against a stub server, from a plain FragmentActivity host signed in
 * during setup. The podcast editors are started for result from the host. Each started screen is
 * built from the intent the app queued, and recorder and picker results are delivered with
 * receiveResult. The moment-editor tests route to the create screen, send the chosen photo path as
 * an EventBus event, and check the upload and add requests the stub recorded. The share test
 * builds a Podcast from JSON and reads the copied link from the clipboard.
 */
package cn.obvalia.moments;

import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import cn.cydevex.web.VoiceMessageContent;

import cn.obvalia.moments.create.PodcastAudioRecordActivity;
import cn.obvalia.moments.create.PodcastEditActivity;
import cn.obvalia.moments.create.PodcastShareActivity;
import cn.obvalia.moments.model.Podcast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** Creating podcasts and moments: the podcast editor with its recorder, the moment editor's submit, the share screen. */
@RunWith(RobolectricTestRunner.class)
public class PodcastCreateTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Serves only as the caller for startEditForResult and PodcastShareActivity.launch.
     */
    private FragmentActivity host;

    /**
     * The add answer shared by the podcast and moment posts; its lid 777 is the id the audio test
     * reads back from the editor's result intent.
     */
    private static final String ADDED = ok("{\"ent\":{\"info\":{\"uid\":42,\"lid\":777,\"ltype\":1,\"title\":\"My garden\",\"text\":\"Flowers in spring\"}},"
            + "\"ext\":{\"users\":[{\"id\":42,\"name\":\"Mia Test\"}]}}");

    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
        host = ServedScreen.open(FragmentActivity.class);
    }

    private static Activity started() throws InterruptedException {
        ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        StubServerRule.idleUntil(() -> app.peekNextStartedActivity() != null);
        Intent next = app.getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> screen = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(screen, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void audioPodcastRecorderThenEditorPostsNewPodcast() throws Exception {
        // The editor opens as the next started screen, and ServedScreen.started builds it from
        // that intent.
        PodcastEditActivity.startEditForResult(host, Podcast.Type.kAudio, 1000);
        Activity edit = com.obvalia.network.ServedScreen.started();
        ((EditText) edit.findViewById(R.id.etTitle)).setText("My garden");
        ((EditText) edit.findViewById(R.id.etDescription)).setText("Flowers in spring");
        // the bar shows its title and the word, which takes a finger's tap
        ServedScreen.tap(ServedScreen.barWord(edit, "Podcast", "Save"));
        // A save with a title and a description but no recording must be refused with the
        // please-add-recording toast; the 200 ms idle gives the toast time to appear.
        StubServerRule.idleFor(200);
        assertTrue(ServedScreen.toast(), ServedScreen.toast().contains(edit.getString(R.string.please_add_recording)));

        edit.findViewById(R.id.vgAudio).performClick();
        // The recorder's intent is kept so that the recording can later be delivered back to the
        // editor under that same request.
        Intent recordIntent = shadowOf(edit).peekNextStartedActivityForResult().intent;
        Activity record = com.obvalia.network.ServedScreen.started();
        assertTrue(record instanceof PodcastAudioRecordActivity);
        // The recorder shows the description typed into the editor.
        awaitText(record, "Flowers in spring");
        // Saving in the recorder with nothing recorded gives the same refusal.
        ServedScreen.tap(ServedScreen.barWord(record, record.getString(R.string.my_news_create_add_recording), "Save"));
        StubServerRule.idleUntil(() -> ServedScreen.toast().contains("Please add recording."));

        // The recorder's answer carries voice content with uri audio/a.mp3 and duration 12, and
        // voice_duration 12 as its own extra.
        Intent recorded = new Intent().putExtra("voice", new VoiceMessageContent().parseJson(
                "{\"url\":\"https://media.example/a.mp3\",\"uri\":\"audio/a.mp3\",\"duration\":12}")).putExtra("voice_duration", 12);
        shadowOf(edit).receiveResult(recordIntent, Activity.RESULT_OK, recorded);
        stub.write("klian/ugc/live/add.json", ADDED);
        edit.findViewById(R.id.tvRight).performClick();
        // The add body carries the voice's uri, not its url, as audio, and its duration as
        // audiolen.
        JSONObject body = new JSONObject(request(stub, "/klian/ugc/live/add").body);
        assertEquals("My garden", body.optString("title"));
        assertEquals("audio/a.mp3", body.optString("audio"));
        assertEquals(12, body.optInt("audiolen"));
        StubServerRule.idleUntil(edit::isFinishing);
        // Once the post succeeds, the editor finishes with the parsed podcast in its live extra,
        // and its id 777 comes from ADDED.
        assertEquals(777, ((Podcast) shadowOf(edit).getResultIntent().getSerializableExtra("live")).podcastId());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void videoPodcastPosterLiesWholeAndCentredOnTheScreen() throws Exception {
        // opened as the moments home's video button opens it, storage allowed before
        shadowOf(stub.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        PodcastEditActivity.startEditForResult(host, Podcast.Type.kVideo, 1000);
        Activity edit = ServedScreen.started();
        ServedScreen.tap(edit.findViewById(R.id.vgAddVideo));
        // The picker's intent is needed so that receiveResult answers that request.
        Intent pick = ServedScreen.nextStarted();
        java.util.ArrayList<com.obvalia.talk.baseservice.picture.Picture> picked = new java.util.ArrayList<>();
        picked.add(new com.obvalia.talk.baseservice.picture.Picture(new java.io.File(stub.app.getCacheDir(), "clip.mp4").getPath()));
        // the picker hands back the chosen video
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("pics", picked));
        android.view.View poster = edit.findViewById(R.id.imvVideoPoster);
        // The picked video arrives before layout, so frames run until the poster has a width.
        ServedScreen.framesUntil(() -> poster.getWidth() > 0);
        // the whole poster shows, as far from the screen's left edge as from its right
        ServedScreen.assertOnScreen(poster);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(poster.getGlobalVisibleRect(shown));
        int[] at = new int[2];
        poster.getLocationOnScreen(at);
        int screen = edit.getResources().getDisplayMetrics().widthPixels;
        // The left gap at[0] must equal the right gap, which is the screen width minus at[0] minus
        // the poster width; for example, a 1080 px screen and a 1000 px poster need at[0] = 40.
        assertEquals("poster at " + at[0] + " of " + poster.getWidth() + " px, shown " + shown,
                screen - at[0] - poster.getWidth(), at[0]);
        // A visible rect exactly as wide as the view means that neither side of the poster is
        // clipped.
        assertEquals(poster.getWidth(), shown.width());
    }

    @Test
    public void momentEditorSendsNothingWithoutAPhoto() throws Exception {
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/moments/moments/create"));
        ((EditText) screen.findViewById(R.id.etContent)).setText("Our class trip");
        screen.findViewById(R.id.tvRight).performClick();
        // With text but no photo, a post click must ask for no upload, and the screen stays open.
        StubServerRule.idleFor(200);
        assertFalse(ServedScreen.asked(stub, "/klian/upload/photo"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void momentEditorUploadsThePickedPhotoThenPostsTheMoment() throws Exception {
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/moments/moments/create"));
        ((EditText) screen.findViewById(R.id.etContent)).setText("Our class trip");
        java.io.File photo = new java.io.File(stub.app.getCacheDir(), "trip.jpg");
        // Creates an empty file so that the picked path exists.
        new java.io.FileOutputStream(photo).close();
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        picked.add(photo.getPath());
        // Posts the chosen path on the default EventBus under kInnerPhotoSelected, the event the
        // editor reads its picked photos from.
        de.greenrobot.event.EventBus.getDefault().post(new com.obvalia.utils.Event(
                com.obvalia.talk.baseservice.picture.EventTypePicture.kInnerPhotoSelected, picked));
        stub.write("klian/upload/photo.json", ok("{\"tiny\":{\"uri\":\"m/t.jpg\"},\"origin\":{\"uri\":\"m/o.jpg\"}}"));
        stub.write("klian/ugc/live/add.json", ADDED);
        screen.findViewById(R.id.tvRight).performClick();
        // Waits for the upload first; the add body must then carry the upload's origin uri,
        // m/o.jpg.
        request(stub, "/klian/upload/photo");
        JSONObject body = new JSONObject(request(stub, "/klian/ugc/live/add").body);
        assertEquals("Our class trip", body.optString("text"));
        assertEquals("m/o.jpg", body.getJSONArray("pictures").getJSONObject(0).optString("origin"));
        StubServerRule.idleUntil(screen::isFinishing);
    }

    @Test
    public void shareScreenCopiesThePodcastLink() throws Exception {
        // Parsed from JSON instead of loaded from the server; lid 777 is the id that the copied
        // link must end with.
        Podcast podcast = new Podcast().parse(new JSONObject().put("uid", 42).put("lid", 777).put("ltype", 1).put("text", "Flowers in spring"));
        podcast.setMemberInfo(new MemberInfo(42, "Mia Test", "", "", 1));
        PodcastShareActivity.launch(host, podcast);
        Activity screen = com.obvalia.network.ServedScreen.started();
        awaitText(screen, screen.getString(R.string.create_podcast_successfully));
        screen.findViewById(R.id.tvShareCopyLink).performClick();
        ClipboardManager clipboard = (ClipboardManager) stub.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Polls until the copy has reached the clipboard.
        StubServerRule.idleUntil(clipboard::hasPrimaryClip);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.endsWith("777"));
    }
}

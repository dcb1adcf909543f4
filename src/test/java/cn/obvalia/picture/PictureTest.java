package cn.obvalia.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.picture.Picture;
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
        ServedScreen.startSignedIn(stub);
        service = ARouter.getInstance().navigation(PictureService.class);
        for (String url : new String[]{"https://img.example/a.png", "https://img.example/b.png", "https://img.example/c.png"}) {
            pictures.add(new Picture(url));
        }
    }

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
        assertEquals("2/3", ((TextView) screen.findViewById(R.id.tvCount)).getText().toString());
    }

    @Test
    public void selectModeCountsPicturesAlreadySelected() throws Exception {
        ArrayList<Picture> selected = new ArrayList<>();
        selected.add(pictures.get(0));
        Activity screen = show(selected, new ShowBigPictureOption().setShowSave(true).setMaxCount(9));
        String send = ((TextView) screen.findViewById(R.id.bnSend)).getText().toString();
        assertTrue(send, send.endsWith("(1/9)"));
    }
}

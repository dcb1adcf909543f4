/*
 * Serves one star-coin prize push of type 7006 and starts signed in. It lets the storage
 * permission request come up and the push be acknowledged, then grants the permission so the prize
 * dialog can show. It checks that the dialog's title and button read, and that a tap on the button
 * starts the wallet screen and closes the dialog.
 */
package com.rendavel.spoken;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A star-coin prize pushed to the signed-in user (7006, a cash bounty) as the app runs it from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class StarCoinPrizePushTest {
    @ClassRule
    public static final ServedPush push = new ServedPush();

    @BeforeClass
    public static void serve() throws Exception {
        // The buttoncontent text is how 713 finds the prize dialog, and the route names the wallet
        // page the button is expected to open.
        AppStartTest.serve(push.data, "push/1-prize.json", "{\"mid\":10001,\"type\":7006,\"data\":{\"eventname\":\"Reading week\","
                + "\"gettime\":1765000000,\"route\":\"/wallet/activity/my\",\"buttoncontent\":\"To my wallet\",\"bounty\":250,"
                + "\"reason\":\"Top reader\",\"wechat\":\"Ask us\",\"phone\":\"\",\"type\":1,\"voiceurl\":\"\",\"isconfirmaddr\":false}}");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void prizePushShowsThePrizeWhoseButtonOpensTheWallet() throws Exception {
        Activity main = AppStartTest.startSignedIn(push.data);
        // The main screen asks for storage permissions 2 s after it starts; the prize waits behind it.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // One acknowledgement means the single served push has reached the app before the
        // permission answer.
        push.await("<- ACK", 1);
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(main).getLastRequestedPermission();
        Shadows.shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        // The new int array is all zeros, which is PERMISSION_GRANTED, so each requested
        // permission is answered as granted. This lets the prize dialog show.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        Dialog prize = ServedScreen.shownDialog("To my wallet");
        View button = prize.findViewById(AppStartTest.id("tvConfirm"));
        ServedScreen.assertReads(prize.findViewById(AppStartTest.id("tvTitle")));
        ServedScreen.assertReads(button);

        Application app = main.getApplication();
        // Empties the queue of started activities, so that 723 reads the start caused by the
        // button tap and nothing earlier.
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        ServedScreen.tap(button);
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertTrue(String.valueOf(opened), opened != null && opened.getComponent().getClassName().endsWith(".MyWalletActivity"));
        // The dialog may close after the wallet start, so its closing is waited for rather than
        // read at once.
        StubServerRule.idleUntil(() -> !prize.isShowing());
    }
}

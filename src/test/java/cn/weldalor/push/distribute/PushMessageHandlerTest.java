/*
 * Robolectric tests of how a raw push message string is parsed and handed on to listeners
 * registered under an owner object, to a single alert handler, and to the notification manager.
 * The account created before each test has user id 0, so messages with mid 0 belong to this user.
 * Listeners are registered through static methods, so they outlive a test unless removed.
 */
package cn.weldalor.push.distribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvalia.account.Account;
import com.obvalia.network.StubServerRule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push message distribution: a raw push message handed to the registered listeners. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageHandlerTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void account() {
        // The app's account, as the start-up creates it; nobody is signed in (user id 0).
        Account.getInstance(true);
    }

    @Test
    public void messageForThisUserReachesListenersAndAlertsTheApsHandler() {
        List<String> got = new ArrayList<>();
        Object owner = new Object();
        // The listener records the type and the data's k field; the alert handler records the
        // alert body read by Aps.
        PushMessageHandler.registerHandler(owner, (type, data) -> got.add(type + ":" + data.optString("k")));
        PushMessageHandler.setApsHandler((type, alert, data) -> got.add("aps:" + new Aps(alert).body));

        PushMessageHandler.handleRawMessage(stub.app,
                "{\"mid\":0,\"type\":7,\"aps\":{\"alert\":{\"body\":\"hello\"}},\"data\":{\"k\":\"v\"}}", 1);
        // For the same message, the alert handler runs before the listeners.
        assertEquals(List.of("aps:hello", "7:v"), got);

        // Another user's message, and an internal (2000-2999) one's alert, are not passed on.
        got.clear();
        PushMessageHandler.handleRawMessage(stub.app, "{\"mid\":5,\"type\":7,\"data\":{\"k\":\"x\"}}", 2);
        PushMessageHandler.handleRawMessage(stub.app,
                "{\"mid\":0,\"type\":2001,\"aps\":{\"alert\":{\"body\":\"no\"}},\"data\":{\"k\":\"in\"}}", 3);
        // The message for user 5 reaches nobody. Type 2001 reaches the listener but not the alert
        // handler, so only its data appears.
        assertEquals(List.of("2001:in"), got);
    }

    @Test
    public void listenerRemovedWhileDispatchingStopsAfterThatMessage() {
        List<Integer> got = new ArrayList<>();
        Object first = new Object();
        Object second = new Object();
        // Removes itself inside its own callback; message 1 must still reach the second listener,
        // and message 2 must not reach this one.
        PushMessageHandler.registerHandler(first, (type, data) -> {
            got.add(type);
            PushMessageHandler.removeHandler(first);
        });
        PushMessageHandler.registerHandler(second, (type, data) -> got.add(-type));
        PushMessageHandler.handleRawMessage(stub.app, "{\"mid\":0,\"type\":1,\"data\":{}}", 1);
        PushMessageHandler.handleRawMessage(stub.app, "{\"mid\":0,\"type\":2,\"data\":{}}", 2);
        // Order is not checked, only that message 1 reached both listeners and message 2 only the
        // second.
        assertTrue(got.toString(), got.contains(1) && got.contains(-1) && !got.contains(2) && got.contains(-2));
        // Unregisters the second listener so that it records nothing from later tests.
        PushMessageHandler.removeHandler(second);
    }

    @Test
    public void routedAlertWithoutDataIsNotified() {
        // Gives the handler an activity class, an icon and a name before the message arrives.
        PushMessageHandler.setPushConfig(android.app.Activity.class, android.R.drawable.ic_dialog_info, "push");
        PushMessageHandler.handleRawMessage(stub.app,
                "{\"mid\":0,\"type\":7,\"route\":\"/home\",\"aps\":{\"alert\":{\"body\":\"hello\"}}}", 1);
        android.app.NotificationManager manager = (android.app.NotificationManager)
                stub.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for the routed alert, although the message has no
        // data object.
        assertEquals(1, org.robolectric.Shadows.shadowOf(manager).size());
    }
}

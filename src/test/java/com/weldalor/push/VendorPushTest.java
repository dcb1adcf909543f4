/*
 * Checks that each phone maker's push callback is the one component of the app resolved for that
 * maker's action, and that tokens and register ids handed to the Huawei, Xiaomi and vivo callbacks
 * become PushBinderManager's token. Services and receivers are found through the package manager,
 * limited to the app's own package. The callbacks are then called directly, not through the
 * makers' SDK delivery, and vivo's notification click is checked through the activity it starts.
 */
package com.weldalor.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.obvalia.utils.ContextUtil;
import com.weldalor.push.huawei.MyHmsMessageService;
import com.weldalor.push.oppo.AppPushMessageService;
import com.weldalor.push.oppo.PushMessageService;
import com.weldalor.push.vivo.PushMessageReceiverImpl;
import com.weldalor.push.xiaomi.MiMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.vivo.push.model.UPSNotificationMessage;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone makers' push callbacks: declared for the actions their push services send, and the
 * register ids and tokens they hand over kept for the app's push binding.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorPushTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextUtil.init(app);
    }

    /**
     * Names of this app's services resolving for the action; setPackage limits the query to the
     * app, so each assertion can expect exactly one name.
     */
    private List<String> services(String action) {
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent(action).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        return found.stream().map(info -> info.serviceInfo.name).collect(Collectors.toList());
    }

    /**
     * Receivers resolve as ActivityInfo, so their class name comes from activityInfo rather than
     * serviceInfo.
     */
    private List<String> receivers(String action) {
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(
                new Intent(action).setPackage(app.getPackageName()), 0);
        return found.stream().map(info -> info.activityInfo.name).collect(Collectors.toList());
    }

    @Test
    public void callbacksAreDeclaredForTheVendorsActions() {
        // Huawei and both OPPO actions (coloros and heytap) resolve to services, Xiaomi and vivo
        // to receivers; comparing whole lists also fails if a second component answers an action.
        assertEquals(List.of(MyHmsMessageService.class.getName()), services("com.huawei.push.action.MESSAGING_EVENT"));
        assertEquals(List.of(PushMessageService.class.getName()), services("com.coloros.mcs.action.RECEIVE_MCS_MESSAGE"));
        assertEquals(List.of(AppPushMessageService.class.getName()), services("com.heytap.mcs.action.RECEIVE_MCS_MESSAGE"));
        assertEquals(List.of(MiMessageReceiver.class.getName()), receivers("com.xiaomi.mipush.RECEIVE_MESSAGE"));
        assertEquals(List.of(PushMessageReceiverImpl.class.getName()), receivers("com.vivo.pushclient.action.RECEIVE"));
    }

    @Test
    public void huaweiTokenIsKeptAndAnEmptyOneDropped() {
        // Built and created through Robolectric so the service is attached to a context before
        // onNewToken is called.
        MyHmsMessageService service = Robolectric.buildService(MyHmsMessageService.class,
                new Intent("com.huawei.push.action.MESSAGING_EVENT")).create().get();
        service.onNewToken("hms-token-1");
        assertEquals("hms-token-1", PushBinderManager.getInstance().getToken());
        // An empty token is ignored and the kept one stays.
        service.onNewToken("");
        assertEquals("hms-token-1", PushBinderManager.getInstance().getToken());
    }

    @Test
    public void xiaomiKeepsOnlyASuccessfulRegisterResult() {
        MiMessageReceiver receiver = new MiMessageReceiver();
        // Neither a failed register result (reason timeout, non-zero code) nor a register command
        // result, even one with code 0, sets the token; only onReceiveRegisterResult with code 0
        // does.
        receiver.onReceiveRegisterResult(app, new MiPushCommandMessage("register", List.of("mi-bad"), "timeout", 70000001L));
        receiver.onCommandResult(app, new MiPushCommandMessage("register", List.of("mi-cmd"), null, 0));
        assertEquals("", PushBinderManager.getInstance().getToken());
        receiver.onReceiveRegisterResult(app, new MiPushCommandMessage("register", List.of("mi-42"), null, 0));
        assertEquals("mi-42", PushBinderManager.getInstance().getToken());
        // joinPermissions puts a space before every name and one after the last: {"a", "b"} gives
        // " a b ".
        assertEquals(" a b ", receiver.joinPermissions(new String[]{"a", "b"}));
    }

    @Test
    public void vivoKeepsItsRegisterIdAndOpensATappedNotification() {
        PushMessageReceiverImpl receiver = new PushMessageReceiverImpl();
        receiver.onReceiveRegId(app, "vivo-7");
        assertEquals("vivo-7", PushBinderManager.getInstance().getToken());

        // Clicking opens the notification's URL with ACTION_VIEW; since the start comes from the
        // application context and not an activity, Android needs FLAG_ACTIVITY_NEW_TASK on it.
        receiver.onNotificationMessageClicked(app, new UPSNotificationMessage(3, "https://m.weldalor.com/lesson?id=9"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://m.weldalor.com/lesson?id=9", opened.getDataString());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}

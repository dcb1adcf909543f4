/*
 * Looks up two vendor engine providers and the face render provider through ARouter and checks
 * each provider's priority. Each vendor engine is then driven through the shared join helper,
 * which expects init to succeed and the join to report a failure message. A separate test checks
 * how the engine factory switches type. An unknown type keeps the previous one, type 4 yields no
 * engine, and type 2 yields the default engine.
 */
package com.rendavel.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.log.Param;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.rendavel.face.component.FaceRenderProvider;
import com.rendavel.rtc.callback.RtcCallback;
import com.rendavel.rtc.rtc.RTCEngine;
import com.rendavel.rtc.rtc.RTCEngineFactory;
import com.rendavel.rtc.rtc.model.JoinRoomOptions;
import com.rendavel.rtc.rtc.model.RtcEngineOptions;
import com.rendavel.rtc.service.RtcEngineProvider;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The RTC engines and the face renderer found through the router; the SDKs are stand-ins that refuse joining. */
@RunWith(RobolectricTestRunner.class)
public class RtcEnginesTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() {
        ServedScreen.startSignedIn(stub);
    }

    /** Inits the engine and joins a room; returns the join's failure message (null on success). */
    static String join(RTCEngine engine, String key) throws Exception {
        AtomicReference<Boolean> inited = new AtomicReference<>();
        engine.setTag(key);
        engine.initEngine(new RtcEngineOptions.Builder().setUserId("42").setContext(org.robolectric.RuntimeEnvironment.getApplication()).setVendorKey(key).build(), inited::set);
        // Init reports through a callback, so the test idles until a result arrives and then
        // requires it to be true.
        StubServerRule.idleUntil(() -> inited.get() != null);
        assertTrue(inited.get());
        AtomicReference<String> failure = new AtomicReference<>();
        AtomicReference<Boolean> done = new AtomicReference<>();
        // Room 7 and user 42 match the user id "42" given at init.
        engine.joinRoomWithOptions(new JoinRoomOptions.Builder().setRoomId(7).setUserId(42).setRoomKey(key).build(), new RtcCallback() {
            @Override public void onSuccess(Param param) {
                done.set(true);
            }

            @Override public void onFailure(String app, String message, int code) {
                failure.set(message);
                done.set(true);
            }
        });
        // Both callbacks set done, so the wait ends on success or failure; failure stays null on
        // success, which lets the caller tell the two apart.
        StubServerRule.idleUntil(() -> done.get() != null);
        return failure.get();
    }

    @Test
    public void agoraProviderIsFoundAndItsEngineReportsTheRefusedJoin() throws Exception {
        RtcEngineProvider provider = (RtcEngineProvider) ARouter.getInstance().build("/agora/rtc/engine/provider").navigation();
        // This provider reports priority 2, and the other reports 3.
        assertEquals(2, provider.getPriority());
        // A non-null message means the engine reported that the join was refused.
        assertNotNull(join(provider.createEngine(stub.app), "agora-app-id"));
    }

    @Test
    public void zegoProviderIsFoundAndItsEngineReportsTheRefusedJoin() throws Exception {
        RtcEngineProvider provider = (RtcEngineProvider) ARouter.getInstance().build("/zego/rtc/engine/provider").navigation();
        assertEquals(3, provider.getPriority());
        assertNotNull(join(provider.createEngine(stub.app), "0a1b2c3d"));
    }

    @Test
    public void factoryKeepsTheVendorWithinKnownEngines() {
        RTCEngineFactory factory = RTCEngineFactory.getInstance();
        // Type 3 is set first, so the later switch to 7 has a known value to keep.
        factory.setEngineType(3);
        assertSame(factory.getEngine(3), factory.getCurrentEngine());
        factory.setEngineType(7);
        // 7 is not a known engine type, so the type stays at 3.
        assertEquals(3, factory.getEngineType());
        factory.setEngineType(4);
        // Type 4 is accepted, but no engine is built for it, so the current engine is null.
        assertNull("no Tencent engine in the build", factory.getCurrentEngine());
        factory.setEngineType(2);
        // Type 2 maps to the factory's default engine.
        assertSame(factory.getDefaultEngine(), factory.getCurrentEngine());
    }

    @Test
    public void faceRenderProviderIsFoundAndMakesARenderer() {
        FaceRenderProvider provider = ARouter.getInstance().navigation(FaceRenderProvider.class);
        // Only that a renderer comes back is checked; the flags, the new Effect and the numbers 3,
        // 4 and 0 are passed as given.
        assertNotNull(provider.createRender(stub.app, true, false, true, new com.rendavel.face.entity.Effect(), 3, 4, 0));
    }
}

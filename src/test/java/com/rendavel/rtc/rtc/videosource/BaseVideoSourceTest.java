/*
 * Checks the order between filtering a frame and releasing the camera source. A proxy renderer
 * records every method called on it. When filter asks isInitialized, the proxy starts release on
 * another thread, waits up to 300 ms and then answers true. The expected call list puts feedFrame
 * for the current frame before release.
 */
package com.rendavel.rtc.rtc.videosource;

import static org.junit.Assert.assertEquals;

import com.rendavel.face.interfaces.IFaceRender;
import com.rendavel.rtc.camerakit.capture.PixelFormat;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The camera source's frames reaching its face renderer. */
@RunWith(RobolectricTestRunner.class)
public class BaseVideoSourceTest {
    @Test
    public void aRendererReleasedWhileAFrameIsFedGetsThatFrameBeforeItsRelease() throws Exception {
        CommonVideoSource source = new CommonVideoSource(RuntimeEnvironment.getApplication(), 0, true, true);
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        Thread releasing = new Thread(source::release);
        source.setFaceRender((IFaceRender) Proxy.newProxyInstance(IFaceRender.class.getClassLoader(), new Class<?>[]{IFaceRender.class},
                (render, method, args) -> {
                    // Each call is recorded by name into a synchronized list, since the releasing
                    // thread also calls in.
                    calls.add(method.getName());
                    if (method.getName().equals("isInitialized")) {
                        // the source is released on another thread while this frame is filtered
                        releasing.start();
                        // The join is bounded so that a release blocked behind the current frame
                        // cannot hang the filter thread; if release did not wait, its call would
                        // be recorded before feedFrame.
                        releasing.join(300);
                        return true;
                    }
                    // Every other method returns null, which serves the void calls feedFrame and
                    // release.
                    return null;
                }));
        // A 2 by 2 I420 frame needs 4 luma bytes plus 1 byte for each of the two chroma planes,
        // which makes 6.
        source.filter(new byte[6], 2, 2, 0, PixelFormat.I420);
        // Waits for the release thread to end so that its release call is recorded before the list
        // is compared.
        releasing.join();
        assertEquals(Arrays.asList("isInitialized", "feedFrame", "release"), calls);
    }
}

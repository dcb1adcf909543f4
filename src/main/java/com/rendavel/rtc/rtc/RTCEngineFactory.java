/*
 * Process-wide registry of RTC engines, built on the first getInstance call. The constructor looks
 * up three ARouter provider paths, and each provider found creates its engine, which is stored
 * under that provider's own priority number. Callers then pick an engine by that number. The
 * current type defaults to 2 and can be set only from 2 to 4.
 */
package com.rendavel.rtc.rtc;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.rtc.service.RtcEngineProvider;
import com.obvalia.utils.ContextUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * rtc 工厂实例
 */
public class RTCEngineFactory {
    /**
     * If two providers report the same priority, the engine from the later path replaces the
     * earlier one.
     */
    private final Map<Integer, RTCEngine> engines = new HashMap<>();

    @Retention(RetentionPolicy.SOURCE)
    public @interface EngineType{}

    private int engineType = 2;

    private static RTCEngineFactory instance;
    /**
     * The first call runs the constructor, which creates every engine whose provider is found.
     */
    public static RTCEngineFactory getInstance() {
        if (null == instance) {
            instance = new RTCEngineFactory();
        }
        return instance;
    }

    private RTCEngineFactory() {
        ArrayList<String> providerList = new ArrayList<>(
                Arrays.asList("/agora/rtc/engine/provider",
                        "/tencent/rtc/engine/provider",
                        "/zego/rtc/engine/provider"));
        for (String path : providerList) {
            RtcEngineProvider provider = (RtcEngineProvider) ARouter.getInstance()
                    .build(path)
                    .navigation();
            if (provider != null) {
                engines.put(provider.getPriority(), provider.createEngine(ContextUtil.getContext()));
            }
        }
    }


    public void setEngineType(@EngineType int engineType) {
        // Values outside 2 to 4 are ignored, and the previous type is kept.
        if (engineType < 2 || engineType > 4) {
            return;
        }
        this.engineType = engineType;
    }

    public RTCEngine getCurrentEngine() {
        // Returns null when no provider registered an engine under the current type.
        return engines.get(engineType);
    }

    public RTCEngine getDefaultEngine() {
        return engines.get(2);
    }

    public int getEngineType() {
        return engineType;
    }

    public RTCEngine getEngine(int enginyType) {
        return engines.get(enginyType);
    }

}

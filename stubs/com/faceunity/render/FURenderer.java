// Stand-in for the FaceUnity SDK (face effects): there is no face renderer here. The builder
// makes a renderer of the app's own render interface (com.rendavel.face.interfaces.IFaceRender,
// found by name so that stubs/ does not depend on the app) that draws and tracks nothing: every
// call does nothing and answers false, 0 or null.
package com.faceunity.render;

import android.content.Context;

import java.lang.reflect.Proxy;

public class FURenderer {
    private static final String RENDER_INTERFACE = "com.rendavel.face.interfaces.IFaceRender";

    private FURenderer() {
    }

    public static class Builder {
        private final Context context;
        private boolean frontCamera;
        private Object defaultEffect;
        private boolean useGpu;
        private int skinBlurLevel;
        private boolean showBeauty;
        private int skinBrightLevel;
        private int teacherType;

        public Builder(Context context) {
            this.context = context;
        }

        /** Whether the front camera is used. */
        public Builder h(boolean frontCamera) {
            this.frontCamera = frontCamera;
            return this;
        }

        /** The effect shown first. */
        public Builder d(Object effect) {
            this.defaultEffect = effect;
            return this;
        }

        /** Whether the GPU is used. */
        public Builder c(boolean useGpu) {
            this.useGpu = useGpu;
            return this;
        }

        public Builder e(int skinBlurLevel) {
            this.skinBlurLevel = skinBlurLevel;
            return this;
        }

        public Builder b(boolean showBeauty) {
            this.showBeauty = showBeauty;
            return this;
        }

        public Builder f(int skinBrightLevel) {
            this.skinBrightLevel = skinBrightLevel;
            return this;
        }

        public Builder g(int teacherType) {
            this.teacherType = teacherType;
            return this;
        }

        /** Makes the renderer. */
        @SuppressWarnings("unchecked")
        public <T> T a() {
            try {
                Class<?> type = Class.forName(RENDER_INTERFACE, false, context.getClassLoader());
                return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                    Class<?> result = method.getReturnType();
                    if (method.getDeclaringClass() == Object.class) {
                        if ("equals".equals(method.getName())) {
                            return proxy == args[0];
                        }
                        if ("hashCode".equals(method.getName())) {
                            return System.identityHashCode(proxy);
                        }
                        return "FURenderer stand-in";
                    }
                    if (result == boolean.class) {
                        return false;
                    }
                    if (result == int.class) {
                        return 0;
                    }
                    if (result == long.class) {
                        return 0L;
                    }
                    if (result == float.class) {
                        return 0f;
                    }
                    if (result == double.class) {
                        return 0d;
                    }
                    return null;
                });
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("the app's face render interface is missing", e);
            }
        }
    }
}

// Stand-in for the Chuanglan Shanyan one-key login SDK: the look of the login screen. The screen
// never opens here, so the builder only keeps each setting under its setter's name.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShanYanUIConfig {
    /**
     * Each setter stores its arguments under its own name, a repeated call replaces the earlier
     * values, and nothing checks them or reads them back, because this stub has no login screen to
     * apply them to.
     */
    private final Map<String, List<Object>> settings;

    private ShanYanUIConfig(Map<String, List<Object>> settings) {
        this.settings = Collections.unmodifiableMap(new HashMap<>(settings));
    }

    public static class Builder {
        private final Map<String, List<Object>> settings = new HashMap<>();

        private Builder set(String name, Object... values) {
            settings.put(name, Arrays.asList(values));
            return this;
        }

        public Builder e2(boolean v) {
            return set("e2", v);
        }

        public Builder P1(boolean v) {
            return set("P1", v);
        }

        public Builder f2(String v) {
            return set("f2", v);
        }

        public Builder q2(boolean v) {
            return set("q2", v);
        }

        public Builder X1(int color) {
            return set("X1", color);
        }

        public Builder W1(String text) {
            return set("W1", text);
        }

        public Builder Z1(int width) {
            return set("Z1", width);
        }

        public Builder T1(int height) {
            return set("T1", height);
        }

        public Builder U1(Drawable d) {
            return set("U1", d);
        }

        public Builder Y1(int size) {
            return set("Y1", size);
        }

        public Builder V1(int offsetY) {
            return set("V1", offsetY);
        }

        public Builder b2(Drawable d) {
            return set("b2", d);
        }

        public Builder d2(int width) {
            return set("d2", width);
        }

        public Builder a2(int height) {
            return set("a2", height);
        }

        public Builder c2(int offsetY) {
            return set("c2", offsetY);
        }

        public Builder o2(int color) {
            return set("o2", color);
        }

        public Builder g2(int offsetY) {
            return set("g2", offsetY);
        }

        public Builder n2(int offsetY) {
            return set("n2", offsetY);
        }

        public Builder h2(int size) {
            return set("h2", size);
        }

        public Builder p2(int size) {
            return set("p2", size);
        }

        public Builder M1(String name, String url) {
            return set("M1", name, url);
        }

        public Builder O1(String name, String url) {
            return set("O1", name, url);
        }

        public Builder N1(String name, String url) {
            return set("N1", name, url);
        }

        public Builder L1(int baseColor, int clauseColor) {
            return set("L1", baseColor, clauseColor);
        }

        public Builder S1(Drawable d) {
            return set("S1", d);
        }

        public Builder r2(Drawable d) {
            return set("r2", d);
        }

        public Builder j2(boolean v) {
            return set("j2", v);
        }

        public Builder s2(int left, int right) {
            return set("s2", left, right);
        }

        public Builder i2(int offsetY) {
            return set("i2", offsetY);
        }

        public Builder l2(int size) {
            return set("l2", size);
        }

        public Builder R1(int width, int height) {
            return set("R1", width, height);
        }

        public Builder k2(String text1, String text2, String text3, String text4, String text5) {
            return set("k2", text1, text2, text3, text4, text5);
        }

        public Builder m2(boolean v) {
            return set("m2", v);
        }

        public Builder Q1(int left, int top, int right, int bottom) {
            return set("Q1", left, top, right, bottom);
        }

        public Builder J1(View view, boolean isFinish, boolean type, ShanYanCustomInterface customInterface) {
            return set("J1", view, isFinish, type, customInterface);
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(settings);
        }
    }
}

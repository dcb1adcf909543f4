/*
 * A LottieAnimationView that, when constructed, calls its drawable's
 * setSystemAnimationsAreEnabled(true) through reflection. It also installs a failure listener that
 * reports load errors through TKLog. Each report names the hosting activity's class and, once
 * setAnimationFromUrl has been called, the last requested URL.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.cydevex.ui.UiUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.obvalia.log.TKLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LottieFixView extends LottieAnimationView {

    private String animationUrl;

    public LottieFixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        fixSystemAnimations();

        // The message is the activity class name followed by " : " and the URL, or by a single
        // space when no URL was set.
        setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable result) {
                TKLog.doReportLogMessage("lottie err", UiUtil.getActivity(LottieFixView.this)
                        .getClass().getName()  + (null == animationUrl ? " " : " : " + animationUrl));
            }
        });
    }

    private void fixSystemAnimations() {
        try {
            Class<?> lottieAnimationClass = Class.forName("com.airbnb.lottie.LottieAnimationView");
            // Reads the base class's private lottieDrawable field to reach the drawable this view
            // draws with.
            Field lottieDrawableFiled = lottieAnimationClass.getDeclaredField("lottieDrawable");

            //允许访问lottieDrawable私有变量
            lottieDrawableFiled.setAccessible(true);

            LottieDrawable lottieDrawable = (LottieDrawable) lottieDrawableFiled.get(this);

            //通过反射获取到LottieDrawable的setSystemAnimationsAreEnabled方法
            Class<?> lottieDrawableClass = Class.forName("com.airbnb.lottie.LottieDrawable");
            Method lottieDrawableSetSystemAnimationsAreEnabledMethod = lottieDrawableClass.getDeclaredMethod("setSystemAnimationsAreEnabled", Boolean.class);

            //允许访问setSystemAnimationsAreEnabled私有方法
            lottieDrawableSetSystemAnimationsAreEnabledMethod.setAccessible(true);

            //调用lottieDrawable的setSystemAnimationsAreEnabled方法
            lottieDrawableSetSystemAnimationsAreEnabledMethod.invoke(lottieDrawable, true);

        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            // Any reflection failure is only printed; the view then keeps the library's default
            // behavior.
            e.printStackTrace();
        }
    }

    @Override
    public void setAnimationFromUrl(String url) {
        // Stored before the load starts, so a failure reported during the load can include the
        // URL.
        animationUrl = url;
        super.setAnimationFromUrl(url);
    }
}

/*
 * Chooses how the AutoSize library rescales screen density for each Activity or fragment target.
 * The checks run in this order: external cancel registration, external adapt info, the CancelAdapt
 * and CustomAdapt interfaces, then the RendaVelAdapt and PbChinaAdapt types. Any other target has
 * adaptation cancelled. The PbChinaAdapt branch computes its own dp basis from the screen size,
 * the initial density and the design size held in AutoSizeConfig.
 */
package com.obvalia.utils.autosize;

import android.app.Activity;

import com.obvalia.utils.AndroidPlatformUtil;

import me.jessyan.autosize.AutoAdaptStrategy;
import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.external.ExternalAdaptInfo;
import me.jessyan.autosize.internal.CancelAdapt;
import me.jessyan.autosize.internal.CustomAdapt;

public class RendavelAdaptStrategy implements AutoAdaptStrategy {

    @Override
    public void applyAdapt(Object target, Activity activity) {
        // External settings are consulted first, so a class registered there overrides any
        // interface it implements.
        if (AutoSizeConfig.getInstance().getExternalAdaptManager().isRun() && AutoSizeConfig.getInstance().getExternalAdaptManager().isCancelAdapt(target.getClass())) {
            AutoSize.cancelAdapt(activity);
        } else {
            if (AutoSizeConfig.getInstance().getExternalAdaptManager().isRun() && AutoSizeConfig.getInstance().getExternalAdaptManager().getExternalAdaptInfoOfActivity(target.getClass()) != null) {
                ExternalAdaptInfo externalAdaptInfo = AutoSizeConfig.getInstance().getExternalAdaptManager().getExternalAdaptInfoOfActivity(target.getClass());
                AutoSize.autoConvertDensityOfExternalAdaptInfo(activity, externalAdaptInfo);
            } else if (target instanceof CancelAdapt) {
                AutoSize.cancelAdapt(activity);
            } else if (target instanceof CustomAdapt) {
                AutoSize.autoConvertDensityOfCustomAdapt(activity, (CustomAdapt) target);
            } else if (target instanceof RendaVelAdapt) {
                // RendaVelAdapt targets use the global design size configured in AutoSizeConfig.
                AutoSize.autoConvertDensityOfGlobal(activity);
            } else if (target instanceof PbChinaAdapt) {
                float designSize;

                float betterDp;
                boolean adaptWidth;
                // On tablets, the design size follows orientation (design width when vertical,
                // design height otherwise), and the screen width in dp is matched against it.
                // Phones always take the design width, matched against the screen width when
                // vertical and against the screen height otherwise, with adaptation based on
                // height in that case.
                if (AndroidPlatformUtil.isTablet(activity)) {
                    if (AutoSizeConfig.getInstance().isVertical()) {
                        designSize = AutoSizeConfig.getInstance().getDesignWidthInDp();
                    } else {
                        designSize = AutoSizeConfig.getInstance().getDesignHeightInDp();
                    }
                    betterDp = AutoSizeConfig.getInstance().getScreenWidth() / AutoSizeConfig.getInstance().getInitDensity();
                    adaptWidth = true;
                } else {
                    if (AutoSizeConfig.getInstance().isVertical()) {
                        designSize = AutoSizeConfig.getInstance().getDesignWidthInDp();
                        betterDp = AutoSizeConfig.getInstance().getScreenWidth() / AutoSizeConfig.getInstance().getInitDensity();
                        adaptWidth = true;
                    } else {
                        designSize = AutoSizeConfig.getInstance().getDesignWidthInDp();
                        betterDp = AutoSizeConfig.getInstance().getScreenHeight() / AutoSizeConfig.getInstance().getInitDensity();
                        adaptWidth = false;
                    }
                }

                // 超出设计尺寸的部分只放大 60%，不足时按设计尺寸适配
                if (betterDp > designSize) {
                    // For example, a 360 dp design on a 600 dp screen gives 360 + 240 × 0.6 = 504
                    // dp as the basis.
                    float overSize = betterDp - designSize;
                    betterDp = designSize + overSize * 0.6f;
                } else {
                    // A screen at or below the design size uses the design size itself, so a 320
                    // dp screen gets a 360 dp basis.
                    betterDp = designSize;
                }

                AutoSize.autoConvertDensity(activity,
                        betterDp, adaptWidth);
            } else {
                AutoSize.cancelAdapt(activity);
            }
        }
    }
}

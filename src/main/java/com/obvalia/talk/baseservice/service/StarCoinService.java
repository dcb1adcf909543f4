package com.obvalia.talk.baseservice.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.obvalia.utils.dialog.IDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游学币相关Service
 */

public interface StarCoinService extends IProvider {
    /**
     * 展示奖励Dialog
     *
     * @param rewards
     * @param starCoinType
     * @param costStarCoinAmount
     * @param showDialogFromType
     * @param coinSubject        游学币用了干什么
     * @param rewardPage         授予游学币的页面: 就是哪一个事件，给我们的账户增加游学币
     */
    void showStarCoinDialog(JSONArray rewards, int starCoinType, int costStarCoinAmount,
                            String showDialogFromType, String coinSubject, String rewardPage);

    void showStarCoinGetDialog(@NotNull Context context, @NotNull JSONObject jsonObject, @Nullable IDialog.OnDismissListener listener);

    /**
     * Counterpart of showStarCoinGetDialog for spent coins, with the same arguments and the same
     * nullability rules.
     */
    void showStarCoinCostDialog(@NotNull Context context, @NotNull JSONObject jsonObject, @Nullable IDialog.OnDismissListener listener);

    /**
     * 展示奖励Dialog
     * @param rewards 奖励信息
     * @param starCoinType 游学币类型
     * @param costStarCoinAmount 消耗的游学币数量
     * @param showDialogFromType 展示的场景
     * @param coinSubject   游学币用了干什么
     * @param rewardPage 授予游学币的页面: 就是哪一个事件，给我们的账户增加游学币
     * @param callback 回调函数
     */
    void showStarCoinDialogWithCallback(JSONArray rewards, int starCoinType,
                                        int costStarCoinAmount, String showDialogFromType,
                                        String coinSubject, String rewardPage,
                                        Function0<Boolean> callback);

    /**
     * The home page's advertising popup: the animations of assets (animationurl, repeatedtimes)
     * played one after another at width x height dp; a tap opens route. Queued on the popups;
     * callback runs when it closes.
     */
    void showAdvertiseDialog(JSONArray assets, int width, int height, String route,
                             String shareImage, String name, Function0<Boolean> callback);

    /**
     * The dialog of a gain (title, desc, route of data), as showStarCoinGetDialog, over context;
     * callback runs when it closes.
     */
    void showInnerAddStarDialog(@NotNull Context context, @NotNull JSONObject data, @Nullable Function0<Unit> callback);

    /**
     * The star-coin dialog (the count in "cn", title, desc, route of data), as
     * showStarCoinCostDialog, over context; callback runs when it closes.
     */
    void showInnerStarCoinDialog(@NotNull Context context, @NotNull JSONObject data, @Nullable Function0<Unit> callback);
}

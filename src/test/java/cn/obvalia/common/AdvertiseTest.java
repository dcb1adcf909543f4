package cn.obvalia.common;

import static com.obvalia.network.ServedScreen.asked;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import cn.cydevex.web.WebBridge;
import cn.obvalia.common.advertise.R;
import com.obvalia.log.Param;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.AdvertiseService;
import com.obvalia.talk.baseservice.service.ClassGiftWeeklyDialogService;
import com.obvalia.talk.baseservice.service.FinishClassProgressWebDialogService;
import com.obvalia.talk.baseservice.service.Poster;
import com.obvalia.web.FinishClassProgressManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kotlin.Unit;

/** The advertising services: posters, the official WeChat dialog, the weekly gift and finish-class dialogs. */
@RunWith(RobolectricTestRunner.class)
public class AdvertiseTest {
    @Rule
    public StubServerRule stub = new StubServerRule();
    private Activity host;

    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub).updateFromJson2(new JSONObject("{\"member_info\":{\"name\":\"Tommy\"}}"));
        host = ServedScreen.open(FragmentActivity.class);
    }

    private static FinishClassProgressWebDialogService service(String path) {
        return (FinishClassProgressWebDialogService) ARouter.getInstance().build(path).navigation();
    }

    private static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void postersOfAPositionAreServedWithTheirPictures() throws Exception {
        stub.write("klian/kidapi/kidstudentother/icon/jingang/list.json", ok("{\"ent\":{\"items\":["
                + "{\"staticimage\":\"s1.png\",\"route\":\"/a\",\"showtext\":\"Books\"},"
                + "{\"staticimage\":\"s2.png\",\"dynamicimage\":\"d2.json\",\"route\":\"/b\",\"showtext\":\"Games\",\"cornerdot\":true}]}}"));
        List<Poster> got = new ArrayList<>();
        ARouter.getInstance().navigation(AdvertiseService.class).getPosters(5, posters -> {
            got.addAll(posters);
            return Unit.INSTANCE;
        }, message -> Unit.INSTANCE);
        StubServerRule.idleUntil(() -> got.size() == 2);
        assertEquals("Books", got.get(0).getTitle());
        assertEquals("s1.png", got.get(0).getImageUrl());
        assertFalse(got.get(0).getLottie());
        assertEquals("d2.json", got.get(1).getImageUrl());
        assertTrue(got.get(1).getLottie());
        assertEquals(5, new JSONObject(request(stub, "/klian/kidapi/kidstudentother/icon/jingang/list").body).getInt("positiontype"));
    }

    @Test
    public void aFailedPosterRequestReportsTheServersMessage() throws Exception {
        stub.write("klian/kidapi/kidstudentother/icon/jingang/list.json", "{\"ret\":-1,\"msg\":\"no posters\"}");
        String[] error = new String[1];
        ARouter.getInstance().navigation(AdvertiseService.class).getPosters(5, posters -> Unit.INSTANCE, message -> {
            error[0] = message;
            return Unit.INSTANCE;
        });
        StubServerRule.idleUntil(() -> error[0] != null);
        assertEquals("no posters", error[0]);
    }

    @Test
    public void officialWechatDialogShowsWithTheQrCodeOfTheCourseType() throws Exception {
        stub.write("klian/kidapi/kidstudentother/officialwechat/isshow.json", ok("{\"ent\":{\"isshow\":true}}"));
        stub.write("klian/kidapi/kidstudentother/officialwechat/qrcode.json", ok("{\"ent\":{\"qrcode\":\"https://img.example/qr.png\"}}"));
        Param param = new Param();
        param.put("ctype", 3);
        assertTrue(RouterConstants.INSTANCE.navigate(host, "/advertise/service/official/wechat", param).isSuccess());
        assertEquals(3, new JSONObject(request(stub, "/klian/kidapi/kidstudentother/officialwechat/qrcode").body).getInt("ctype"));
        StubServerRule.idleUntil(() -> dialogTexts().contains("Tommy"));
    }

    @Test
    public void officialWechatDialogStaysHiddenWhenTheServerSaysNo() throws Exception {
        stub.write("klian/kidapi/kidstudentother/officialwechat/isshow.json", ok("{\"ent\":{\"isshow\":false}}"));
        RouterConstants.INSTANCE.navigate(host, "/advertise/service/official/wechat", new Param());
        request(stub, "/klian/kidapi/kidstudentother/officialwechat/isshow");
        StubServerRule.idleFor(300);
        assertFalse(asked(stub, "/klian/kidapi/kidstudentother/officialwechat/qrcode"));
        assertEquals("", dialogTexts());
    }

    @Test
    public void weeklyGiftBubbleShowsItsTextAndReportsTheChosenButton() throws Exception {
        Param[] closed = new Param[1];
        ARouter.getInstance().navigation(ClassGiftWeeklyDialogService.class).showWeeklyGiftDialog(host, new JSONObject(
                "{\"popup\":true,\"popuptype\":4,\"title\":\"Well done\",\"bubble\":\"3 lessons this week\",\"text\":\"Keep going\","
                        + "\"button\":[{\"type\":1,\"name\":\"Refresh\"}]}"), p -> {
            closed[0] = p;
            return Unit.INSTANCE;
        });
        StubServerRule.idleUntil(() -> dialogTexts().contains("3 lessons this week"));
        assertTrue(dialogTexts(), dialogTexts().contains("Keep going"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
        assertTrue(closed[0].getBoolean("refresh"));
    }

    @Test
    public void noWeeklyGiftClosesAtOnce() throws Exception {
        Param[] closed = new Param[1];
        ARouter.getInstance().navigation(ClassGiftWeeklyDialogService.class).showWeeklyGiftDialog(host, new JSONObject("{\"popup\":false}"), p -> {
            closed[0] = p;
            return Unit.INSTANCE;
        });
        assertFalse(closed[0].getBoolean("pupop", true));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void finishClassReportShowsTheServedRate() throws Exception {
        Param[] closed = new Param[1];
        service("/advertise/service/class/progress/web").showFinishClassWebProgress(host, new JSONObject(
                "{\"enable\":true,\"reportinfo\":{\"correctnum\":17,\"wrongnum\":3,\"correctrate\":85,\"totaltime\":300},"
                        + "\"items\":[{\"type\":1,\"status\":1}]}"), p -> {
            closed[0] = p;
            return Unit.INSTANCE;
        });
        StubServerRule.idleUntil(() -> dialogTexts().contains("85"));
        ShadowDialog.getLatestDialog().findViewById(R.id.imgClose).performClick();
        assertTrue(closed[0] != null);
    }

    @Test
    public void aDisabledFinishClassReportClosesAtOnce() throws Exception {
        Param[] closed = new Param[1];
        service("/advertise/service/class/progress/web").showFinishClassWebProgress(host,
                new JSONObject("{\"enable\":false}"), p -> {
                    closed[0] = p;
                    return Unit.INSTANCE;
                });
        assertFalse(closed[0].getBoolean("pupop", true));
    }

    @Test
    public void punchReportShowsTheServedRateAndShareTitle() throws Exception {
        service("/advertise/service/class/progress/web/punch").showFinishClassWebProgress(host, new JSONObject(
                "{\"enable\":true,\"lessonid\":8,\"reportinfo\":{\"correctnum\":9,\"wrongnum\":1,\"correctrate\":90,\"totaltime\":120},"
                        + "\"shareinfo\":{\"title\":\"My report\",\"desc\":\"d\",\"picture\":\"p.png\"}}"), p -> Unit.INSTANCE);
        StubServerRule.idleUntil(() -> dialogTexts().contains("90"));
        assertTrue(dialogTexts(), dialogTexts().contains("9 Questions"));
    }

    @Test
    public void withoutWindowTypeTheNativeDialogShowsTheServedStepsAndReportsItsClose() throws Exception {
        Param[] closed = new Param[1];
        FinishClassProgressManager.INSTANCE.getService(new JSONObject("{\"enable\":true,"
                + "\"items\":[{\"type\":2,\"status\":1},{\"type\":3,\"status\":0}]}"), host, new WebBridge.Callback() {
            @Override
            public void onSuccess2(Param data) {
                closed[0] = data;
            }

            @Override
            public void onError(WebBridge.Error error) {
            }
        });
        StubServerRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lessonProgress).getVisibility());
        // No preview item: its step is hidden; class and practice stay.
        assertEquals(View.GONE, dialog.findViewById(R.id.imgStepOne).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imgStepTwo).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imgStepThree).getVisibility());
        dialog.findViewById(R.id.imgClose).performClick();
        assertTrue(closed[0] != null);
        assertFalse(dialog.isShowing());
    }
}

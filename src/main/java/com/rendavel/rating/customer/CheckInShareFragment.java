/*
 * Shows a check-in share card: the picture, the reward, the call length and whether the check-in
 * succeeded, and lets the user share the picture or open it full size. onViewCreated builds the
 * share module, then loadShareInfo asks CheckInShareOperation for the data. The success callback
 * fills the views and starts the image load, and applyShareImage hands the loaded bitmap to the
 * share module. Click handling in onClick depends on pictureUrl, which stays empty until the
 * callback sets it, and analytics events use the name passed through newInstance.
 */
package com.rendavel.rating.customer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.util.image.Util;
import cn.cydevex.web.WebBridge;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.picture.PictureMessageContent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.rating.R;
import com.rendavel.rating.customer.operation.CheckInShareOperation;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.baselogic.utils.FunctionNotify;
import com.obvalia.data.SocialConfig;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.PictureImpl;
import com.obvalia.image.PictureManagerImpl;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.BitmapUtil;
import com.obvalia.utils.toast.ToastUtil;

import java.util.ArrayList;

/**
 * 打卡分享界面
 */
public class CheckInShareFragment extends Fragment implements WebBridge.OnShareReturnListener, View.OnClickListener {

    /**
     * Analytics event name read from the "um_event" argument in onCreate; every reportEvent call
     * in this fragment uses it.
     */
    private String umEvent;
    /**
     * Created in onViewCreated before loadShareInfo runs, so the image callback always finds it
     * set.
     */
    private ViewModuleShare shareModule;

    //图片url
    private String pictureUrl;
    private ImageView pictureView;
    private View shareCircleView;

    private TextView descView;
    private TextView ruleView;
    private TextView statusView;
    private TextView timeLengthView;

    /**
     * Shows a progress HUD and requests the share info; both the success and failure callbacks
     * dismiss the HUD, so one of them must always be called.
     */
    private void loadShareInfo() {
        Activity activity = getActivity();
        // A detached fragment has no activity for the HUD or the strings, so nothing is requested.
        if (activity == null) {
            return;
        }

        XCProgressHUD.show(activity);

        //加载分享详情
        CheckInShareOperation.getCheckInShareInfo(new CheckInShareOperation.GetCheckInShareInfo() {
            @Override
            public void onGetShareInfo(String pictureURL, int award, int callDuration, boolean isCompleteTask) {
                XCProgressHUD.dismiss(activity);

                pictureUrl = pictureURL;

                // The award is divided by 100 with integer division, e.g. 250 gives "2". The same
                // string is searched for inside the formatted text so that it can be highlighted.
                if (award > 0) {
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(highlightAward(activity,
                            String.valueOf(award / 100),
                            activity.getString(R.string.share_award, award / 100)));
                } else {
                    descView.setVisibility(View.GONE);
                }

                // Without a URL no image is loaded and the share module gets no content; the share
                // click also returns early in that case.
                if (!TextUtils.isEmpty(pictureUrl)) {
                    ImageLoaderImpl.getInstance().loadImage(pictureUrl, (result, bitmap, s) -> applyShareImage(activity, pictureURL, result, bitmap, s));
                }

                statusView.setVisibility(View.VISIBLE);
                timeLengthView.setVisibility(View.VISIBLE);
                // Integer division by 60, so 125 shows as 2 and 59 shows as 0.
                timeLengthView.setText(activity.getString(R.string.call_duration,
                        callDuration / 60));

                if (isCompleteTask) {
                    statusView.setTextColor(activity.getResources().getColor(R.color.main_green));
                    statusView.setText(R.string.check_in_success);
                    statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_in_victory,
                            0, 0, 0);
                } else {
                    statusView.setTextColor(activity.getResources().getColor(R.color.main_yellow));
                    statusView.setText(R.string.check_in_failed);
                    statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_in_failure,
                            0, 0, 0);
                }
            }

            // Runs when the image loader finishes; a failed load leaves the placeholder and the
            // share module unchanged. On success it shows the bitmap with 2dp rounded corners and
            // gives the share module the bitmap, the URL and the loader's cached file path. It
            // also builds image-only picture content from the bitmap's JSON form.
            private void applyShareImage(Activity activity, String pictureURL, boolean result, Bitmap bitmap, String s) {
                //分享文件
                if (result) {
                    if (activity != null) {
                        String cachedPath = ImageLoaderImpl.getInstance().getCachePath(pictureURL);
                        pictureView.setImageBitmap(BitmapUtil.toRoundCorner(bitmap,
                                AndroidPlatformUtil.dpToPx(2.0F, activity)));
                        shareModule.setShareContent("", "", pictureURL, bitmap, pictureURL);
                        shareModule.setImagePath(cachedPath);

                        RendaVelShareContent content = new RendaVelShareContent(ChatMessageType.kPicture,
                                new PictureMessageContent(pictureURL, bitmap).toJson().toString());
                        content.setImageOnly(true);
                        shareModule.setRendaVelShareContent(content);
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                XCProgressHUD.dismiss(activity);
                ToastUtil.showText(errMsg);
            }
        });
    }

    /**
     * Colours and bolds the first occurrence of award in content. If the same digits appear
     * earlier in the text, that earlier match is highlighted instead.
     */
    private static SpannableString highlightAward(Context context,
                                                  String award, String content) {
        SpannableString ret;
        int start = content.indexOf(award);
        ret = SpanUtils.setColor(start, award.length(),
                content, context.getResources().getColor(R.color.main_yellow));
        ret = SpanUtils.makeBold(start, award.length(), ret);

        return ret;
    }

    //创建分享图fragment
    public static CheckInShareFragment newInstance(String umEventName) {
        CheckInShareFragment shareFragment = new CheckInShareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("um_event", umEventName);
        shareFragment.setArguments(bundle);
        return shareFragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Sharing needs the picture URL, which shows that the image info has arrived; the click is
        // reported before the share module is triggered.
        if (R.id.vgShareWxCircle == id) {
            if (TextUtils.isEmpty(pictureUrl)) {
                return;
            }
            FunctionNotify.getInstance().notifyShareClick();
            UMAnalyticsHelper.reportEvent(getActivity(), umEvent, "点击分享朋友圈");
            shareModule.onEditItemSelected(2);

        } else if (R.id.tvRule == id) {
            RouterConstants.INSTANCE.navigate(getActivity(), RendaVelAppUrlSuffix.kCheckInRule.value(), new Param());

        } else if (R.id.imvPicture == id) {
            if (TextUtils.isEmpty(pictureUrl)) {
                return;
            }
            UMAnalyticsHelper.reportEvent(getActivity(), umEvent, "点击查看大图");
            ArrayList<PictureImpl> pictures = new ArrayList<>();
            PictureImpl picture = PictureManagerImpl.getInstance().createPicture(getActivity(),
                    PictureImpl.Type.kOrdinaryUri, pictureUrl);
            pictures.add(picture);

            ARouter.getInstance()
                    .build("/image_select/picture/show/big")
                    .withSerializable("pictures", pictures)
                    .navigation(getActivity(), 0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            umEvent = getArguments().getString("um_event");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps references to the views that the loadShareInfo callbacks fill in later.
        View view = inflater.inflate(R.layout.fragment_check_in_share, null);
        pictureView = view.findViewById(R.id.imvPicture);
        shareCircleView = view.findViewById(R.id.vgShareWxCircle);
        descView = view.findViewById(R.id.tvDesc);
        ruleView = view.findViewById(R.id.tvRule);
        statusView = view.findViewById(R.id.tvStatus);
        timeLengthView = view.findViewById(R.id.tvTimeLength);
        return view;
    }

    @Override
    public void onShareClick(SocialConfig.SocialType socialType) {

    }

    @Override
    public void onShareReturn(boolean isSuccess, SocialConfig.SocialType socialType) {
        // Only successful shares are reported; failures are ignored.
        if (isSuccess) {
            UMAnalyticsHelper.reportEvent(getActivity(), umEvent, "分享朋友圈成功");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The share module and its return listener must exist before loadShareInfo, because the
        // image callback writes into the module.
        shareModule = new ViewModuleShare(getActivity(), ViewModuleShare.WXMediaType.kImage);
        shareModule.setShareReturnListener(this);
        loadShareInfo();
        shareCircleView.setOnClickListener(this);
        ruleView.setOnClickListener(this);
        pictureView.setOnClickListener(this);

        Drawable drawable = ResourcesUtils.getDrawable(getContext(), R.mipmap.change_page);
        // ORing with 0xFF000000 forces full opacity, e.g. 0x00FF8800 becomes 0xFFFF8800.
        int color = ResourcesUtils.getColor(getContext(), R.color.orange) | 0xFF000000;
        // mutate() gives this drawable its own state, so the tint does not spread to other users
        // of the same resource.
        Drawable drawableRight = Util.tintDrawable(drawable.mutate(), color);
        ruleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
    }

}

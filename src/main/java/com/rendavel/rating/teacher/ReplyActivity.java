/*
 * Screen for writing a reply to an order identified by the "order_id" extra, which launch puts on
 * the intent. A zero or missing id makes initData return false. Tapping the navigation bar's right
 * view submits non-empty text through OrderOperation. Success posts a commit event and closes the
 * screen, and failure shows the returned message in a toast.
 */
package com.rendavel.rating.teacher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.SDAlertDlg;

import com.rendavel.rating.R;
import com.rendavel.rating.teacher.operation.OrderOperation;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.constants.OrderEventType;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.Event;

import de.greenrobot.event.EventBus;

public class ReplyActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {

    private EditText replyEdit;
    private long orderId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reply_order;
    }

    @Override
    protected void getViews() {
        replyEdit = (EditText) findViewById(R.id.etReply);
    }

    @Override
    protected boolean initData() {
        // Zero is the default for a missing extra, so it also serves as the marker for no order.
        orderId = getIntent().getLongExtra("order_id", 0);
        return orderId != 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void registerListeners() {

    }

    @Override
    public void onBackPressed() {
        if (SDAlertDlg.dismissIn(this)) {
            return;
        }

        // Any typed text brings up a prompt. Only a yes answer, handled in onSaveDialogResult,
        // finishes the screen; no keeps it open.
        if (TextUtils.isEmpty(replyEdit.getText())) {
            super.onBackPressed();
        } else {
            SDAlertDlg.show(getString(R.string.prompt), getString(R.string.recording_save_prompt), this, yesClick -> onSaveDialogResult(yesClick));
        }
    }

    private void onSaveDialogResult(boolean clickYes) {
        if (clickYes) {
            finish();
        }
    }


    @Override
    protected void onNavBarRightViewClick() {
        // Empty replies are rejected with a hint toast before any request is sent.
        if (TextUtils.isEmpty(replyEdit.getText())) {
            RendavelToastUtils.instance.showLongToastRes(R.string.hint_input_something);
            return;
        }

        OrderOperation.submitReply(this, orderId, replyEdit.getText().toString(), new OrderOperation.OnReply() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new Event(OrderEventType.kCommit));
                finish();
            }

            @Override
            public void onFailure(String message) {
                RendavelToastUtils.instance.showLongToast(message);
            }
        });
    }

    /**
     * Starts the screen with the order id extra that initData reads back.
     */
    public static void launch(Context context, long orderId) {
        Intent intent = new Intent(context, ReplyActivity.class);
        intent.putExtra("order_id", orderId);

        context.startActivity(intent);
    }
}

/*
 * Shows a full-width text-entry popup at the bottom of an activity's window and hands the entered
 * text to a listener. Callers set a hint and a listener, then call showAtBottom, which shows the
 * popup and asks for the keyboard a moment later. The editor's send or done action drives the
 * rest: non-empty text goes to the listener, the field is cleared, the keyboard is toggled and the
 * popup dismisses itself. A text watcher shows a limit toast once the content reaches 300
 * characters.
 */
package com.rendavel.classroom.newroom.widgets;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendavel.classroom.R;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;

/**
 * 文本输入弹框
 */
public class InputTextPopupWindow extends PopupWindow {

  private final Activity activity;
  private final InputMethodManager inputMethodManager;
  private final EditText editText;

  private OnActionListener actionListener;

  public interface OnActionListener {
    void onTextSubmit(String text);
  }

  public InputTextPopupWindow(Activity activity) {
    this.activity = activity;
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    View contentView =
        this.activity.getLayoutInflater().inflate(R.layout.activity_class_course_room_input_pop, null);
    setContentView(contentView);
    // INPUT_METHOD_NEEDED makes the popup work with the soft keyboard, and ADJUST_RESIZE lets the
    // window resize so the field can stay above the keyboard.
    setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    editText = (EditText) getContentView().findViewById(R.id.edt_text);
    inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

    editText.setOnEditorActionListener(this::onEditorAction);
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This check runs on every change while the length is 300 or more, so each further edit
        // shows the toast again; this watcher does not cut the text.
        if (String.valueOf(editText.getText()).length() >= 300) {
          if (null != activity) {
            RendavelToastUtils.instance.showShortToastRes(R.string.ask_for_help_word_limit_toast);
          }
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  /**
   * Send and done return true, so the editor treats them as consumed even when the field is empty.
   * On empty text nothing else happens and the popup stays open. Other actions return false and
   * get default handling.
   */
  private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
      if (!TextUtils.isEmpty(v.getText().toString())) {
        if (this.actionListener != null) {
          this.actionListener.onTextSubmit(v.getText().toString());
        }
        // Clearing after the callback means the listener gets the text before it is wiped, and a
        // reopened popup starts empty.
        v.setText("");
        if (inputMethodManager != null) {
          // The keyboard is showing while the user types, so toggling it here closes it before the
          // popup goes away.
          inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        dismiss();
      }
      return true;
    }
    return false;
  }

  private void showSoftInput() {
    if (this.inputMethodManager != null) {
      this.inputMethodManager.showSoftInput(editText, 0);
    }
  }

  public void setHintText(String msg) {
    if (this.editText != null && !TextUtils.isEmpty(msg)) {
      this.editText.setHint(msg);
    }
  }


  public void setOnActionListener(OnActionListener listener) {
    this.actionListener = listener;
  }

  public void showAtBottom() {
    // Focusable is set before showing so the popup can take key input and the edit text can get
    // focus.
    setFocusable(true);
    if (this.activity != null) {
      showAtLocation(this.activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
      // The 100 ms delay asks for the keyboard only after the popup has had time to attach to the
      // window.
      this.activity.getWindow().getDecorView().postDelayed(() -> InputTextPopupWindow.this.showSoftInput(), 100L);
    }
  }
}

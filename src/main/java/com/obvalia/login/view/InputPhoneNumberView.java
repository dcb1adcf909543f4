/*
 * Phone-number field with a country-code label, a dropdown arrow, a clear icon and a divider whose
 * colour follows focus. While the country code is 86 and the text has no asterisk, a text watcher
 * groups the digits 3-4-4, with spaces at indexes 3 and 8. In that mode a backspace over a
 * separator only moves the cursor. For any other code, or for masked text, the watcher strips all
 * spaces. Each edit the watcher makes re-enters it, so formatting settles over nested passes, and
 * each completed pass stores the digits without spaces and reports emptiness to the listener.
 */
package com.obvalia.login.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.log.Param;
import com.obvalia.login.R;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.util.PhoneNumberUtil;

import java.util.Locale;

public class InputPhoneNumberView extends FrameLayout implements View.OnClickListener {

    private EditText phoneInput;
    private TextView countryCodeView;
    private ImageView arrowView;
    private ImageView clearButton;
    private View dividerView;
    private int focusedColor;
    private int unfocusedColor;

    /**
     * Defaults to 86, which turns on the grouping before any code is set; the label text is not
     * touched by this default.
     */
    private String countryCode = "86";
    /**
     * Digits without spaces, kept by the watcher or set directly by setPhoneNumber; null until
     * either runs.
     */
    private String phoneNumber;

    private boolean focused = false;
    private boolean expanded = false;
    /**
     * Passed to the region picker route as exclude_china.
     */
    private boolean excludeChina = false;

    private DropdownActionListener dropdownListener;
    private OnPhoneNumberChangeListener phoneChangeListener;

    public InputPhoneNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.login_view_input_phone, this);
        phoneInput = findViewById(R.id.etPhoneNumber);
        countryCodeView = findViewById(R.id.tvCountryCode);
        arrowView = findViewById(R.id.img_arrow);
        clearButton = findViewById(R.id.img_clear);
        dividerView = findViewById(R.id.view_divider);

        focusedColor = ResourcesUtils.getColor(context, R.color.main_green);
        unfocusedColor = ResourcesUtils.getColor(context, R.color.color_e6);

        phoneInput.setOnFocusChangeListener(this::onFocusChanged);
        phoneInput.addTextChangedListener(new TextWatcher() {

            private boolean isCursorDelete = false;
            private int beforeSelection = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                final int threeInterval = 3; // 前三位数字之后要加空格
                final int sevenInterval = 8; // 前七位数字之后要加空格
                // A single-character deletion arrives as count 1 and after 0; any other edit
                // clears the flag.
                if (count - after == 1) { // 现在是删除
                    // Flags the deletion of a separator that still has text after it. In "138 1234
                    // 5678", a backspace right after the first space deletes it with start 3 and
                    // length 13, so the flag is set.
                    isCursorDelete = (s.charAt(start) == ' ') && ((start == threeInterval && s.length() > threeInterval + 1) ||
                            (start == sevenInterval && s.length() > sevenInterval + 1));

                    // Position where afterTextChanged restores the space and the cursor.
                    beforeSelection = start; // 记录光标的位置
                } else {
                    isCursorDelete = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && "86".equals(countryCode) && !(s.toString().contains("*"))) { // 判断是不是手机号
                    String content = s.toString();
                    final int threeInterval = 3; // 前三位数字之后要加空格
                    final int sevenInterval = 8; // 前七位数字之后要加空格
                    // Putting the space back undoes the deletion. Continuing the example, the text
                    // is "138 1234 5678" again, so the next backspace removes the 8 instead. The
                    // insert re-enters the watcher, which sees a normal edit and does the
                    // reporting, so this pass returns early.
                    if (isCursorDelete) { // 如果是删除
                        // 要记住此处的光标位置
                        phoneInput.getText().insert(beforeSelection, " ");
                        // The cursor lands before the restored space, at 3 in the example.
                        phoneInput.setSelection(beforeSelection); // 修改编辑框中光标的位置
                        return;
                    } else {
                        // Each pass fixes at most one position and then breaks, because the edit
                        // re-runs the watcher on the new text. Pasting "13812345678" inserts a
                        // space at 3, the nested pass inserts one at 8, and a third pass finds
                        // "138 1234 5678" unchanged.
                        for (int index = 0; index < content.length(); index++) {
                            // 获取每个位置的字符
                            String realContent = content.substring(index, index + 1);

                            // 只有处于添加空格的位置时，才进行下面的判断
                            if (index == threeInterval || index == sevenInterval) {
                                // 当需要再添加空格时，判断当前位置的字符是否为空格，是则不加，否则加
                                if (index == threeInterval) {
                                    // Typing a fourth digit, as in "1381", inserts a space at 3
                                    // and gives "138 1".
                                    if (!" ".equals(realContent) && content.length() > threeInterval) {
                                        phoneInput.getText().insert(index, " ");
                                        break;
                                    } else if (" ".equals(realContent) && content.length() == threeInterval + 1) { // 因为 index 是从 0 开始的，所以这里应该是 index + 1
                                        phoneInput.getText().replace(index, index + 1, "");
                                        break;
                                    }
                                }
                                // 当需要再添加空格时，判断当前位置的字符是否为空格，是则不加，否则加
                                if (index == sevenInterval) {
                                    if (!" ".equals(realContent) && content.length() > sevenInterval) {
                                        phoneInput.getText().insert(index, " ");
                                        break;
                                    } else if (" ".equals(realContent) && content.length() == sevenInterval + 1) {
                                        phoneInput.getText().replace(index, index + 1, "");
                                        break;
                                    }
                                }
                                // A space already sitting at a separator index with text after it
                                // is kept.
                                continue;
                            }
                            // A space anywhere else, for example one typed mid-group, is removed.
                            if (realContent.equals(" ")) {
                                phoneInput.getText().replace(index, index + 1, "");
                                break;
                            }
                        }
                    }
                } else if (s != null && s.toString().contains(" ")) {
                    String content = s.toString().replace(" ", "");
                    phoneInput.setText(content);
                    phoneInput.setSelection(content.length());
                    return;
                }
                // Runs at the end of every pass that gets here, not only when emptiness changes.
                // It can fire more than once for one user edit, because the nested passes report
                // too.
                if (phoneChangeListener != null) {
                    phoneChangeListener.onEmptyStateChanged(TextUtils.isEmpty(s));
                }

                // s is the live Editable, so after a nested edit this reads the already formatted
                // text.
                phoneNumber = s.toString().replace(" ", "");
                if (TextUtils.isEmpty(phoneNumber)) {
                    clearButton.setVisibility(GONE);
                } else {
                    clearButton.setVisibility(VISIBLE);
                }
            }
        });

        clearButton.setOnClickListener(this);
        arrowView.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
    }

    private void onFocusChanged(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            dividerView.setBackgroundColor(focusedColor);
        } else {
            dividerView.setBackgroundColor(unfocusedColor);
        }
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void hideArrow() {
        arrowView.setVisibility(GONE);
    }

    public void showArrow() {
        arrowView.setVisibility(VISIBLE);
    }

    /**
     * Resets the arrow without calling the dropdown listener.
     */
    public void collapseDropdown() {
        expanded = false;
        arrowView.setImageResource(R.drawable.login_input_arrow_down);
    }

    /**
     * The new colours take effect at once, chosen by the stored focus flag.
     */
    public void setLineColors(int focusedColor, int unfocusedColor) {
        this.focusedColor = focusedColor;
        this.unfocusedColor = unfocusedColor;
        if (focused) {
            dividerView.setBackgroundColor(focusedColor);
        } else {
            dividerView.setBackgroundColor(unfocusedColor);
        }
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        AutoClickHelper.onViewClick(v);
        int viewId = v.getId();
        if (viewId == R.id.img_clear) {
            phoneInput.setText("");
        } else if (viewId == R.id.tvCountryCode) {
            // Navigation needs an Activity; from any other context the tap is only tracked.
            if (getContext() instanceof Activity) {
                // Request code 1000 and the excludeChina flag go into the route path, and
                // merge_china is always false.
                RouterConstants.INSTANCE.navigate(
                        (Activity) getContext(),
                        String.format(Locale.ROOT, "/select/region?merge_china=%b&request_code=%d&exclude_china=%b", false, 1000, excludeChina), new Param());
            }
        } else if (viewId == R.id.img_arrow) {
            // The arrow icon and the listener callback both follow the toggled state.
            expanded = !expanded;
            if (expanded) {
                arrowView.setImageResource(R.drawable.login_input_arrow_up);
                if (dropdownListener != null) {
                    dropdownListener.onExpanded();
                }
            } else {
                arrowView.setImageResource(R.drawable.login_input_arrow_down);
                if (dropdownListener != null) {
                    dropdownListener.onCollapsed();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setCountryCode(String countryCode) {
        // Null or empty codes are ignored. The current text is not reformatted, so a new grouping
        // rule only applies from the next edit.
        if (countryCode != null && !countryCode.isEmpty()) {
            this.countryCode = countryCode;
            countryCodeView.setText(String.format(Locale.getDefault(), "+%s", countryCode));
        }
    }

    /**
     * 可传空
     *
     * @param countryCode
     */
    public void setCountryCodeEmptyAble(String countryCode) {
        // Unlike setCountryCode, this can clear the code, which also turns off the 86 grouping for
        // later edits.
        if (TextUtils.isEmpty(countryCode)) {
            this.countryCode = "";
            countryCodeView.setText("");
        } else {
            setCountryCode(countryCode);
        }
    }

    public void setDropDownActionListener(DropdownActionListener dropDownActionListener) {
        this.dropdownListener = dropDownActionListener;
    }

    public void setExcludeChina(boolean excludeChina) {
        this.excludeChina = excludeChina;
    }

    public void setHint(String hint) {
        if (hint != null) {
            phoneInput.setHint(hint);
        }
    }

    public void setPhoneChangeListener(OnPhoneNumberChangeListener listener) {
        this.phoneChangeListener = listener;
    }

    /**
     * The same listener given as a Kotlin function, told true while the input is empty.
     */
    public void setPhoneChangeListener(kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> listener) {
        // Adapts the Kotlin function to the Java interface. Its Unit result is discarded, and null
        // removes the listener.
        this.phoneChangeListener = listener == null ? null : listener::invoke;
    }

    public void setPhoneNumber(String number) {
        // The formatted text passes through the watcher, but phoneNumber is then overwritten with
        // the argument exactly as given.
        phoneInput.setText(PhoneNumberUtil.Companion.format(number));
        this.phoneNumber = number;
    }

    /**
     * Told when the arrow toggles open or closed.
     */
    public interface DropdownActionListener {
        void onExpanded();
        void onCollapsed();
    }

    public interface OnPhoneNumberChangeListener {
        void onEmptyStateChanged(boolean empty);
    }
}

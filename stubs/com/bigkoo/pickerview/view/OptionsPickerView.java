// Stand-in for Android-PickerView: a picker of up to three linked wheels (each NumberPicker lists
// the children of the row chosen in the wheel before it), below the caller's own top layout,
// laid over the decor view.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private final FrameLayout rootView;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        rootView = new FrameLayout(builder.context);
        rootView.setBackgroundColor(builder.outSideColor);
        rootView.setOnClickListener(v -> {
            if (builder.outSideCancelable) {
                f();
            }
        });
        LinearLayout content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xffffffff);
        content.setClickable(true);
        rootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(builder.context).inflate(builder.layoutRes, content, false);
            content.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        }
        LinearLayout wheels = new LinearLayout(builder.context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wheel1 = newWheel(wheels, builder.cyclic1);
        wheel2 = newWheel(wheels, builder.cyclic2);
        wheel3 = newWheel(wheels, builder.cyclic3);
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> fillWheel2(0, 0));
        wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> fillWheel3(0));
    }

    /**
     * Each wheel gets only the cyclic flag, the chosen row's text colour and the text size; the
     * divider colour and line spacing are left out, unlike Android-PickerView, which applies both
     * to its wheels.
     */
    private NumberPicker newWheel(LinearLayout parent, boolean cyclic) {
        NumberPicker wheel = new NumberPicker(builder.context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setTextColor(builder.textColorCenter);
        wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.textSizeContent,
                builder.context.getResources().getDisplayMetrics()));
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Sets the three levels of options and selects the builder's first positions. */
    public void z(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        fill(wheel1, options1Items, builder.option1, builder.cyclic1);
        fillWheel2(builder.option2, builder.option3);
    }

    private void fillWheel2(int select2, int select3) {
        List<T> items = options2Items == null || wheel1.getValue() >= options2Items.size()
                ? null : options2Items.get(wheel1.getValue());
        fill(wheel2, items, select2, builder.cyclic2);
        fillWheel3(select3);
    }

    private void fillWheel3(int select3) {
        List<T> items = null;
        if (options3Items != null && wheel1.getValue() < options3Items.size()) {
            List<List<T>> level = options3Items.get(wheel1.getValue());
            if (level != null && wheel2.getValue() < level.size()) {
                items = level.get(wheel2.getValue());
            }
        }
        fill(wheel3, items, select3, builder.cyclic3);
    }

    private void fill(NumberPicker wheel, List<T> items, int select, boolean cyclic) {
        wheel.setDisplayedValues(null);
        if (items == null || items.isEmpty()) {
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setValue(Math.max(0, Math.min(select, texts.length - 1)));
        wheel.setVisibility(View.VISIBLE);
    }

    /** Shows the picker over the decor view (the activity's content when none was given). */
    public void u() {
        // The picker is added at once, with no slide-in animation, unlike Android-PickerView,
        // which animates it in when shown.
        if (p()) {
            return;
        }
        ViewGroup decor = builder.decorView;
        if (decor == null && builder.context instanceof Activity) {
            decor = ((Activity) builder.context).findViewById(android.R.id.content);
        }
        if (decor != null) {
            decor.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Whether the picker is showing. */
    public boolean p() {
        return rootView.getParent() != null;
    }

    /** Closes the picker. */
    public void f() {
        // Removal is immediate here, without the exit animation Android-PickerView plays before it
        // takes the picker away.
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /** Hands the chosen positions to the select listener. */
    public void y() {
        if (builder.selectListener != null) {
            builder.selectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), rootView);
        }
    }
}

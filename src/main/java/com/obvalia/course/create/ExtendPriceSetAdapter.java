/*
 * Edits a list of extended prices in place. Each row has a title picked by position, a duration
 * button that opens a minutes picker, a price field stored as integer cents, a re-buy toggle, and
 * a delete button on every row but the first. Rebinding writes formatted text into the fields, and
 * isNotifying stops those programmatic changes from being written back into the model. Each price
 * field has one live watcher, tracked in textWatchers. Picker results come back through
 * setTimeLengthAt and setPriceAt, and the count listener hears about each add and delete.
 */
package com.obvalia.course.create;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.utils.DecimalCountInputFilter;
import com.obvalia.course.R;
import com.obvalia.course.base.ExtendPrice;
import com.obvalia.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ExtendPriceSetAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Row titles are looked up by position, so the row count must not exceed getTitleCount or
     * getView runs past the end of this list.
     */
    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<ExtendPrice> prices;

    /**
     * Keyed by the recycled EditText, so it holds at most one watcher per row view.
     */
    private final HashMap<EditText, TextWatcher> textWatchers = new HashMap<>();
    private OnItemCountChangedListener countListener;

    /**
     * Set by every refresh so that setText during rebinding does not write back into the prices.
     * It is cleared once a row's price text has been set, or when a price field gains focus.
     */
    private boolean isNotifying = false;

    /**
     * When true, a price of 0 counts as complete; a duration is still required either way.
     */
    private boolean priceOptional = false;

    public ExtendPriceSetAdapter(Context context, ArrayList<ExtendPrice> prices) {
        this.context = context;
        this.prices = prices;
        Collections.addAll(this.titles, context.getResources().getStringArray(R.array.my_course_extend_price_titles));
    }

    public interface OnItemCountChangedListener {

        void onItemCountChanged(int count);
    }

    static class ViewHolder {

        private EditText priceEdit;

        private TextView titleText;

        private TextView timeLengthText;

        private RadioButton reBuyRadio;

        private ImageView deleteImage;
    }

    @Override
    public int getCount() {
        if (null == prices) {
            return 0;
        }
        return prices.size();
    }

    @Override
    public Object getItem(int i) {
        return prices.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_item_set_extend_price, null);
            viewHolder.priceEdit = (EditText) convertView.findViewById(R.id.etPrice);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.timeLengthText = (TextView) convertView.findViewById(R.id.tvTimeLength);
            viewHolder.deleteImage = (ImageView) convertView.findViewById(R.id.imvDelete);
            viewHolder.reBuyRadio = (RadioButton) convertView.findViewById(R.id.rbCanReBuy);
            // Set only when the view is inflated, so a recycled field keeps a single filter.
            viewHolder.priceEdit.setFilters(new InputFilter[]{
                    new DecimalCountInputFilter(2)
            });
            convertView.setTag(viewHolder);
        }

        ExtendPrice price = (ExtendPrice) getItem(position);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // The first row never offers delete.
        if (0 == position) {
            viewHolder.deleteImage.setVisibility(View.GONE);
        } else {
            viewHolder.deleteImage.setVisibility(View.VISIBLE);
        }
        viewHolder.titleText.setText(titles.get(position));
        if (0 == price.getDuration()) {
            viewHolder.timeLengthText.setText(context.getString(R.string.my_course_time_length_title));
        } else {
            // Durations are stored in seconds and shown in minutes: 5400 is shown as 90.
            viewHolder.timeLengthText.setText(price.getDuration() / 60 + context.getString(R.string.mins_unit));
        }

        viewHolder.timeLengthText.setOnClickListener(v -> {
            onTimeLengthClick(price, position, v);
        });

        viewHolder.deleteImage.setOnClickListener(v -> {
            onDeleteClick(position, v);
        });

        // The watcher from the earlier bind is detached from the recycled field before a new one
        // is added.
        TextWatcher oldWatcher = textWatchers.remove(viewHolder.priceEdit);
        if (oldWatcher != null) {
            viewHolder.priceEdit.removeTextChangedListener(oldWatcher);
        }
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The equals check below compares this anonymous watcher with the one now registered
            // for the field, so a watcher from an earlier bind of the same view writes nothing.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isNotifying) {
                    return;
                }

                // 只处理当前绑定到该输入框的监听
                if (equals(textWatchers.get(viewHolder.priceEdit))) {
                    if (!TextUtils.isEmpty(s)) {
                        // A comma is accepted as the decimal mark, and rounding absorbs float
                        // error. For example, 19.99 * 100 is about 1998.9999, which rounds to 1999
                        // cents.
                        price.setPrice(Math.round(100 * Float.parseFloat(s.toString().replace(',', '.'))));
                    } else {
                        price.setPrice(0);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        textWatchers.put(viewHolder.priceEdit, textWatcher);
        viewHolder.priceEdit.addTextChangedListener(textWatcher);
        viewHolder.priceEdit.setOnFocusChangeListener((v, hasFocus) -> onPriceFocusChanged(v, hasFocus));

        // setText fires onTextChanged synchronously, and the flag makes the watcher skip, so
        // rebinding cannot overwrite the stored price.
        isNotifying = true;
        if (price.getPrice() != 0) {
            viewHolder.priceEdit.setText(FormatUtils.formatCents(price.getPrice()));
        } else {
            viewHolder.priceEdit.setText("");
        }
        isNotifying = false;

        // Checked exactly when maxBuyCn is 0.
        viewHolder.reBuyRadio.setChecked(price.getMaxBuyCn() == 0);
        viewHolder.reBuyRadio.setOnClickListener(v -> {
            onReBuyToggle(price, v);
        });
        return convertView;
    }

    @SensorsDataInstrumented
    private void onTimeLengthClick(ExtendPrice price, int position, View v) {
        if (context instanceof Activity) {
            // Opens with the current minutes, or 180 when unset. The row position is passed as the
            // index so the result updates the right row through setTimeLengthAt, using request
            // code 1000.
            CourseTimeLengthActivity.launch((Activity) context, null,
                    0 == price.getDuration() ? 180 : price.getDuration() / 60, position, 1000);
        }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);}

    @SensorsDataInstrumented
    private void onDeleteClick(int position, View v) {
        // Positions are captured at bind time; the refresh rebinds later rows so their listeners
        // get the shifted positions.
        prices.remove(position);
        notifyDataSetChanged();
        if (null != countListener) {
            countListener.onItemCountChanged(prices.size());
        }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);}

    private void onPriceFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            // A refresh that rebinds no rows leaves the flag set, and gaining focus clears it so
            // typing is recorded again.
            isNotifying = false;
        }
    }

    @SensorsDataInstrumented
    private void onReBuyToggle(ExtendPrice price, View v) {
        // Flips between 0 and 1; any other nonzero value also becomes 0.
        if (0 != price.getMaxBuyCn()) {
            price.setMaxBuyCn(0);
        } else {
            price.setMaxBuyCn(1);
        }
        notifyDataSetChanged();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);}

    public void addPrice() {
        // A new row starts with duration 0 and price 0, so it counts as incomplete until both are
        // set.
        prices.add(new ExtendPrice("", 0,
                0, 0, 0, 1));
        notifyDataSetChanged();
        if (null != countListener) {
            countListener.onItemCountChanged(prices.size());
        }
    }

    public int getTitleCount() {
        return titles.size();
    }

    public ArrayList<ExtendPrice> getPrices() {
        return prices;
    }

    /**
     * An empty list counts as complete.
     */
    public boolean hasIncompletePrice() {
        for (ExtendPrice extendPrice : prices) {
            if ((!priceOptional && extendPrice.getPrice() == 0)
                    || extendPrice.getDuration() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        isNotifying = true;
        super.notifyDataSetChanged();
    }

    /**
     * Indices at or past the list size are ignored.
     */
    public void setPriceAt(int price, int i) {
        if (i < prices.size()) {
            prices.get(i).setPrice(price);
            notifyDataSetChanged();
        }
    }

    public void setOnItemCountChangedListener(OnItemCountChangedListener countListener) {
        this.countListener = countListener;
    }

    public void setPriceOptional(boolean optional) {
        this.priceOptional = optional;
    }

    /**
     * Minutes are stored as seconds, and the method returns true only on a real change. For
     * example, stored 3600 with mins 60 returns false and skips the refresh.
     */
    public boolean setTimeLengthAt(int mins, int i) {
        boolean isChanged = false;
        if (i < prices.size()) {
            if (prices.get(i).getDuration() != mins * 60) {
                prices.get(i).setDuration(mins * 60);
                isChanged = true;
                notifyDataSetChanged();
            }
        }
        return isChanged;
    }
}

/*
 * Combines an icon and a title in one view: it inflates its own layout, keeps both children, and
 * forwards the icon, text and text colour setters to them.
 */
package cn.obvalia.customer.afterclass.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvalia.junior.afterclass.R;

public class OrderButtonView extends FrameLayout {

    private ImageView playIcon;
    private TextView titleText;

    public OrderButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children to this view, so the lookups
        // below find them. Every setter depends on those lookups having run in the constructor.
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_button, this);

        playIcon = findViewById(R.id.imvPlay);
        titleText = findViewById(R.id.tvText);
    }

    public void setIcon(Drawable drawable) {
        playIcon.setImageDrawable(drawable);
    }

    public void setTextColor(int color) {
        titleText.setTextColor(color);
    }

    public void setTitle(String text) {
        titleText.setText(text);
    }
}

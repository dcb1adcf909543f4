/*
 * Supplies square badge cells for a grid, with the cell width computed from the screen width, the
 * column count and the spacing, so that the given number of columns fills one row. Each cell shows
 * gray artwork for a count of 0, color artwork for 1, and color artwork with an "xN" label for
 * larger counts. Taps on a cell are forwarded to an optional listener together with a
 * click-tracking call.
 */
package cn.obvalia.badge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.talk.baseservice.badge.Badge;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;

public class BadgeListAdapter extends BaseAdapter {
    private ArrayList<Badge> badges;
    private Context context;
    /**
     * Width and height in pixels of each badge image, fixed once in the constructor.
     */
    private int itemSize = 0;
    private OnItemClick itemClickListener;

    public interface OnItemClick {
        void onItemClick(Badge badge);
    }

    public BadgeListAdapter(Context context, ArrayList<Badge> badges,
                            int columns, int horizontalSpace) {

        this.context = context;
        this.badges = badges;
        // Example: on a 1080px-wide screen at density 3, with 3 columns and 72px spacing, the
        // result is (1080 - 90 - 2*72) / 3 = 282px. Integer division drops any remainder, and
        // columns must be at least 1.
        itemSize = (AndroidPlatformUtil.getScreenWidth(context)
                - AndroidPlatformUtil.dpToPx(30, context) - horizontalSpace * (columns - 1))
                / columns;
    }

    @SensorsDataInstrumented
    private void dispatchItemClick(Badge badge, View v) {
        // The listener is optional; the click is tracked even when none is set.
        if (null != itemClickListener) {
            itemClickListener.onItemClick(badge);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setItemClickListener(OnItemClick listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem does no such check and relies on callers passing
        // positions below getCount.
        return null == badges ? 0 : badges.size();
    }

    @Override
    public Object getItem(int position) {
        return badges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class ViewHolder {
        private ImageView badgeImage;
        private TextView countText;
        private TextView titleText;
        private View rootView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only freshly inflated cells get their image resized; recycled cells keep the size
        // already set on them.
        if (null == convertView) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_badge_item, null);

            holder.rootView = convertView.findViewById(R.id.innerRootView);
            holder.countText = (TextView) convertView.findViewById(R.id.tvCount);
            holder.badgeImage = (ImageView) convertView.findViewById(R.id.pvBadge);
            holder.titleText = (TextView) convertView.findViewById(R.id.tvTitle);

            // The cast requires the image's parent in view_badge_item to be a FrameLayout; when no
            // params exist yet, new square ones are created.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.badgeImage.getLayoutParams();
            if (null == lp) {
                lp = new FrameLayout.LayoutParams(itemSize, itemSize);
            }
            else {
                lp.height = lp.width = itemSize;
            }
            holder.badgeImage.setLayoutParams(lp);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Badge badge = (Badge) getItem(position);

        // Counts: 0 shows the gray image with no label, 1 shows the color image with no label, and
        // anything else shows the color image with a label such as "x3" for a count of 3. Each
        // branch sets the label's visibility, so recycled cells never keep an old label.
        if (0 == badge.getCn()) {
            holder.countText.setVisibility(View.GONE);
            ImageLoaderImpl.getInstance().displayImage(
                    badge.getGrayAvatar(), holder.badgeImage);
        } else
        if (1 == badge.getCn()) {
            holder.countText.setVisibility(View.GONE);
            ImageLoaderImpl.getInstance().displayImage(
                    badge.getAvatar(), holder.badgeImage);
        } else {
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText("x" + badge.getCn());
            ImageLoaderImpl.getInstance().displayImage(
                    badge.getAvatar(), holder.badgeImage);
        }

        holder.titleText.setText(badge.getTitle());

        // Set again on every bind so that a recycled cell reports the badge now shown, not the one
        // it first displayed.
        holder.rootView.setOnClickListener(v -> dispatchItemClick(badge, v));

        return convertView;
    }
}

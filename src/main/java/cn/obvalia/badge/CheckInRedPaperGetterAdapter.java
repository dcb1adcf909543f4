/*
 * Fills the list rows showing who received a check-in red packet: each row shows the receiver's
 * avatar and name, the receive time, the amount, and a marker when that receiver is flagged as
 * best. Rows reuse a view holder stored in the view's tag, and every field is reset on each bind
 * so that recycled rows never show stale data.
 */
package cn.obvalia.badge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter;
import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.obvalia.badge.model.CheckInRedPaperGetter;

import com.obvalia.image.MemberInfo;
import com.obvalia.utils.FormatUtils;
import com.obvalia.utils.TimeUtil;

public class CheckInRedPaperGetterAdapter extends BaseListAdapter<CheckInRedPaperGetter> {

    public CheckInRedPaperGetterAdapter(Context context, BaseList<? extends CheckInRedPaperGetter> list) {
        super(context, list);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_red_paper_getter, null);
            holder.avatarView = (PictureView) convertView.findViewById(R.id.pvAvatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            holder.amountText = (TextView) convertView.findViewById(R.id.tvAmount);
            holder.rewardText = (TextView) convertView.findViewById(R.id.tvReward);
            holder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CheckInRedPaperGetter getter = (CheckInRedPaperGetter) getItem(position);
        // The member info may be null; that branch shows the default avatar and an empty name so a
        // recycled row drops the previous user.
        MemberInfo info = getter.getMUser();

        if (info != null) {
            ImageLoaderImpl.getInstance().displayCircleImage(
                    info.getAvatar(), holder.avatarView, R.mipmap.default_avatar);
            holder.nameText.setText(info.getName());
        } else {
            ImageLoaderImpl.getInstance().displayCircleImage(
                    null, holder.avatarView, R.mipmap.default_avatar);
            holder.nameText.setText("");
        }

        // The create time is in seconds; multiplying by 1000L gives milliseconds as a long, so
        // values above about 2.1 million seconds do not overflow int.
        holder.timeText.setText(TimeUtil.formatDateTimeWithSeconds(getter.getMCreateTime() * 1000L));
        // The raw amount goes through formatCents and is then placed into the money_unit format
        // string.
        holder.amountText.setText(
                context.getString(R.string.money_unit, FormatUtils.formatCents(getter.getMAmount())));

        // Only a best flag of exactly 1 shows the reward label; any other value hides it.
        if (getter.getMIsBest() == 1) {
            holder.rewardText.setVisibility(View.VISIBLE);
        } else {
            holder.rewardText.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        public PictureView avatarView;
        public TextView nameText;
        public TextView amountText;
        public TextView timeText;
        public TextView rewardText;
    }
}

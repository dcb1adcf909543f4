/*
 * Binds TransitionDetail rows from a BaseList into item views, with the junior flag picking one of
 * two row layouts and amount styles. onCreateItemView inflates a row once and keeps its four child
 * views in a ViewHolder stored as the view's tag. onBindItemView then fills those views from the
 * item at the given position. The amount's sign, currency mark and color depend on both the
 * amount's sign and the junior flag.
 */
package com.obvalia.wallet.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter2;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.wallet.R;
import com.obvalia.wallet.wallet.model.TransitionDetail;

import java.util.Locale;

public class TransitionDetailAdapter
    extends BaseListAdapter2<TransitionDetailAdapter.ViewHolder, TransitionDetail> {
  /**
   * Set only by the constructor; it picks both the row layout and the amount's text format and
   * colors.
   */
  private boolean junior = false;

  /**
   * Uses the regular row layout and the currency-marked amount style.
   */
  public TransitionDetailAdapter(Context context, BaseList<? extends TransitionDetail> list) {
    this(context, false, list);
  }

  public TransitionDetailAdapter(
      Context context, boolean junior, BaseList<? extends TransitionDetail> list) {
    super(context, list);
    this.junior = junior;
  }

  @Override
  protected View onCreateItemView(int position, @NonNull ViewGroup parent) {
    View view = LayoutInflater.from(context).inflate(junior ? R.layout.view_item_junior_transition :  R.layout.view_item_transition, null, false);
    ViewHolder holder = new ViewHolder();
    holder.avatar = view.findViewById(R.id.img_avatar);
    holder.title = view.findViewById(R.id.text_title);
    holder.status = view.findViewById(R.id.text_status);
    holder.account = view.findViewById(R.id.text_account);
    // The holder travels with the view as its tag, so its children are looked up once per inflated
    // row.
    view.setTag(holder);
    return view;
  }

  @Override
  protected void onBindItemView(int position, @Nullable ViewHolder holder) {
    TransitionDetail detail = list.itemAt(position);
    holder.title.setText(detail.getTitle());
    // Zero is not positive, so a zero amount takes "-". getAmountStr has already dropped the sign,
    // so an amount of -250 shows "-" followed by the formatted 250.
    String sign = (detail.getAmount() > 0) ? "+" : "-";
    if (junior) {
      // Junior rows show no currency mark; positive amounts use c_ff5532 and all others c_555555.
      holder.account.setText(String.format(Locale.getDefault(), "%s%s", sign, detail.getAmountStr()));
      holder.account.setTextColor((detail.getAmount() > 0) ?
          context.getResources().getColor(R.color.c_ff5532) :
              context.getResources().getColor(R.color.c_555555));
    } else {
      // Regular rows put ￥ between the sign and the number; positive amounts use main_green and
      // all others main_red.
      holder.account.setText(String.format(Locale.getDefault(), "%s￥%s", sign, detail.getAmountStr()));
      holder.account.setTextColor((detail.getAmount() > 0) ?
          context.getResources().getColor(R.color.main_green) :
              context.getResources().getColor(R.color.main_red));
    }
    // Time and memo are shown on one line, split by two spaces.
    holder.status.setText(String.format(Locale.getDefault(), "%s  %s", detail.getTime(), detail.getMemo()));
    ImageLoaderImpl.getInstance().displayCircleImage(detail.getAvatar(), holder.avatar, R.drawable.default_avatar);
  }

  static class ViewHolder {
    ImageView avatar;
    TextView title;
    TextView status;
    TextView account;
  }
}

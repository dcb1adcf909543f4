/*
 * Turns JuniorOrder items into rows whose layout type comes from CustomerOrderItemType, so a
 * recycled view is reused only for an order of the same type. The adapter tracks the first order
 * whose student was not absent and recomputes it in its notifyDataSetChanged override, which
 * setHighlight and setExtraText call after storing their values. Only the row at that index
 * receives the highlight flag, and only while highlighting is on; every row gets the same label,
 * index and extra text.
 */
package cn.obvalia.customer.afterclass.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter;
import cn.obvalia.junior.afterclass.order.model.JuniorOrder;

public class CustomerOrderAdapter extends BaseListAdapter<JuniorOrder> {
    private int firstAttendedIndex;
    private String extraText = "";
    private int highlightIndex;
    private boolean highlighted = false;
    private String highlightLabel;

    public CustomerOrderAdapter(Context context, BaseList<? extends JuniorOrder> list) {
        super(context, list);
        findFirstAttendedIndex();
    }

    private void findFirstAttendedIndex() {
        // -1 marks "none": it stays -1 for a null or empty list or when every order is absent, so
        // no position matches and no row is highlighted.
        firstAttendedIndex = -1;

        if (null == list || 0 >= list.itemCount()) {
            return;
        }

        for (int i = 0; i < list.itemCount(); i++) {
            if (!list.itemAt(i).isStudentAbsent()) {
                firstAttendedIndex = i;
                break;
            }
        }
    }

    @Override
    protected View getItemView(int position, View view, ViewGroup viewGroup) {
        CustomerOrderItemProvider customerOrderItemHolder;
        JuniorOrder juniorOrder = list.itemAt(position);
        if (view != null) {
            customerOrderItemHolder = (CustomerOrderItemProvider) view.getTag();
        } else {
            customerOrderItemHolder = CustomerOrderItemType.INSTANCE.create(
                    CustomerOrderItemType.INSTANCE.getItemType(juniorOrder), context, viewGroup);
        }
        // True only for positions 0 and 1, and only where that student attended; e.g. an absent
        // order at 0 gets false, an attended one at 1 gets true.
        boolean isMaxTeacherRate = position == 0 && !juniorOrder.isStudentAbsent()
                || position == 1 && !juniorOrder.isStudentAbsent();
        customerOrderItemHolder.bindOrder(juniorOrder, isMaxTeacherRate,
                firstAttendedIndex == position && highlighted, highlightLabel, highlightIndex, extraText

        );
        return customerOrderItemHolder.getItemView();
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        JuniorOrder juniorOrder = list.itemAt(position);
        return CustomerOrderItemType.INSTANCE.getItemType(juniorOrder);
    }

    @Override
    public int getViewTypeCount() {
        return CustomerOrderItemType.INSTANCE.getTypeCount();
    }

    public void setHighlight(String highlightLabel, boolean highlighted, int highlightIndex) {
        this.highlighted = highlighted;
        this.highlightIndex = highlightIndex;
        this.highlightLabel = highlightLabel;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        findFirstAttendedIndex();
        super.notifyDataSetChanged();
    }
}

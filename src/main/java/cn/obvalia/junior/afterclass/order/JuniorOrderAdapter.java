/*
 * Adapts a list of junior orders to item views whose layout and provider type are chosen per order
 * by JuniorOrderItemType. The adapter tracks one selectable position: the first order that is not
 * absent and not a test or record lesson. Binding highlights only that row. Most setters store
 * display state and call refreshItems, which recomputes the selection and redraws every item; the
 * compact-layout flag is read only when views are created.
 */
package cn.obvalia.junior.afterclass.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter2;
import cn.obvalia.junior.afterclass.order.model.JuniorOrder;

import com.rendavel.rating.model.OrderType;

public class JuniorOrderAdapter extends BaseListAdapter2<JuniorOrderItemProvider, JuniorOrder> {
    /**
     * -1 means no row qualifies for the selected highlight.
     */
    private int selectedPosition;
    private int highlightType;
    private String highlightText;
    private boolean highlightSelected = false;
    private String remarkText = "";
    private boolean showRemark = false;
    private boolean showDetails = true;
    /**
     * Read in onCreateItemView only, so changing it affects only item views created afterwards.
     */
    private boolean useCompactLayout = false;

    public JuniorOrderAdapter(Context context, BaseList<? extends JuniorOrder> list) {
        super(context, list);
        // The selection is computed once here and again on every refreshItems.
        findSelectablePosition();
    }

    /**
     * With orders [absent, test lesson, normal, normal], indexes 0 and 1 are skipped and the
     * result is 2. A null or empty list, or one where every order is skipped, leaves -1.
     */
    private void findSelectablePosition() {
        selectedPosition = -1;
        if (null == list || list.itemCount() <= 0) {
            return;
        }

        for (int i = 0; i < list.itemCount(); i++) {
            JuniorOrder order = list.itemAt(i);
            if (order.isStudentAbsent()
                    || order.getOrderType() == OrderType.kTestLesson
                    || order.getOrderType() == OrderType.kRecordLesson) {
                continue;
            }
            selectedPosition = i;
            break;
        }
    }

    /**
     * No refresh is triggered; existing item views keep their old layout.
     */
    public void setUseCompactLayout(boolean compactLayout) {
        useCompactLayout = compactLayout;
    }

    /**
     * The Boolean is unboxed on assignment.
     */
    public void setShowDetails(Boolean showDetails) {
        this.showDetails = showDetails;
        refreshItems();
    }

    @Override
    protected int getDataItemViewType(int position) {
        return JuniorOrderItemType.INSTANCE.resolveItemViewType(list.itemAt(position));
    }

    @NonNull
    @Override
    protected View onCreateItemView(int viewType, ViewGroup parent) {
        // The view type from getDataItemViewType picks the provider, and the compact flag picks
        // its layout variant.
        return JuniorOrderItemType.INSTANCE.createItemProvider(viewType, context, parent, useCompactLayout).getItemView();
    }

    public void refreshItems() {
        // The selection is recomputed before notifying, because the list contents may have changed
        // since the last bind.
        findSelectablePosition();
        notifyDataSetChanged();
    }

    @Override
    protected void onBindItemView(int index, JuniorOrderItemProvider itemProvider) {
        JuniorOrder order = list.itemAt(index);

        //前两条订单中学生未缺席的标记为下期课程
        boolean nextOrder = (index == 0 && !order.isStudentAbsent())
                || (index == 1 && !order.isStudentAbsent());

        // Clickability follows showRemark and selectability follows showDetails.
        itemProvider.setClickable(showRemark);
        itemProvider.setSelectable(showDetails);
        // The highlight applies only to the row at selectedPosition and only while
        // highlightSelected is true; with selectedPosition -1, no row is highlighted.
        itemProvider.bindOrder(order, nextOrder, (selectedPosition == index && highlightSelected), highlightText, highlightType, remarkText);
    }

    public void setRemarkText(String remarkText) {
        this.remarkText = remarkText;
        refreshItems();
    }

    public void setHighlight(String highlight, boolean highlightSelected, int highlightType) {
        this.highlightSelected = highlightSelected;
        this.highlightType = highlightType;
        this.highlightText = highlight;
        refreshItems();
    }

    public void setShowRemark(boolean showRemark) {
        this.showRemark = showRemark;
        refreshItems();
    }
}

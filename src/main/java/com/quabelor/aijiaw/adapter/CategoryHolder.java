/*
 * Builds a tree row for a commodity category with its name, price and a checkbox. Toggling the box
 * sets the selection flag on the category node and on every child node. It also updates the
 * checkboxes of children already drawn by a CommodityHolder, then asks the listener to recompute
 * the total.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.listener.TreeViewHolderListener;
import com.quabelor.aijiaw.model.CommodityCategoryModel;
import com.quabelor.aijiaw.utils.ScreenUtils;
import com.unnamed.b.atv.model.TreeNode;

import java.text.DecimalFormat;

/**
 * 方案中的分类行 (定制家具/软装饰品/装修); ticking it selects or clears all its commodities and
 * refreshes the plan's total price
 */
public class CategoryHolder extends TreeNode.BaseNodeViewHolder<CommodityCategoryModel> {

    private TreeViewHolderListener mListener;

    public CategoryHolder(Context context, TreeViewHolderListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public View createNodeView(final TreeNode node, CommodityCategoryModel value) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tree_commodity, null, false);
        // An explicit pixel height: DesignDetailActivity multiplies it by the child count.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getDimen(context, R.dimen.common_item_height)));
        CheckBox select = (CheckBox) view.findViewById(R.id.cb_tree_select);
        ((TextView) view.findViewById(R.id.tv_tree_name)).setText(value.getName());
        ((TextView) view.findViewById(R.id.tv_tree_price)).setText(new DecimalFormat("¥###").format(value.getPrice()));
        // Set before the listener is attached, so restoring the node's state does not trigger a
        // price refresh.
        select.setChecked(node.isSelected());
        // Type 0, furniture, stays whole (see CommodityHolder).
        select.setEnabled(value.getType() != 0);
        select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                node.setSelected(isChecked);
                for (TreeNode child : node.getChildren()) {
                    child.setSelected(isChecked);
                    // A child whose view holder is not a CommodityHolder, including null, only
                    // gets the flag. Changing a drawn child's box fires that holder's own
                    // listener, so refreshTotalPrice may also run once per changed child.
                    if (child.getViewHolder() instanceof CommodityHolder) {
                        ((CommodityHolder) child.getViewHolder()).setChecked(isChecked);
                    }
                }
                // Runs after all children are updated, so the total reflects the whole category's
                // new state.
                mListener.refreshTotalPrice();
            }
        });
        return view;
    }
}

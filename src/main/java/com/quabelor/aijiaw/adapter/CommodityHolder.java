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
import com.quabelor.aijiaw.model.CommodityModel;
import com.quabelor.aijiaw.model.FurnitureModel;
import com.quabelor.aijiaw.model.OrnamentsModel;
import com.quabelor.aijiaw.utils.ScreenUtils;
import com.unnamed.b.atv.model.TreeNode;

import java.text.DecimalFormat;

/**
 * 方案中的单品行; ticking it selects the node and refreshes the plan's total price
 */
public class CommodityHolder extends TreeNode.BaseNodeViewHolder<CommodityModel> {

    private TreeViewHolderListener mListener;
    private CheckBox mSelect;

    public CommodityHolder(Context context, TreeViewHolderListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public View createNodeView(final TreeNode node, CommodityModel value) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tree_commodity, null, false);
        // Same row height as the category rows, which DesignDetailActivity uses to size the page.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getDimen(context, R.dimen.common_item_height)));
        mSelect = (CheckBox) view.findViewById(R.id.cb_tree_select);
        ((TextView) view.findViewById(R.id.tv_tree_name)).setText(value.getName());
        ((TextView) view.findViewById(R.id.tv_tree_price)).setText(new DecimalFormat("¥###").format(value.getPrice()));
        mSelect.setChecked(node.isSelected());
        // Furniture stays in the plan: DesignDetailActivity orders every piece, whatever is ticked.
        // Ornaments, FurnitureModels too, can each be unticked.
        mSelect.setEnabled(!(value instanceof FurnitureModel) || value instanceof OrnamentsModel);
        mSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                node.setSelected(isChecked);
                mListener.refreshTotalPrice();
            }
        });
        return view;
    }

    /**
     * Shows the node's selection, as set by its category.
     */
    public void setChecked(boolean checked) {
        if (mSelect != null) {
            mSelect.setChecked(checked);
        }
    }
}

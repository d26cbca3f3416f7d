/*
 * Builds the view for one commodity node in a TreeNode tree: a picture, name and model number, and
 * a size and material pair split out of the commodity's parameter string. Once laid out, the view
 * reports its height, along with the type of the category two levels up the tree, to the
 * TreeViewHolderListener given to the constructor.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.listener.TreeViewHolderListener;
import com.quabelor.aijiaw.model.CommodityCategoryModel;
import com.quabelor.aijiaw.model.CommodityModel;
import com.quabelor.coreTwoUtil.GScreenUtils;
import com.quabelor.fresco.tool.FrescoTool;
import com.unnamed.b.atv.model.TreeNode;

/**
 * @Description 产品属性信息界面
 */
public class InfoHolder extends TreeNode.BaseNodeViewHolder<CommodityModel> {

    private Context mContext;

    private RelativeLayout mRoot;
    private SimpleDraweeView mCommodityPic;

    private TextView mProductName;
    private TextView mProductNum;
    private TextView mProductSize;
    private TextView mProductMaterial;

    private TreeViewHolderListener mListener;

    public InfoHolder(Context context, TreeViewHolderListener listener) {
        super(context);

        mContext = context;
        mListener = listener;
    }

    @Override
    public View createNodeView(final TreeNode node, final CommodityModel value) {

        final View view = LayoutInflater.from(context).inflate(R.layout.tree_node_holder_commodity_info, null, false);

        mRoot = (RelativeLayout) view.findViewById(R.id.rl_root);
        mCommodityPic = (SimpleDraweeView) view.findViewById(R.id.fresco_commodity_pic);

        mProductName = (TextView) view.findViewById(R.id.tv_product_name);
        mProductNum = (TextView) view.findViewById(R.id.tv_product_num);
        mProductSize = (TextView) view.findViewById(R.id.tv_product_size);
        mProductMaterial = (TextView) view.findViewById(R.id.tv_product_material);

        // Picture height is 10/13 of the screen width, so a 1080 px screen gives 10800 / 13 = 830
        // px after integer division.
        mCommodityPic.getLayoutParams().height = GScreenUtils.getScreenWidth(mContext) * 10/13;

        FrescoTool.displayImage(value.getPic(), mCommodityPic);
        mProductName.setText("产品名称:   " + value.getName());
        mProductNum.setText("产品型号:   " + value.getNumber());

        // Quotes are removed and the first and last characters cut off, then the text splits at
        // the first comma: ["120x60","oak"] becomes size 120x60 and material oak. Without a comma
        // both fields keep their layout text, and the text left after removing quotes needs at
        // least two characters or substring throws.
        String parameter = value.getParameter().replaceAll("\"", "");
        parameter = parameter.substring(1, parameter.length() - 1);
        if (parameter.contains(",")) {

            String size = parameter.substring(0, parameter.indexOf(","));
            String material = parameter.substring(parameter.indexOf(",") + 1, parameter.length());
            mProductSize.setText(size);
            mProductMaterial.setText(material);
        }

        // The grandparent node's value must be a CommodityCategoryModel, or this cast fails.
        final int parentType = ((CommodityCategoryModel) node.getParent().getParent().getValue()).getType();

        // The listener is never removed, so the height is reported on every global layout pass of
        // this view, not only the first.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                if (mListener != null) {
                    mListener.getItemHeight(parentType, view.getHeight());
                }
            }
        });

        return view;
    }
}

/*
 * Builds the row view for one node of a TreeNode tree, showing a title plus a dot and an arrow
 * that are visible only on root rows. Clicking a root row alternates between expanding and
 * collapsing that node through the tree view inherited from BaseNodeViewHolder. Each click also
 * swaps the arrow image. The row layout is kept after createNodeView so that setBackgroundColor
 * can tint it later.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelor.aijiaw.R;
import com.unnamed.b.atv.model.TreeNode;

/**
 * 树状图 Holder
 */
public class TreeNodeHolder extends TreeNode.BaseNodeViewHolder<TreeNodeHolder.IconTreeItem> {

    private RelativeLayout layout;

    private boolean isSelected;

    /**
     * Click counter for a root row: an even value means the next click expands, an odd value means
     * it collapses. Because it starts at 0, the first click expands. Only clicks on this row
     * change it.
     */
    private int count = 0;

    /**
     * Fixed at construction. It decides whether createNodeView shows the dot and arrow and
     * attaches the expand/collapse listener.
     */
    private boolean isRoot;

    private Context mContext;

    public TreeNodeHolder(Context context, boolean isRoot) {
        super(context);
        this.isRoot = isRoot;
        mContext = context;
    }

    private TreeNodeHolderClickListener mListener;
    public void setonClickRootListener(TreeNodeHolderClickListener listener){
        mListener = listener;
    }

    public void setIsSelect(boolean isSelect) {

        this.isSelected = isSelect;
    }


    @Override
    public View createNodeView(final TreeNode node, IconTreeItem value) {

        final View view = LayoutInflater.from(context).inflate(R.layout.item_treenode, null, false);
        TextView tvValue = (TextView) view.findViewById(R.id.title);
        tvValue.setText(value.text);

        TextView dot = (TextView) view.findViewById(R.id.node);
        final ImageView arrow = (ImageView) view.findViewById(R.id.arrow);

        layout = (RelativeLayout) view.findViewById(R.id.treelayout);

        if (!isRoot) {

            // INVISIBLE keeps the space the dot and arrow occupy, whereas GONE would remove it.
            dot.setVisibility(View.INVISIBLE);
            arrow.setVisibility(View.INVISIBLE);

        } else {

            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (count % 2 == 0) {

                        arrow.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.arrowaa));
                        count += 1;
                        tView.expandNode(node);

                    } else {

                        arrow.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.arrowaa2));
                        count += 1;
                        tView.collapseNode(node);

                    }


                }
            });

        }

        return view;
    }

    /**
     * Takes a color resource id and resolves it through the resources. If createNodeView has not
     * run yet, layout is null and the call does nothing.
     */
    public void setBackgroundColor(int color) {

        if (layout != null) {

            layout.setBackgroundColor(mContext.getResources().getColor(color));
        }

    }

    /**
     * Value carried by each node; its text becomes the row title.
     */
    public static class IconTreeItem {

        public int pos;
        public String text;
        public String id;

        public IconTreeItem(int pos, String text, String id) {

            this.pos = pos;
            this.text = text;
            this.id = id;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }
    }

    public interface TreeNodeHolderClickListener{
        void onParentClick(boolean isSelect);
        void onChildClick(TreeNode node, IconTreeItem value,View view);
    }
}

/*
 * Fills a list of CustomStyle entries, each shown as a title and a picture loaded through Fresco.
 * The size of each tile is recomputed from the screen on every bind. The holder finds its child
 * views lazily in its getters and caches them after first use. Tapping a tile starts
 * CustomDoorActivity with a bundle that carries the StyleCategory type, the style name and the
 * numeric style id.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.activity.CustomDoorActivity;
import com.quabelor.aijiaw.model.CustomStyle;
import com.quabelor.coreTwoUtil.GScreenUtils;
import com.quabelor.fresco.tool.FrescoTool;

import java.util.List;

/**
 * 风格定制界面
 */
public class StyleCustomAdapter extends RecyclerView.Adapter<StyleCustomAdapter.ViewHolder> {
    private Context mContext;
    private List<CustomStyle> data;
    private LayoutInflater mInflater;

    //创建构造方法 赋值
    public StyleCustomAdapter(Context context, List<CustomStyle> objects) {
        // The list is kept by reference, and binding and getItemCount read it directly.
        mContext = context;
        data = objects;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public StyleCustomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_stylecustom, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(StyleCustomAdapter.ViewHolder holder, int position) {
        final CustomStyle model = data.get(position);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getLayout().getLayoutParams();
        // Recomputed on every bind from the screen size. A 1080 x 1920 screen gives (1080 - 32) /
        // 3 = 349 px wide and 1920 / 4 = 480 px tall, both truncated by integer division.
        params.width = (GScreenUtils.getScreenWidth(mContext) - 32) / 3;
        params.height = (GScreenUtils.getScreenHeight(mContext) * 1) / 4;
        // Setting the params back on the view makes it request a new layout at the new size.
        holder.getLayout().setLayoutParams(params);
        holder.getTitle().setText(model.getStyleName());
        FrescoTool.displayImage(data.get(position).getPic(), holder.getImg());

        holder.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, CustomDoorActivity.class);
                Bundle bundle = new Bundle();
                // CustomDoorActivity gets type StyleCategory. rootId carries the style name, not an id.
                bundle.putInt("type", CustomDoorActivity.StyleCategory);
                bundle.putString("rootId", model.getStyleName());
                bundle.putInt("styleId", Integer.valueOf(model.getStyleID()));
                i.putExtras(bundle);
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    //子视图懒加载查找
    class ViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView title;
        private SimpleDraweeView img;
        private RelativeLayout layout;

        public ViewHolder(View v) {
            super(v);
            view = v;
        }

        public SimpleDraweeView getImg() {
            if (img == null) {
                img = (SimpleDraweeView) view.findViewById(R.id.stylecustom_img);
            }
            return img;
        }

        public TextView getTitle() {

            if (title == null) {
                title = (TextView) view.findViewById(R.id.stylecustom_title);
            }
            return title;
        }

        public RelativeLayout getLayout() {

            if (layout == null) {
                layout = (RelativeLayout) view.findViewById(R.id.layout_style);
            }
            return layout;
        }
    }
}

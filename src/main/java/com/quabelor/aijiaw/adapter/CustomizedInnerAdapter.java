/*
 * Sizes the cards of one nested grid so that the first card fills half the given area and every
 * later card a quarter. The type passed in decides which half: type 0 gives the first card half
 * the width and the full height, and type 1 gives it the full width and half the height. Each card
 * shows its position number as text, and the item count follows the child model list.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.model.CustomizedChildModel;
import com.quabelor.coreTwoUtil.GScreenUtils;
import com.quabelor.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 *	 其他行 view logic.
 */
public class CustomizedInnerAdapter extends RecyclerView.Adapter<CustomizedInnerAdapter.ViewHolder>{

     private int mType;// 0 : 纵向布局, 1 : 横向布局
     private Context mContext;
     private LayoutInflater mInflater;
     private List<CustomizedChildModel> mChildModels = new ArrayList<>();
     //屏幕宽度
     private int mScreenWidth;
     //动态计算
     private int mWidth;
     /**
      * Scratch values written on each bind and read straight away; they carry nothing between
      * calls.
      */
     private int mHeight;
     //剩余可用的宽高
     private int mRestWidth;
     private int mRestHeight;

    public CustomizedInnerAdapter(Context context, List<CustomizedChildModel> childModels, int restWidth, int restHeight, int type){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mChildModels = childModels;
        mScreenWidth = GScreenUtils.getScreenWidth(mContext);
        mType = type;
        mRestWidth = restWidth;
        mRestHeight = restHeight;
    }

    @Override
    public CustomizedInnerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_customized_fragment_inner, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.fresco = (SimpleDraweeView)view.findViewById(R.id.fresco);
        viewHolder.fresco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "viewHolder.fresco", Toast.LENGTH_SHORT).show();
            }
        });
        viewHolder.name = (TextView)view.findViewById(R.id.tv_name);
        viewHolder.rootLayout = (LinearLayout)view.findViewById(R.id.ll_root);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomizedInnerAdapter.ViewHolder holder, int position) {
        //动态计算卡片大小
        switch(position){
            //第一单独占一半高度或宽度
            case 0:
                Logger.e("Aye", "child adapter onBindViewHolder 1");
                // With restWidth 1000 and restHeight 900, type 0 gives the first card 500x900 and
                // type 1 gives it 1000x450. Every other card is 500x450 in either mode.
                mWidth = mType == 0 ? mRestWidth / 2 : mRestWidth;
                mHeight = mType == 0 ? mRestHeight : mRestHeight / 2;
                break;
            //其他项各占一半宽高
            default:
                mWidth = mRestWidth / 2;
                mHeight = mRestHeight / 2;

                break;
        }
        // Replaces the root's params entirely with fresh RelativeLayout params of the computed
        // size, so margins from the layout file are dropped.
        holder.rootLayout.setLayoutParams(bulidParams(mWidth, mHeight));

        holder.rootLayout.setBackgroundResource(R.drawable.btn_more);
        // The label is the adapter position, not data from the child model.
        holder.name.setText(String.valueOf(position));
    }

    @Override
    public int getItemCount() {
        return mChildModels.size();
    }

    private RelativeLayout.LayoutParams bulidParams(int w, int h){
        return new RelativeLayout.LayoutParams(w, h);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView fresco;
        public TextView name;
        public LinearLayout rootLayout;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}

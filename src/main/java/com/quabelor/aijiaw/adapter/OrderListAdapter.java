/*
 * Binds a list of OrderModel entries to order rows showing price, order time, message and user
 * name. It also shows a status tag styled according to the numeric state string. Tapping a row
 * opens a detail screen picked by the type given to the constructor, passing the order id.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.activity.OrderDetailActivity;
import com.quabelor.aijiaw.activity.PromotionOderActivity;
import com.quabelor.aijiaw.listener.OnLoadMoreListener;
import com.quabelor.aijiaw.model.OrderModel;

import java.util.List;

/**
 * Project: aijiaw
 * Package: com.quabelor.aijiaw.adapter
 * Description: 订单列表页面 Adapter
 */

public class OrderListAdapter extends BaseRecyclerAdapter {

  private Context mContext;
  private List<OrderModel> mOrderModelList;
  /**
   * 0 opens OrderDetailActivity; any other value opens PromotionOderActivity.
   */
  private int mType;

  public OrderListAdapter(Context context, List<OrderModel> orderModelList, OnLoadMoreListener loadMoreListener,
                          int type) {
    mContext = context;
    mType = type;
    mOrderModelList = orderModelList;
    // Stored in the field inherited from BaseRecyclerAdapter.
    mLoadMoreListener = loadMoreListener;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_list, parent, false);
    ViewHolder holder = new ViewHolder(view);
    holder.tag = (TextView) view.findViewById(R.id.tv_order_tag);
    holder.num = (TextView) view.findViewById(R.id.tv_order_num);
    holder.fresco = (SimpleDraweeView) view.findViewById(R.id.fresco_order_img);
    holder.title = (TextView) view.findViewById(R.id.tv_order_title);
    holder.consignee = (TextView) view.findViewById(R.id.tv_consignee);
    holder.price = (TextView) view.findViewById(R.id.tv_order_price);
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
    OrderModel model = mOrderModelList.get(position);
    ViewHolder holder = (ViewHolder) viewHolder;
    holder.price.setText(model.getPrice());
    holder.num.setText(model.getOrderTime());
    holder.title.setText(model.getOrderMessage());
    holder.consignee.setText(model.getUserName());
    String state = model.getState();
    // The state string is parsed as an integer, so a null or non-numeric state throws
    // NumberFormatException here.
    switch (Integer.valueOf(state)) {
      // 0 is awaiting payment, 1 is paid and 2 is refund in progress; each has its own background
      // and text colour.
      case 0:
        holder.tag.setText("待付款");
        holder.tag.setBackgroundResource(R.drawable.bg_order_tag_payed);
        holder.tag.setTextColor(mContext.getResources().getColor(R.color.order_tag_payed));
        break;
      case 1:
        holder.tag.setText("已付款");
        holder.tag.setBackgroundResource(R.drawable.bg_order_tag_finish);
        holder.tag.setTextColor(mContext.getResources().getColor(R.color.order_tag_finish));
        break;
      case 2:
        holder.tag.setText("退款中");
        holder.tag.setBackgroundResource(R.drawable.bg_order_tag_reduce);
        holder.tag.setTextColor(mContext.getResources().getColor(R.color.order_tag_reduce));
        break;
      // Any other state leaves the tag's text and style as they were.
      default:
        break;
    }
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Both target activities read the id under OrderDetailActivity's extra key.
        Intent intent = new Intent(mContext, mType == 0 ? OrderDetailActivity.class : PromotionOderActivity.class);
        intent.putExtra(OrderDetailActivity.EXTRA_ORDER_ID, mOrderModelList.get(position).getOrderID());
        mContext.startActivity(intent);
      }
    });
  }

  @Override
  public int getItemCount() {
    return mOrderModelList.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    private View itemView;
    private TextView tag;
    private TextView num;
    private SimpleDraweeView fresco;
    private TextView title;
    private TextView consignee;
    private TextView price;

    public ViewHolder(View itemView) {
      super(itemView);
      // The view is kept in the holder's own itemView field, which hides the inherited one; the
      // click listener above uses this field.
      this.itemView = itemView;
    }
  }
}

/*
 * Sorts orders newest first by parsing each order time with the pattern yyyy/MM/dd HH:mm:ss.
 */
package com.quabelor.aijiaw.utils;

import com.quabelor.aijiaw.model.OrderModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * 订单时间排序
 *
 */
public class OrderModelComparator implements Comparator<OrderModel>
{
    @Override
    public int compare(OrderModel lhs, OrderModel rhs)
    {
        int i = 0;
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try
        {
            // 按时间降序排列：date1 > date2 返回-1；date1 < date2 返回1；相等返回0
            Date dt1 = df.parse(lhs.getOrderTime());
            Date dt2 = df.parse(rhs.getOrderTime());
            // A later lhs gives -1, which places it before rhs.
            if (dt1.getTime() > dt2.getTime())
            {
                i = -1;
            }
            else if (dt1.getTime() < dt2.getTime())
            {
                i = 1;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return i;
    }
}

/*
 * Orders FlashGoModel items by getType ascending; equal types compare as 0, so a stable sort keeps
 * them in their existing order.
 */
package com.quabelor.aijiaw.utils;

import com.quabelor.aijiaw.model.FlashGoModel;

import java.util.Comparator;

/**
 * 按类型升序排列
 *
 */
public class FlashGoComparator implements Comparator<FlashGoModel>
{
	@Override
	public int compare(FlashGoModel lhs, FlashGoModel rhs)
	{
		return lhs.getType() > rhs.getType() ? 1 : lhs.getType() == rhs.getType() ? 0 : -1;
	}
}

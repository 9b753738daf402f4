/*
 * Supplies wheel labels either from an inclusive numeric range, through an optional format string,
 * or from a replacement list. getItemsCount and getItem both check itemList first, so once a list
 * is set it always wins over the range.
 */
package com.telrador.sds.client.view.wheelview;

import java.util.ArrayList;

/**
 * 数字滚轮适配器: items are the numbers from minValue to maxValue, each shown through the format
 * (e.g. "%s岁"). Once setItemList is called, the given labels are shown instead.
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;
	private ArrayList<String> itemList;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	/**
	 * Replaces the numeric labels with the given ones; the item count becomes the list size.
	 */
	public void setItemList(ArrayList<String> itemList) {
		this.itemList = itemList;
	}

	@Override
	public int getItemsCount() {
		if (itemList != null) {
			return itemList.size();
		}
		// The range is inclusive: 1 to 12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			if (itemList != null) {
				return itemList.get(index);
			}
			int value = minValue + index;
			// The int is passed straight to String.format; a null format gives the plain decimal,
			// so 3 with "%s岁" gives "3岁".
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		// Indices outside 0 to getItemsCount() - 1 give null.
		return null;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			// Counts characters, not pixels; each numeric label is formatted again on every call.
			max = Math.max(max, getItem(i).length());
		}
		return max;
	}
}

/*
 * List adapter for FAQ entries. setFaqList takes the entries from a CFaqResult, and getView builds
 * each row in code as a vertical LinearLayout with a bold question over a smaller grey answer.
 * Recycled rows are reused through a holder kept in the view tag.
 */
package com.telrador.sds.client.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.other.CFaqResult;
import com.telrador.kids.base.vo.client.other.CFaqVO;
import com.telrador.sds.client.utils.UtilPixelTransfrom;

import java.util.List;

/**
 * 常见问题列表: one row per FAQ entry, the question in bold above its answer.
 */
public class CommoneQuestionsAdapter extends BaseAdapter {
	private Context context;
	private List<CFaqVO> faqList;

	public CommoneQuestionsAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Only the list reference is replaced. The result must not be null, and a list already on
	 * screen updates only after the caller notifies the adapter.
	 */
	public void setFaqList(CFaqResult result) {
		this.faqList = result.getFaqList();
	}

	@Override
	public int getCount() {
		// Reporting 0 before a list is set keeps getItem and getView from being reached with a
		// null list.
		return faqList == null ? 0 : faqList.size();
	}

	@Override
	public Object getItem(int position) {
		return faqList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		// A new row is built only when there is no recycled view; a recycled row gets its
		// TextViews back from the tag.
		if (convertView == null) {
			hold = new ViewHold();
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			int padding = UtilPixelTransfrom.dip2px(context, 12);
			layout.setPadding(padding, padding, padding, padding);
			hold.question = new TextView(context);
			hold.question.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			hold.question.setTextColor(Color.rgb(0x45, 0x45, 0x45));
			hold.question.setTypeface(Typeface.DEFAULT_BOLD);
			hold.answer = new TextView(context);
			hold.answer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			hold.answer.setTextColor(Color.rgb(0x88, 0x88, 0x88));
			// Half the outer padding separates the answer from the question.
			hold.answer.setPadding(0, padding / 2, 0, 0);
			layout.addView(hold.question);
			layout.addView(hold.answer);
			convertView = layout;
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		CFaqVO faq = faqList.get(position);
		hold.question.setText(faq.getQuestion());
		hold.answer.setText(faq.getAnswer());
		return convertView;
	}

	private static class ViewHold {
		TextView question;
		TextView answer;
	}
}

/*
 * Compound view that inflates a small tag layout into itself and exposes one call to set the tag's
 * text.
 */
package com.telrador.sds.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrador.sds.client.R;

public class TagTextView extends LinearLayout {
	View view = null;
	LayoutInflater inflater = null;
	TextView textView = null;

	public TagTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the inflated layout directly, so the returned view is
		// this LinearLayout and the text view lookup searches its children.
		this.view = inflater.inflate(R.layout.tag_textview_layout, this);
		this.textView = (TextView) view.findViewById(R.id.tv_tag_textview);
	}

	public TagTextView(Context context) {
		super(context);
		this.inflater = LayoutInflater.from(context);
		this.view = inflater.inflate(R.layout.tag_textview_layout, this);
		this.textView = (TextView) view.findViewById(R.id.tv_tag_textview);

	}

	public void setTagText(String text) {
		this.textView.setText(text);
	}
}

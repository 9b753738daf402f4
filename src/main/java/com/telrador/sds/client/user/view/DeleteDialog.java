/*
 * Shows a confirmation dialog that names the item to delete and has close, yes and no controls.
 * Each of the three dismisses it. Only a yes click is passed on to the listener given by the
 * caller, which receives the yes view itself as its argument.
 */
package com.telrador.sds.client.user.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;

/**
 * 删除弹出
 * 
 */
public class DeleteDialog extends Dialog implements View.OnClickListener {

	private KidsFragment fragment;
	private ImageView img_close;
	private RelativeLayout layout_yes;
	private RelativeLayout layout_no;
	private String name;
	private TextView txt_name;
	private View.OnClickListener listener;

	public DeleteDialog(KidsFragment fragment, View.OnClickListener listener,
			String name) {
		super(fragment.getActivity(), R.style.DefaultDialog);
		this.fragment = fragment;
		this.name = name;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views exist only after the layout is set, so init must come after this call.
		setContentView(R.layout.mine_delete_dialog);
		setCanceledOnTouchOutside(true);
		init();
	}

	private void init() {

		img_close = (ImageView) findViewById(R.id.mine_delete_dialog_close);
		layout_yes = (RelativeLayout) findViewById(R.id.mine_yes);
		layout_no = (RelativeLayout) findViewById(R.id.mine_no);
		img_close.setOnClickListener(this);
		layout_no.setOnClickListener(this);
		layout_yes.setOnClickListener(this);
		txt_name = (TextView) findViewById(R.id.mine_delete_dialog_txt);
		txt_name.setText("您确定要删除 " + name + " 吗？");

	}

	@Override
	public void onClick(View arg0) {
		// Close and no skip the listener and only dismiss; a null listener turns yes into a plain
		// dismiss as well.
		if (arg0.getId() == R.id.mine_yes) {
			if (listener != null) {
				listener.onClick(arg0);
			}
		}
		this.dismiss();
	}

}

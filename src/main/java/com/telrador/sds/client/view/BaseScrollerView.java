/*
 * A ScrollView that broadcasts BaseListView.UPSLIDE or BaseListView.DOWNSLIDE intents. Two paths
 * send the same broadcasts. onScrollChanged compares the new and old scroll offsets. onTouchEvent
 * compares the raw finger Y with a reference point kept in scrollerY.
 */
package com.telrador.sds.client.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class BaseScrollerView extends ScrollView {

	public BaseScrollerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public BaseScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public BaseScrollerView(Context context) {
		super(context);
	}
	
	float scrollerY=-1;//本次触摸记录的参考Y坐标，-1表示尚未记录
	
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		// The thresholds differ by direction. The offset growing by more than 50 px in one change
		// sends UPSLIDE. The offset shrinking by more than 20 px sends DOWNSLIDE.
		if((t-oldt)>50){
			getContext().sendBroadcast(new Intent(BaseListView.UPSLIDE));
		}else if((t-oldt)<-20){
			getContext().sendBroadcast(new Intent(BaseListView.DOWNSLIDE));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if(scrollerY==-1){
			scrollerY=ev.getRawY();
		}
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scrollerY=ev.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:
			// A finger moving down from rawY 300 to 390 gives -90, which passes -80 and sends
			// DOWNSLIDE. The reference is then reset, so another full drag is needed before the
			// next broadcast.
			if((scrollerY-ev.getRawY())<-80){
				getContext().sendBroadcast(new Intent(BaseListView.DOWNSLIDE));
				scrollerY=ev.getRawY();
			}else if((scrollerY-ev.getRawY())>50){
				getContext().sendBroadcast(new Intent(BaseListView.UPSLIDE));
				scrollerY=ev.getRawY();
			}
			break;
		// UP, CANCEL and any other action clear the reference. The first event of the next gesture
		// then becomes the new reference.
		default:
			scrollerY=-1;
			break;
		}
		return super.onTouchEvent(ev);
	}
	
}

/*
 * A two-state slide switch drawn from bitmaps. onTouch updates currentState and timelyX and calls
 * invalidate, and onDraw turns that state into a knob position clamped inside the background's
 * width. Changes reach the caller through OnChangedListener. A touch only flips the state when a
 * listener has been set. setState changes the state silently and takes effect on the next draw.
 */
package com.telrador.sds.client.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.telrador.sds.client.R;

public class CheckBoxDefineView extends View implements OnTouchListener {
 
    /**
     * The slip_btn bitmap is replaced on every draw that is not sliding, with setting_on or
     * setting_off chosen by currentState.
     */
    private Bitmap bg_on, bg_off, slip_btn;
    private Bitmap buttonbg;
    private Bitmap left,right;
    private boolean isSlipping = false;

    private boolean currentState = false;

    /**
     * The last x from ACTION_MOVE. It is read during sliding and in the ACTION_CANCEL snap.
     */
    private float timelyX;

    /**
     * A one-shot flag. When set it forces the knob to the right end on the next draw, and onDraw
     * then clears it.
     */
    private boolean isSetState;

    private Rect canBeSee;

    private boolean isSetChangedListener = false;

    public CheckBoxDefineView(Context context) {
        super(context);
        init();
    }
    public CheckBoxDefineView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
        init();
    }
    public CheckBoxDefineView(Context context, AttributeSet attrs) {
    	
        super(context, attrs);
        init();
    }

    private void init() {
        bg_on = BitmapFactory.decodeResource(getResources(), R.drawable.setting_background);
        bg_off = BitmapFactory.decodeResource(getResources(), R.drawable.setting_background);
        slip_btn = BitmapFactory.decodeResource(getResources(), R.drawable.setting_on);
        left = BitmapFactory.decodeResource(getResources(), R.drawable.rightcheck);
        right = BitmapFactory.decodeResource(getResources(), R.drawable.leftcheck);
        // The visible area is fixed to the size of the background bitmap. onDraw clips every draw
        // to it.
        canBeSee = new Rect(0, 0, bg_off.getWidth(), bg_off.getHeight());
        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas); 
        canvas.clipRect(canBeSee);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        float x = 0;
        float y = 0;
        if (isSlipping) {
        	
            if (timelyX >= bg_on.getWidth()) {
                x = bg_on.getWidth() - slip_btn.getWidth()/2;
            } else if (timelyX < 0) {
                x = 0;
            } else {
                x = timelyX - slip_btn.getWidth()/2;
            }
        } else {
            // The knob bitmap is decoded again on every non-sliding draw, so the on or off image
            // always matches currentState.
            if (currentState) {
                x = (bg_off.getWidth() - slip_btn.getWidth());
                slip_btn = BitmapFactory.decodeResource(getResources(), R.drawable.setting_on);
            } else {
                x = 0;
                slip_btn = BitmapFactory.decodeResource(getResources(), R.drawable.setting_off);
            }
        }
        // After setState(true), this one draw puts the knob at the right end whatever the branch
        // above chose.
        if (isSetState) {
            x = bg_on.getWidth() - slip_btn.getWidth();
            isSetState = !isSetState;
        }
        // x is clamped to 0 up to background width minus knob width. With a background of 100 and
        // a knob of 40 it stays within 0..60.
        if (x < 0) {
            x = 0;
        } else if (x > bg_on.getWidth() - slip_btn.getWidth()) {
            x = bg_on.getWidth() - slip_btn.getWidth();
        }
        // bg_on is shifted left so that its right edge ends at the knob's right edge, and bg_off
        // starts at x. The two backgrounds meet under the knob.
        canvas.drawBitmap(bg_on, x-bg_on.getWidth()+slip_btn.getWidth(), y, paint);
        canvas.drawBitmap(bg_off, x, y, paint);
        canvas.drawBitmap(this.left, this.canBeSee.left, y, paint);
        canvas.drawBitmap(this.right, this.canBeSee.right-slip_btn.getWidth()/2-3, 0, paint);
        canvas.drawBitmap(slip_btn, x, y, paint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN only reports the current state. ACTION_UP flips the state and reports it,
        // and only when a listener is set, so without a listener a tap changes nothing.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	Log.v("mc","-----currentState---"+currentState);
            if (isSetChangedListener) {
                Log.v("mc","点击按钮 currentState -- "+currentState);
                onChangedListener.OnChanged(currentState);
            }
            break;
        case MotionEvent.ACTION_MOVE:
        	Log.v("mc","点击滑动按钮 currentState -- "+currentState);
            timelyX = event.getX();
            break;
        case MotionEvent.ACTION_UP:
            isSlipping = false;
            if (isSetChangedListener) {
            	Log.v("mc","抬起滑动按钮 currentState -- "+currentState);
            	if(currentState){
            		currentState = false;
            	}else{
            		currentState = true;
               }
                onChangedListener.OnChanged(currentState);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        	Log.v("mc","取消滑动按钮 currentState -- "+currentState);
            isSlipping = false;
            boolean preStateCancel = currentState;
            
            // Picks the snap position by the half that timelyX is in, then sets currentState to
            // true. The listener is called only when that differs from the state before the
            // cancel.
            if (timelyX >= bg_on.getWidth()/2) {
               timelyX = bg_on.getWidth() -slip_btn.getWidth()/2;
               currentState = true;
              
            } else {
                timelyX = slip_btn.getWidth()/2;
               currentState = true;
              
            }
            if (isSetChangedListener && (preStateCancel != currentState)) {
            	if(currentState){
            		currentState = false;
            	}else{
            		currentState = true;
               }
                onChangedListener.OnChanged(currentState);
            }
            break;
        default:
        }
        // Every event triggers a redraw. Returning true keeps the gesture here, so MOVE and UP
        // events are delivered.
        invalidate();
        return true;
    }

    private OnChangedListener onChangedListener;

    public interface OnChangedListener {
        void OnChanged(boolean state);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        // The flag gates every callback in onTouch, so no state change from touch is reported or
        // applied before this call.
        isSetChangedListener = true;
        this.onChangedListener = listener;
    }

    public void setState(boolean state) {
        // Neither the listener nor invalidate is called here. The new state shows on the next
        // draw.
        this.isSetState = state;
        this.currentState = state;
    }

}

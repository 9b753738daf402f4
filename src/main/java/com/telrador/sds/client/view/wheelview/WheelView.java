/*
 * Keeps the picker's position as currentItem plus scrollingOffset, the pixel shift of the items
 * from rest, and doScroll folds whole items of that shift into currentItem. Drags reach doScroll
 * directly through the GestureDetector. Flings and animated moves run a Scroller, whose positions
 * animationStep feeds into doScroll as deltas on the main-looper Handler. When a fling stops,
 * justify starts a short scroll that brings the offset back to zero. Then finishScrolling closes
 * the scroll that startScrolling opened; the flags isScrollingPerformed and justifying link these
 * steps.
 */
package com.telrador.sds.client.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮控件: a vertical picker that shows visibleItems items of its adapter with the current one in
 * the middle. It can be dragged or flung, always comes to rest on an item, and reports item changes
 * (OnWheelChangedListener) and the start and end of each scroll (OnWheelScrollListener).
 * TEXT_SIZE and ADDITIONAL_ITEM_HEIGHT are shared by all wheels and are read when a wheel is
 * measured and drawn, so they may be set after the wheels are inflated.
 */
public class WheelView extends View {

	/** 文字大小(px) */
	private static int TEXT_SIZE = 24;
	/** 文字高度之外的条目高度(px) */
	private static int ADDITIONAL_ITEM_HEIGHT = 15;

	/**
	 * Length in ms of both the snap after a drag or fling and an animated setCurrentItem move.
	 */
	private static final int SCROLLING_DURATION = 400;
	/** Time between two animation steps (ms). */
	private static final int FRAME_DELAY = 10;
	private static final int ITEM_COLOR = Color.rgb(0x88, 0x88, 0x88);
	private static final int VALUE_COLOR = Color.rgb(0x33, 0x33, 0x33);
	private static final int LINE_COLOR = Color.rgb(0xcc, 0xcc, 0xcc);

	private WheelAdapter adapter;
	/**
	 * Index of the item drawn in the middle band.
	 */
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean isCyclic = false;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * The Scroller's position at the previous animation step. Only the difference is fed to
	 * doScroll, so it must be reset to 0 whenever the scroller restarts from 0.
	 */
	private int lastScrollY;
	/**
	 * Pixels the items are shifted from rest, positive downwards. doScroll keeps it under one item
	 * height, and at rest it is 0.
	 */
	private int scrollingOffset;
	/**
	 * True from onScrollingStarted until onScrollingFinished, so each listener gets one start and
	 * one finish per scroll. onDown also uses it to stop a running animation.
	 */
	private boolean isScrollingPerformed;
	/**
	 * Decides what animationStep does when the scroller stops. It is false after a fling, so
	 * justify runs; it is true during a snap or an animated move, so finishScrolling runs.
	 */
	private boolean justifying;
	private final Handler animationHandler = new Handler(Looper.getMainLooper());

	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press on, a finger held still before dragging would stop GestureDetector from
		// reporting onScroll.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		itemPaint.setColor(ITEM_COLOR);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setColor(VALUE_COLOR);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(LINE_COLOR);
	}

	public static void setTEXT_SIZE(int textSize) {
		TEXT_SIZE = textSize;
	}

	public static void setADDITIONAL_ITEM_HEIGHT(int additionalItemHeight) {
		ADDITIONAL_ITEM_HEIGHT = additionalItemHeight;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// The wheel starts at rest under a new adapter; currentItem is left unchanged.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * Used by the animated moves (setCurrentItem(index, true) and the snap after a drag).
	 */
	public void setInterpolator(Interpolator interpolator) {
		// Stops any running move before the scroller is replaced.
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Moves to the item; with animated the wheel scrolls there (the shorter way round when cyclic)
	 * and the scrolling listeners are told, otherwise it jumps. An index outside the adapter wraps
	 * on a cyclic wheel and is ignored otherwise.
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (isCyclic) {
				// Wraps into range: with count 10, -1 becomes 9 and 23 becomes 3.
				index = ((index % count) + count) % count;
			} else {
				return;
			}
		}
		if (index == currentItem) {
			return;
		}
		if (animated) {
			int itemsToScroll = index - currentItem;
			if (isCyclic) {
				// Takes the shorter way round. With count 10, moving from 1 to 9 gives 8; the
				// other way is -2, which is shorter, so the wheel scrolls back through 0 to 9.
				int other = itemsToScroll > 0 ? itemsToScroll - count : itemsToScroll + count;
				if (Math.abs(other) < Math.abs(itemsToScroll)) {
					itemsToScroll = other;
				}
			}
			scroll(itemsToScroll, SCROLLING_DURATION);
		} else {
			// doScroll also comes here whenever an item crosses the middle. Changing listeners
			// therefore hear about drags and animations too, once per step that changes the item.
			int old = currentItem;
			currentItem = index;
			scrollingOffset = 0;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	private void scroll(int itemsToScroll, int time) {
		scroller.forceFinished(true);
		lastScrollY = 0;
		justifying = true;
		startScrolling();
		// Subtracting the current offset makes the move end exactly at rest. With an item height
		// of 40, offset 0 and 2 items, dy is -80; doScroll folds that into currentItem + 2.
		scroller.startScroll(0, 0, 0, -itemsToScroll * getItemHeight() - scrollingOffset, time);
		startAnimation();
	}

	private int getItemHeight() {
		// Depends only on the two static sizes, and sets itemPaint's text size as it goes. A font
		// spacing of 28.1 gives 29 + 15 = 44.
		itemPaint.setTextSize(TEXT_SIZE);
		return (int) Math.ceil(itemPaint.getFontSpacing()) + ADDITIONAL_ITEM_HEIGHT;
	}

	private String getTextItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return null;
		}
		int count = adapter.getItemsCount();
		// Beyond the ends a non-cyclic wheel returns null, so onDraw leaves those rows blank; a
		// cyclic wheel wraps instead.
		if ((index < 0 || index >= count) && !isCyclic) {
			return null;
		}
		return adapter.getItem(((index % count) + count) % count);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = widthSize;
		// Width is the widest label at TEXT_SIZE, plus ADDITIONAL_ITEM_HEIGHT on each side and the
		// padding. It is capped only under AT_MOST.
		if (widthMode != MeasureSpec.EXACTLY) {
			valuePaint.setTextSize(TEXT_SIZE);
			float max = 0;
			if (adapter != null) {
				for (int i = 0; i < adapter.getItemsCount(); i++) {
					max = Math.max(max, valuePaint.measureText(adapter.getItem(i)));
				}
			}
			width = (int) Math.ceil(max) + 2 * ADDITIONAL_ITEM_HEIGHT + getPaddingLeft() + getPaddingRight();
			width = Math.max(width, getSuggestedMinimumWidth());
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}
		int height = heightSize;
		if (heightMode != MeasureSpec.EXACTLY) {
			// Room for visibleItems rows: 5 rows of 44 give 220 plus the padding.
			height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
			height = Math.max(height, getSuggestedMinimumHeight());
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		itemPaint.setTextSize(TEXT_SIZE);
		valuePaint.setTextSize(TEXT_SIZE);
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

		// Selection band around the middle item.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

		Paint.FontMetrics fm = itemPaint.getFontMetrics();
		// Lowers the baseline so the text is centred on y: an ascent of -22 and a descent of 6
		// give 8.
		float textOffset = -(fm.ascent + fm.descent) / 2f;
		// One extra row above and below, so items sliding in from the edges show during a scroll:
		// 5 visible items draw rows -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getTextItem(currentItem + i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset;
			// Whichever row lies within half an item of the centre gets the value colour, so the
			// highlight follows a drag.
			boolean isCenter = Math.abs(y - centerY) < itemHeight / 2f;
			canvas.drawText(text, centerX, y + textOffset, isCenter ? valuePaint : itemPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are consumed even with no adapter or when disabled, so they never reach views
		// behind the wheel.
		if (adapter == null || !isEnabled()) {
			return true;
		}
		// An up or cancel that the detector did not treat as a fling snaps the wheel here. After a
		// fling, onFling returned true and animationStep calls justify later.
		if (!gestureDetector.onTouchEvent(event)
				&& (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch during an animation freezes the wheel where it is, so the finger carries on
			// from that position.
			if (isScrollingPerformed) {
				scroller.forceFinished(true);
				animationHandler.removeCallbacks(animationStep);
				return true;
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is the previous position minus the current one, so its negation is the
			// finger's downward movement in pixels.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			justifying = false;
			// Bounds of plus and minus Integer.MAX_VALUE leave the fling limited only by the
			// Scroller's friction.
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
			startAnimation();
			return true;
		}
	};

	/**
	 * Moves the items by delta pixels (positive = down, i.e. towards earlier items) and changes the
	 * current item once the offset passes whole items.
	 */
	private void doScroll(int delta) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		scrollingOffset += delta;
		// Integer division truncates towards zero, so the remainder keeps the offset's sign. With
		// a height of 40 and offset 95, count is 2, pos is currentItem - 2 and 15 px remain.
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int itemsCount = adapter.getItemsCount();
		if (isCyclic) {
			pos = ((pos % itemsCount) + itemsCount) % itemsCount;
		} else if (pos < 0) {
			// Clamped at an end, count becomes the number of items actually moved, so the
			// subtraction below still matches currentItem.
			count = currentItem;
			pos = 0;
		} else if (pos >= itemsCount) {
			count = currentItem - itemsCount + 1;
			pos = itemsCount - 1;
		}
		// Saved because setCurrentItem(pos, false) resets scrollingOffset to 0.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos, false);
		}
		scrollingOffset = offset - count * itemHeight;
		if (!isCyclic) {
			// At either end the wheel may be pulled by less than one item, then springs back.
			if (pos == 0 && scrollingOffset > itemHeight / 2) {
				scrollingOffset = itemHeight / 2;
			} else if (pos == itemsCount - 1 && scrollingOffset < -itemHeight / 2) {
				scrollingOffset = -itemHeight / 2;
			}
		}
		invalidate();
	}

	private final Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			// Advances the scroller to the present time; it returns false once the scroll has
			// ended.
			boolean running = scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			// Reposts itself every FRAME_DELAY ms while the scroller runs. When it stops, a fling
			// is followed by a snap, and a snap or animated move ends with finishScrolling.
			if (running && !scroller.isFinished()) {
				animationHandler.postDelayed(this, FRAME_DELAY);
			} else if (!justifying) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};

	private void startAnimation() {
		// Removing pending callbacks first keeps only one animationStep chain running.
		animationHandler.removeCallbacks(animationStep);
		animationHandler.post(animationStep);
	}

	/**
	 * Scrolls the remaining offset so that an item rests in the middle.
	 */
	private void justify() {
		if (adapter == null) {
			return;
		}
		lastScrollY = 0;
		justifying = true;
		int offset = scrollingOffset;
		int itemHeight = getItemHeight();
		// The offset is rounded towards a neighbour only if that neighbour exists; at the ends of
		// a non-cyclic wheel it springs back to the same item.
		boolean canUp = isCyclic || currentItem < adapter.getItemsCount() - 1;
		boolean canDown = isCyclic || currentItem > 0;
		// With a height of 40, an offset of 25 becomes -15. The scroll of +15 then brings doScroll
		// to 40, which is one item back at rest; an offset of 15 simply returns to 0.
		if (offset > itemHeight / 2 && canDown) {
			offset = offset - itemHeight;
		} else if (offset < -itemHeight / 2 && canUp) {
			offset = offset + itemHeight;
		}
		if (offset != 0) {
			scroller.forceFinished(true);
			// The scroll covers exactly the remaining offset, so it ends at rest on an item.
			scroller.startScroll(0, 0, 0, -offset, SCROLLING_DURATION);
			startAnimation();
		} else {
			finishScrolling();
		}
	}

	private void startScrolling() {
		// Fires onScrollingStarted only once per scroll, however many drag events arrive.
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		// Redraws even when no scroll was open, so the final state is shown.
		invalidate();
	}
}

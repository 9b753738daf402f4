// Stand-in for com.liu.hz.view.HorizontalListView, the horizontal list widget the find page's tab
// strip uses (layout find_main_findsubview): a small replacement written for this app. An
// AdapterView that lays all of its adapter's items out in one row, scrolls sideways by drag or by
// setSelection (which brings an item to the left edge), and reports taps on items to its
// OnItemClickListener. It has no setting. See stubs/README.md.
package com.liu.hz.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * One-row list of the adapter's items, scrolled sideways.
 */
public class HorizontalListView extends AdapterView<ListAdapter>
{
	private ListAdapter adapter;

	private int selection = 0;

	/** True until the next layout has moved the selected item to the left edge. */
	private boolean selectionPending = false;

	/** Horizontal scroll offset in pixels. */
	private int offset = 0;

	private float downX;

	private boolean dragging;

	private int touchSlop;

	private GestureDetector gestureDetector;

	private DataSetObserver observer = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			fillViews();
		}

		@Override
		public void onInvalidated()
		{
			fillViews();
		}
	};

	public HorizontalListView(Context context)
	{
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				scrollToOffset(offset + (int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				int x = (int) e.getX() + offset;
				for (int i = 0; i < getChildCount(); i++)
				{
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight())
					{
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter()
	{
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter)
	{
		if (adapter != null)
		{
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null)
		{
			adapter.registerDataSetObserver(observer);
		}
		removeAllViewsInLayout();
		offset = 0;
		fillViews();
	}

	@Override
	public View getSelectedView()
	{
		return selection < getChildCount() ? getChildAt(selection) : null;
	}

	/**
	 * Scrolls so that the item at position starts at the left edge (as far as the row reaches).
	 */
	@Override
	public void setSelection(int position)
	{
		selection = position;
		selectionPending = true;
		requestLayout();
	}

	/**
	 * (Re)builds one child per adapter item, handing the old child at the same place to getView
	 * for reuse.
	 */
	private void fillViews()
	{
		int count = adapter == null ? 0 : adapter.getCount();
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++)
		{
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		for (int i = 0; i < count; i++)
		{
			View child = adapter.getView(i, i < old.length ? old[i] : null, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null)
			{
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			int widthSpec = params.width >= 0
					? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(widthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height = heightMode == MeasureSpec.EXACTLY ? heightSize
				: heightMode == MeasureSpec.AT_MOST ? Math.min(maxHeight, heightSize) : maxHeight;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		int height = bottom - top;
		int x = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			int childHeight = child.getMeasuredHeight();
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params.height == ViewGroup.LayoutParams.MATCH_PARENT)
			{
				childHeight = height;
				child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
			int childTop = (height - childHeight) / 2;
			child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + childHeight);
			x += child.getMeasuredWidth();
		}
		if (selectionPending && selection >= 0 && selection < getChildCount())
		{
			offset = getChildAt(selection).getLeft();
			selectionPending = false;
		}
		scrollToOffset(offset);
	}

	/**
	 * Scrolls the row to x, kept between its start and the point where its end meets the right
	 * edge.
	 */
	private void scrollToOffset(int x)
	{
		int rowWidth = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
		int max = Math.max(0, rowWidth - getWidth());
		offset = Math.max(0, Math.min(x, max));
		scrollTo(offset, 0);
	}

	/**
	 * Takes the touch stream from the items once it turns into a sideways drag.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				dragging = false;
				gestureDetector.onTouchEvent(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ev.getX() - downX) > touchSlop)
				{
					dragging = true;
				}
				break;
			default:
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return gestureDetector.onTouchEvent(ev) || super.onTouchEvent(ev);
	}
}

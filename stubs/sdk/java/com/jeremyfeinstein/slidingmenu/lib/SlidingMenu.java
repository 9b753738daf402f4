// Stand-in for the SlidingMenu library's SlidingMenu (com.jeremyfeinstein.slidingmenu.lib): a small
// replacement written for this app. It holds a content view filling it and a menu on its right-hand
// side, over the content, which shows, hides and toggles. It has no setting. See stubs/README.md.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Content view with a right-hand menu. The menu keeps the width of its own layout params (wrap
 * content when it has none) and the full height; it starts hidden.
 */
public class SlidingMenu extends RelativeLayout
{
	private View content;

	private View menu;

	public SlidingMenu(Context context)
	{
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Puts view in as the content, filling this view and replacing any content set before.
	 */
	public void setContent(View view)
	{
		if (content != null)
		{
			removeView(content);
		}
		content = view;
		if (view.getParent() != null)
		{
			((ViewGroup) view.getParent()).removeView(view);
		}
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View getContent()
	{
		return content;
	}

	/**
	 * Puts view in as the right-hand menu, replacing any menu set before; the menu is hidden.
	 */
	public void setMenu(View view)
	{
		boolean showing = isMenuShowing();
		if (menu != null)
		{
			removeView(menu);
		}
		menu = view;
		if (view.getParent() != null)
		{
			((ViewGroup) view.getParent()).removeView(view);
		}
		ViewGroup.LayoutParams own = view.getLayoutParams();
		LayoutParams params = new LayoutParams(own != null ? own.width : LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		params.addRule(ALIGN_PARENT_RIGHT);
		view.setVisibility(showing ? VISIBLE : GONE);
		addView(view, params);
	}

	public View getMenu()
	{
		return menu;
	}

	public boolean isMenuShowing()
	{
		return menu != null && menu.getVisibility() == VISIBLE;
	}

	/**
	 * Switches visibility at once with no animation, unlike the SlidingMenu library, which slides
	 * the content aside to uncover the menu behind it.
	 */
	public void showMenu()
	{
		if (menu != null)
		{
			menu.setVisibility(VISIBLE);
			menu.bringToFront();
		}
	}

	public void showContent()
	{
		if (menu != null)
		{
			menu.setVisibility(GONE);
		}
	}

	/**
	 * Shows the menu when it is hidden, hides it when it shows.
	 */
	public void toggle()
	{
		if (isMenuShowing())
		{
			showContent();
		}
		else
		{
			showMenu();
		}
	}
}

/*
 * Builds the search screen shown inside the find page, with a text field, a drop-down of
 * autocomplete results or saved history, a grid of hot keywords and a voice-input button. Typing
 * either asks SearchController for autocomplete entries or reloads history from SharedPreferences,
 * and both paths fill the shared searchList before updateAutoCompleteShow binds it to the list.
 * Submitting by the button or the Enter key saves the term and opens SearchResultfragment with a
 * SearchEntryVo in the bundle. Hot keywords are requested from the controller when the view is
 * shown, stored in keywordList, and laid out in rows of three by showView.
 */
package com.telrador.sds.client.find.fragment.subview;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.speech.util.JsonParser;
import com.iflytek.speech.util.SDSIflytekUtil;
import com.telrador.kids.base.vo.client.search.CHotKeywordVO;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.find.adapter.AutoAdapter;
import com.telrador.sds.client.find.controller.SearchController;
import com.telrador.sds.client.find.fragment.FindFragment;
import com.telrador.sds.client.find.fragment.SearchResultfragment;
import com.telrador.sds.client.utils.UtilPixelTransfrom;
import com.telrador.sds.client.vo.SearchEntryVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面（查找界面的子界面）
 */
public class SearchSubView extends BaseSubView {
	private Context mContext;
	private FindFragment findFragment;
	private LayoutInflater inflater; // 布局加载类
	private View searchView; // 搜索界面
	private EditText searchEditView;// 搜索editText
	private LinearLayout autoLayout;// 自动补全LinearLayout（包含搜索记录和搜索关键词）

	private ListView autoListView;// 自动补全ListView
	private LinearLayout hotkeyGridView; // 搜索关键词GridView
	private TextView change;// 更换搜索关键词的textView
	private ImageView searchImageView;// 搜索Button
	private ImageView voiceImageView;// 语音输入Button
	private ImageView toastImageView;
	private AutoAdapter autoAdapter;
	private HotkeyAdapter hotkeyAdapter;
	private List<SearchEntryVo> searchList = null;// 数据集合
	private List<CHotKeywordVO> keywordList; // 搜索关键词集合
	private ArrayList<Integer> colorList;// 随机改变颜色数据集

	private HotkeyClickListener hotkeyClickListener;

	private SearchController searchController;// 搜索Controller

	private boolean hasRequsetData = false;// 是否请求过数据
	private boolean isSearch = false; // 是否显示搜索状态图标

	private SDSIflytekUtil iflytekUtil; // 语音识别工具类
	private RecognizerDialogListener recognizerDialogListener; // 语音识别监听器

	public SearchSubView(Context context, FindFragment findFragment) {
		super(context, findFragment);
		this.mContext = context;
		this.findFragment = findFragment;
		this.inflater = LayoutInflater.from(mContext);
		// Inflating with this as root attaches the layout to the view itself, so it must run
		// before initLayout, whose findViewById calls would otherwise find nothing.
		this.searchView = inflater.inflate(
				R.layout.find_main_searchsubview, this);
		searchList = new ArrayList<SearchEntryVo>();
		initColor();// 初始化颜色列表
		initLayout(); // 初始化布局服务
		initListener(); // 初始化监听器

		// The controller is created after the listeners are registered; this works because their
		// callbacks only run later, on user input.
		searchController = new SearchController(this);// 初始化SearchController

	}

	/**
	 * 初始化布局服务
	 */
	private void initLayout() {
		searchImageView = (ImageView) searchView
				.findViewById(R.id.iv_find_main_searchsubview_search);
		searchEditView = (EditText) searchView
				.findViewById(R.id.actv_find_main_searchsubview);

		voiceImageView = (ImageView) searchView
				.findViewById(R.id.iv_find_main_searchsubview_voice);
		autoLayout = (LinearLayout) searchView
				.findViewById(R.id.ll_find_searchsubview_autocomplete);
		autoListView = (ListView) searchView
				.findViewById(R.id.lv_find_searchsubview_autocomplete);
		hotkeyGridView = (LinearLayout) searchView
				.findViewById(R.id.gv_find_searchsubview);
		toastImageView = (ImageView) searchView.findViewById(R.id.iv_toastimage);
		// The toast image view is handed to the base view through setToastImageView.
		setToastImageView(toastImageView);
		
		change = (TextView) searchView
				.findViewById(R.id.tv_find_find_searchsubview_change);

	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		keywordList = new ArrayList<CHotKeywordVO>();
		hotkeyClickListener = new HotkeyClickListener();
		hotkeyAdapter = new HotkeyAdapter();
		/**
		 * 默认的OnTouchlistener,当autoLayout显示的时候，触屏则隐藏,对应于searchEditView.setFocusable(false)
		 */
		autoLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				autoLayout.setVisibility(View.GONE);
				searchEditView.setFocusable(false);
				closeInputMethod();
				return true;
			}
		});
		/**
		 * 点击输入框时恢复Focus
		 */
		searchEditView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEditView.setFocusable(true);// 恢复Focus
				searchEditView.setFocusableInTouchMode(true);
				searchEditView.requestFocus();
				searchEditView.requestFocusFromTouch();
			}
		});

		/**
		 * 添加搜索框输入变化监听器（自动补全）
		 */
		searchEditView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// When the field has text, the button switches to search mode and autocomplete is
				// requested; when it is empty, history is shown and the button returns to voice
				// mode. The isSearch flag set here decides what the button click does.
				String key = searchEditView.getText().toString();
				if (key != null && key.length() > 0) {
					searchController.getAutoComplete(key);// 获取自动补全数据
					isSearch = true;
					searchImageView.setImageResource(R.drawable.nav_search_bn_down);// 更改搜索Button状态
				} else {
					// 获取搜索历史
					getHistory();
					isSearch = false;
					searchImageView.setImageResource(R.drawable.chat_send_btn_say);
				}
			}
		});

		/**
		 * 搜索Button的点击监听器
		 */
		searchImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 语音识别类型
				 */
				if(!isSearch){
					// The speech helper and its listener are created once, on the first voice
					// click, and reused afterwards.
					if (iflytekUtil == null) {
						iflytekUtil = new SDSIflytekUtil(mContext);
						recognizerDialogListener = new RecognizerDialogListener() {
							@Override
							public void onResult(RecognizerResult result,
									boolean isLast) {
								String msg = JsonParser.parseIatResult(result.getResultString());
								// Results longer than one character lose their final character
								// before being appended; a one-character result is appended
								// unchanged.
								if(msg!=null && msg.length()>1){
									msg = msg.substring(0,msg.length()-1);
								}
								searchEditView.append(msg);
								// Moves the cursor to the end so further dictation or typing
								// continues after the appended text.
								searchEditView.setSelection(searchEditView.length());
							}
							@Override
							public void onError(SpeechError error) {
							}
						};
					}
					iflytekUtil.showIsrDialog(searchEditView, recognizerDialogListener);
				}else{
					closeInputMethod(); // 关闭键盘
					String searchSTR = searchEditView.getText().toString();
					if (searchSTR != null && searchSTR.length() > 0) {
						saveHistory(searchSTR);// 保存记录
						closeInputMethod(); // 关闭键盘
						// The field is cleared after saving; this fires afterTextChanged, which
						// reloads history and puts the button back into voice mode.
						searchEditView.setText(null);
						SearchEntryVo searchEntryVo = new SearchEntryVo();
						searchEntryVo.setName(searchSTR);
						searchEntryVo.setEntryType(SearchEntryVo.ENTRYTYPE_SEARCH);
						Bundle bundle = new Bundle();
						bundle.putSerializable("SearchEntryVo",
								searchEntryVo);
						MainActivity mainActivity = ((MainActivity) findFragment
								.getActivity());
						// The entry is passed under the key "SearchEntryVo", which the result
						// fragment must read by the same key.
						mainActivity.mShowFragment(
								SearchResultfragment.class, true, bundle);
					}else{
						findFragment.showToast("请输入查找内容");
					}
				}
			}
		});

		/**
		 * 编辑Editext键盘输入监听器
		 */
		searchEditView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key release is handled, so one Enter press starts one search rather
				// than one for the press and one for the release.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {// 当点击回车键时
					closeInputMethod(); // 关闭键盘
					String searchSTR = searchEditView.getText().toString();
					if (searchSTR != null && searchSTR.length() > 0) {
						saveHistory(searchSTR);// 保存记录
						searchEditView.setText(null); // 清空文本框
						SearchEntryVo searchEntryVo = new SearchEntryVo();
						searchEntryVo.setName(searchSTR);
						searchEntryVo
								.setEntryType(SearchEntryVo.ENTRYTYPE_SEARCH);
						Bundle bundle = new Bundle();
						bundle.putSerializable("SearchEntryVo", searchEntryVo);
						MainActivity mainActivity = ((MainActivity) findFragment
								.getActivity());
						mainActivity.mShowFragment(SearchResultfragment.class,
								true, bundle);
					}else{
						findFragment.showToast("请输入查找内容");
					}
				}
				// Returning false leaves the key event unconsumed, so default handling still runs
				// after the search is started.
				return false;
			}
		});


		/**
		 * 输入框FocusChange监听器
		 */
		searchEditView.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText me = (EditText) v;
				if (hasFocus) {
					// Gaining focus with an empty field loads history; with text already present,
					// the list keeps its last autocomplete contents.
					if (me.getText() == null || me.getText().length() <= 0) {
						getHistory();
					}
					autoLayout.setVisibility(View.VISIBLE);
				} else {
					autoLayout.setVisibility(View.GONE);
				}
			}
		});

		/**
		 * 搜索关键词更换按钮
		 */
		change.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchController.getHotKeyword();
			}
		});
	}

	/**
	 * 初始化颜色数据
	 */
	private void initColor() {
		colorList = new ArrayList<Integer>();
		colorList.add(mContext.getResources().getColor(
				R.color.find_search_randcolor0));
		colorList.add(mContext.getResources().getColor(
				R.color.find_search_randcolor1));
		colorList.add(mContext.getResources().getColor(
				R.color.find_search_randcolor2));
		colorList.add(mContext.getResources().getColor(
				R.color.find_search_randcolor3));
		colorList.add(mContext.getResources().getColor(
				R.color.find_search_randcolor4));
		colorList.add(mContext.getResources().getColor(
				R.color.find_search_randcolor5));
		colorList.add(mContext.getResources().getColor(
				R.color.find_search_randcolor6));
	}

	/**
	 * 获取随机颜色
	 */
	private int getRandomTextColor() {
		// Math.random returns a value in [0, 1), so with seven colours the index runs from 0 to 6
		// and never reaches the list size.
		int randomIndex = (int) (Math.random() * (colorList.size()));
		return colorList.get(randomIndex);
	}

	@Override
	public void onViewShow() {
		/**
		 * 防止再次能获取热词
		 */
		if (!hasRequsetData) {
			// Hot keywords are requested only while hasRequsetData is false.
			searchController.getHotKeyword();
		}
		super.onViewShow();
	}

	/**
	 * 显示搜索关键词页面
	 */
	public void showView() {
		// Rows are rebuilt from scratch each time, so old rows must be removed first.
		hotkeyGridView.removeAllViews();
		hotkeyAdapter.notifyDataSetChanged();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, UtilPixelTransfrom.dip2px(mContext, 45.0f), 1.0f);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.weight = 1.0f;
		// Each pass adds the items at i-2, i-1 and i as one row of three. Only full rows are
		// built: with 7 keywords, i takes 2 and 5, so items 0 to 5 are shown and item 6 is not;
		// with fewer than 3, no row is added.
		for (int i = 2; i < hotkeyAdapter.getCount(); i = i + 3) {
			LinearLayout linearLayout = new LinearLayout(mContext);
			// Each call passes a null convertView, so every cell is inflated anew and gets its own
			// random colour.
			linearLayout.addView(hotkeyAdapter.getView(i - 2, null, null),
					layoutParams);
			linearLayout.addView(hotkeyAdapter.getView(i - 1, null, null),
					layoutParams);
			linearLayout.addView(hotkeyAdapter.getView(i, null, null),
					layoutParams);
			hotkeyGridView.addView(linearLayout);
		}
	}

	/**
	 * 查看搜索历史
	 */
	public void getHistory() {
		SharedPreferences sp = mContext.getSharedPreferences(
				"FIND_SEARCH", Context.MODE_PRIVATE);
		String longhistory = sp.getString(
				"history", "");
		// searchList is cleared and refilled in place because the autocomplete adapter is bound to
		// this same list.
		searchList.clear();
		// An empty stored history yields a single placeholder entry of type ENTRYTYPE_NULL instead
		// of an empty list.
		if (longhistory.equals("")) {
			SearchEntryVo temp = new SearchEntryVo();
			temp.setEntryType(SearchEntryVo.ENTRYTYPE_NULL);
			temp.setName("无搜索记录");
			searchList.add(0, temp);
		} else {
			// History is stored newest first as one comma-separated string, so splitting keeps
			// that order.
			String[] tmpHistory = longhistory.split(","); // 根据,分割
			if (!longhistory.equals("")) {
				int i = 0;
				for (i = 0; i < tmpHistory.length; i++) {
					SearchEntryVo temp = new SearchEntryVo();
					temp.setEntryType(SearchEntryVo.ENTRYTYPE_SEARCH);
					temp.setName(tmpHistory[i]);
					searchList.add(temp);
					// Stops after the tenth entry, so at most 10 history items are listed although
					// the stored string can hold more.
					if (i == 9) { // 只显示10条记录
						break;
					}
				}
			}
			// When real entries exist, a "clear history" entry of type ENTRYTYPE_NULL is inserted
			// at position 0, above them.
			if (!searchList.get(0).getName().equals("无搜索记录")) {
				SearchEntryVo temp = new SearchEntryVo();
				temp.setEntryType(SearchEntryVo.ENTRYTYPE_NULL);
				temp.setName("清除搜索记录");
				searchList.add(0, temp);
			}
		}
		updateAutoCompleteShow();
	}

	/**
	 * 保存输入的搜索记录
	 */
	private void saveHistory(String text) {
		if (text != null && text.length() > 0) {
			SharedPreferences sp = getContext().getSharedPreferences(
					"FIND_SEARCH", 0);
			String longhistory = sp.getString(
					"history", null);
			if (longhistory != null && !longhistory.equals("")) {
				// 如果还不包含此搜索词
				if (!("," + longhistory + ",").contains("," + text + ",")) {
					StringBuilder sb = new StringBuilder(longhistory);
					sb.insert(0, text + ",");
					sp.edit()
							.putString("history",
									sb.toString()).commit();
				}
			} else {
				// The first saved term is stored alone, with no comma, which the split in
				// getHistory reads as one entry.
				sp.edit()
						.putString("history",
								"" + text).commit();
			}
		}
	}

	/**
	 * 更新自动补全数据
	 */
	public void updateAutoCompleteShow() {
		// The adapter is created lazily on first use; after that only the list is swapped and the
		// views are refreshed. Either way the panel is made visible.
		if (autoAdapter == null) {
			autoAdapter = new AutoAdapter(this);
			autoAdapter.setSearchList(searchList);
			autoListView.setAdapter(autoAdapter);
		} else {
			autoAdapter.setSearchList(searchList);
			autoAdapter.notifyDataSetChanged();
		}
		autoLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 搜索关键词Adapter
	 * 
	 */
	private class HotkeyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null keywordList, possible after setKeywordList(null), is treated as empty.
			return keywordList == null ? 0 : keywordList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.find_searchsubview_hotkey_item, null);
				viewHold = new ViewHold();
				viewHold.hotKey = (TextView) convertView
						.findViewById(R.id.tv_find_searchsubview_hotkey);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			// The keyword object is stored as the tag of the text view, which is how
			// HotkeyClickListener finds the keyword that was tapped.
			CHotKeywordVO cHotKeywordVO = keywordList.get(position);
			viewHold.hotKey.setTag(cHotKeywordVO);
			viewHold.hotKey.setOnClickListener(hotkeyClickListener);
			viewHold.hotKey.setText(cHotKeywordVO.getKeyword());
			// The colour is drawn again on every bind, so the same keyword can change colour
			// whenever showView runs.
			viewHold.hotKey.setBackgroundColor(getRandomTextColor());
			return convertView;
		}

		/**
		 * 具体搜索关键词Item类（加载优化类）
		 */
		class ViewHold {
			private TextView hotKey;
		}
	}

	public List<CHotKeywordVO> getKeywordList() {
		return keywordList;
	}

	public void setKeywordList(List<CHotKeywordVO> keywordList) {
		this.keywordList = keywordList;
	}

	/**
	 * 搜索关键词点击监听器
	 * 
	 */
	private class HotkeyClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Views without a keyword tag are ignored.
			CHotKeywordVO cHotKeywordVO = (CHotKeywordVO) v.getTag();
			if (cHotKeywordVO != null) {
				SearchEntryVo searchEntryVo = new SearchEntryVo();
				searchEntryVo.setName(cHotKeywordVO.getKeyword());
				searchEntryVo
						.setEntryType(cHotKeywordVO.getType() == 1 ? SearchEntryVo.ENTRYTYPE_BOOK
								: SearchEntryVo.ENTRYTYPE_UESR);
				Bundle bundle = new Bundle();
				bundle.putSerializable("SearchEntryVo", searchEntryVo);
				MainActivity mainActivity = ((MainActivity) findFragment
						.getActivity());
				mainActivity.mShowFragment(SearchResultfragment.class, true,
						bundle);

			}
		}
	}

	public List<SearchEntryVo> getSearchList() {
		return searchList;
	}

	public void setSearchList(List<SearchEntryVo> searchList) {
		// Replacing the list here does not rebind the adapter; the new list reaches the adapter
		// only on the next updateAutoCompleteShow call.
		this.searchList = searchList;
	}

	/**
	 * 输入结束隐藏输入法　
	 */
	public void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive reports whether an input method is active; the keyboard is hidden only when
		// that holds and the activity window already has a decor view.
		boolean isOpen = imm.isActive();// isOpen若返回true，则表示输入法打开

		View view = findFragment.getActivity().getWindow()
				.peekDecorView();
		if (isOpen && null != view) {
			// The window token of the search field identifies which window's keyboard to hide.
			imm.hideSoftInputFromWindow(searchEditView.getWindowToken(), 0);
		}
	}
}

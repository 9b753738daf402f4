/*
 * Single entry point for client requests: each call is moved onto the main thread, signals
 * onStart, stamps the parameter with base info from the fragment's context, then creates an
 * instance of the given manager class and hands it the fragment, parameter and listener. The
 * manager does the fetching and reports back through the listener.
 */
package com.telrador.sds.client.base.controller;

import android.os.Handler;
import android.os.Looper;

import com.telrador.kids.base.vo.client.base.CBaseParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.listener.IResultListener;
import com.telrador.sds.client.base.manager.BaseAbstractManager;
import com.telrador.sds.client.constant.StaticConstant;

/**
 * @Package com.telrador.sds.client.base 请求统一入口<br/>
 * 每个请求先回调 onStart，再给参数加上基本信息，然后交给对应的 manager 执行。
 * manager 自己在子线程里取数据，结果通过它在主线程创建的 Handler 回到主线程。
 */
public class ActionController {

	/**
	 * Bound to the main looper when the class loads, so it works whichever thread loads this class
	 * first.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 发送请求
	 * 
	 * @param fragment 发起请求的页面
	 * @param managerClass 处理这个请求的 manager
	 * @param param 请求参数，可以为 null
	 * @param listener 结果监听，可以为 null（由 manager 使用默认监听）
	 */
	public static void postDate(final KidsFragment fragment,
			final Class<? extends BaseAbstractManager> managerClass,
			final CBaseParam param, final IResultListener listener) {
		// manager 的 Handler 要建在主线程上，回调才会回到主线程
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// Re-enters postDate on the main thread with the same arguments, and the second pass
			// skips this branch.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					postDate(fragment, managerClass, param, listener);
				}
			});
			return;
		}
		if (listener != null) {
			listener.onStart();
		}
		if (param != null) {
			param.setBaseInfo(StaticConstant.getBaseInfo(fragment.mContext));
		}
		BaseAbstractManager manager;
		try {
			// Needs an accessible no-argument constructor; if creation fails the request ends
			// here, after onStart has already been called, and no further callback follows.
			manager = managerClass.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		manager.execute(fragment, param, listener);
	}

}

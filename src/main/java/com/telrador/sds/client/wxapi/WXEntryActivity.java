/*
 * Takes all its behaviour from the Umeng library's WXCallbackActivity, adding nothing.
 */
package com.telrador.sds.client.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}

package com.telrador.sds.client.view;

/**
 * 类说明 滑动switch
 */
public class SlideSwitch {

}

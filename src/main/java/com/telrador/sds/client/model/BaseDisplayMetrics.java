/*
 * Holds screen measurements as public fields: pixel width and height, density, scaled density and
 * display size.
 */
package com.telrador.sds.client.model;

/**
 * 
 * 屏幕的信息 所需功能: 屏幕宽高
 */
public class BaseDisplayMetrics {
    public int widthPixels;
    public int heightPixels;
    public float density;
    public float scaledDensity;
    public int displayWidth;
    public int displayHeight;
}

/*
 * The only thing this holder carries is a single public path string.
 */
package com.evvenix.fy_gyob.bean;

/**
 * 返回网络图片信息接收类
 * */
public class ImagePathBean {
	public String path;
}

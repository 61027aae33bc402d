/*
 * Integer codes for where a banner is shown and what kind of business content it links to, plus
 * two lists gathering those codes. The lists are filled by static blocks when the class loads, so
 * code that checks whether a submitted code is allowed can test membership in them.
 */
package cn.vallavio.nbbaby.common.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图相关常量类
 * 
 */
public class BannerPositionConstant {
	
	// 展示页面类型 1=首页轮播
	public static final int POSITION_TYPE_HOME = 1;

	// 业务类型 1图文 2视频 3小视频 4话题 5短笔记
	public static final int BUSINESS_TYPE_ARTICLE = 1;
	public static final int BUSINESS_TYPE_VIDEO = 2;
	public static final int BUSINESS_TYPE_SHORT_VIDEO = 3;
	public static final int BUSINESS_TYPE_TOPIC = 4;
	public static final int BUSINESS_TYPE_NOTE = 5;

	public static final int BUSINESS_TYPE_COOKBOOK = 6;

	public static final int BUSINESS_TYPE_GOODS_BILLBOARD = 7;
	
	// 直播
	public static final int BUSINESS_TYPE_LIVE = 8;
	
	// 课程
	public static final int BUSINESS_TYPE_COURSE = 9;
	
	// 试用
	public static final int BUSINESS_TYPE_TRY = 10;
	
	// 展示业务类型列表
	public static List<Integer> BUSINESS_TYPE_LIST = new ArrayList<>();
	static {
		// Filled in declaration order, giving ten entries 1 through 10; a new business type must
		// also be added here or membership checks will miss it.
		BUSINESS_TYPE_LIST.add(BUSINESS_TYPE_ARTICLE);
		BUSINESS_TYPE_LIST.add(BUSINESS_TYPE_VIDEO);
		BUSINESS_TYPE_LIST.add(BUSINESS_TYPE_SHORT_VIDEO);
		BUSINESS_TYPE_LIST.add(BUSINESS_TYPE_TOPIC);
		BUSINESS_TYPE_LIST.add(BUSINESS_TYPE_NOTE);
		BUSINESS_TYPE_LIST.add(BUSINESS_TYPE_COOKBOOK);
		BUSINESS_TYPE_LIST.add(BUSINESS_TYPE_GOODS_BILLBOARD);
		BUSINESS_TYPE_LIST.add(BUSINESS_TYPE_LIVE);
		BUSINESS_TYPE_LIST.add(BUSINESS_TYPE_COURSE);
		BUSINESS_TYPE_LIST.add(BUSINESS_TYPE_TRY);
	}
	
	// 展示页面类型列表
	public static List<Integer> POSITION_TYPE_LIST = new ArrayList<>();
	static {
		// Only the home banner position, 1, is listed, so any other position code is outside this
		// list.
		POSITION_TYPE_LIST.add(POSITION_TYPE_HOME);
	}

}

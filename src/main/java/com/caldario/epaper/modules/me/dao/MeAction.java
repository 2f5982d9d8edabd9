package com.caldario.epaper.modules.me.dao;

import com.caldario.epaper.util.AppConfig;

/**
 * 接口地址，都在 AppConfig 给出的服务器地址之下。
 */
public final class MeAction {

	private static final String HOST = AppConfig.getBaseUrl();

	/** 可购买的服务 */
	public static final String ACTION_GET_SERVICES = HOST + "me/services";

	/** 服务的价格 */
	public static final String ACTION_GET_SERVICE_PRICE = HOST + "me/servicePrice";

	/** 用户已有的服务 */
	public static final String ACTION_GET_SERVICE_DETAILS = HOST + "me/serviceDetails";

	/** 开通试用 */
	public static final String ACTION_OPEN_EXPERIMENT = HOST + "me/openExperiment";

	/** 用户的班级 */
	public static final String ACTION_GET_CLASS_LIST = HOST + "me/classes";

	/** 用户的学校 */
	public static final String ACTION_GET_SCHOOL_INFO = HOST + "me/schools";

	/** 作业统计 */
	public static final String ACTION_GET_DO_WORK_REPORT = HOST + "me/doWorkReport";

	/** 购买服务后支付平台回调的地址 */
	public static final String ACTION_IS_BUY_SERVICE = HOST + "me/buyService";

	/** 学校某服务下的报纸（分页） */
	public static final String ACTION_GET_EPAPER_LIST = HOST + "epaper/list";

	/** 服务包含的书报（分页） */
	public static final String ACTION_GET_SERVICE_BOOKS = HOST + "epaper/serviceBooks";

	/** 用户的作业（分页） */
	public static final String ACTION_GET_WORK_PAGE = HOST + "work/page";

	/** 作业资源包的下载信息 */
	public static final String ACTION_GET_WORK_ANSWERS = HOST + "work/answers";

	private MeAction() {
	}
}

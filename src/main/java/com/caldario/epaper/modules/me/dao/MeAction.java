package com.caldario.epaper.modules.me.dao;

import com.caldario.epaper.util.AppConfig;

/**
 * API URLs, all under the server address AppConfig gives.
 */
public final class MeAction {

	private static final String HOST = AppConfig.getBaseUrl();

	/** Services for sale. */
	public static final String ACTION_GET_SERVICES = HOST + "me/services";

	public static final String ACTION_GET_SERVICE_PRICE = HOST + "me/servicePrice";

	/** The services the user has. */
	public static final String ACTION_GET_SERVICE_DETAILS = HOST + "me/serviceDetails";

	/** Opens a trial. */
	public static final String ACTION_OPEN_EXPERIMENT = HOST + "me/openExperiment";

	public static final String ACTION_GET_CLASS_LIST = HOST + "me/classes";

	public static final String ACTION_GET_SCHOOL_INFO = HOST + "me/schools";

	public static final String ACTION_GET_DO_WORK_REPORT = HOST + "me/doWorkReport";

	/** The payment platform calls this after a purchase. */
	public static final String ACTION_IS_BUY_SERVICE = HOST + "me/buyService";

	/** A school's newspapers in one service, paged. */
	public static final String ACTION_GET_EPAPER_LIST = HOST + "epaper/list";

	/** The books in a service, paged. */
	public static final String ACTION_GET_SERVICE_BOOKS = HOST + "epaper/serviceBooks";

	/** The user's works, paged. */
	public static final String ACTION_GET_WORK_PAGE = HOST + "work/page";

	/** Download info of a work's package. */
	public static final String ACTION_GET_WORK_ANSWERS = HOST + "work/answers";
}

package com.lanterel.activity.util;

import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.net.HttpUtil;

/**
 * Settings the server decides, loaded once the start screen is up ("app_config"): the order
 * time limits, in seconds, that decide which order buttons show. Also the host of the web pages.
 */
public class AppConfig {
	/** The web pages' host (the seller pages). */
	public static String webHost = "http://api.service.example";
	/** How long before the automatic receipt confirmation the buyer may ask for a delay (3 days). */
	public static long delayConfirmAhead = 3 * 24 * 3600;
	/** Time after shipping at which receipt is confirmed automatically (10 days). */
	public static long postConfirmTimeout = 10 * 24 * 3600;
	/** Further time after that before the buyer may ask for a timeout refund (3 days). */
	public static long refundDelayTimeout = 3 * 24 * 3600;

	/**
	 * Making one sends the request; the defaults above stay in use until the reply arrives, and
	 * for good if it fails.
	 */
	public AppConfig(IndexActivity activity) {
		HttpUtil.callApi(activity, false, new AppConfigCallback(), "app_config");
	}
}

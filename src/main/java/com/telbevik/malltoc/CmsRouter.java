package com.telbevik.malltoc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * CMS路由
 */
public class CmsRouter {
	private static final String TAG = "CmsRouter";

	/**
	 * 跳转（Object类型的跳转路径）
	 *
	 * @param context
	 * @param navType
	 * @param payload
	 */
	public static void navigate(final Context context, int navType, Object payload) {
		if (payload == null) {
			AppLogger.logVerbose(TAG, "CmsRouter navigate payload(Object) is null! never here!");
			return;
		}
		// A String payload is used as it is, so JSON text passes through unchanged. Any other
		// object is serialised with the shared Gson.
		String jsonString = (payload instanceof String) ? (String) payload : SharedGsonUtil.toJson2(payload);
		navigateByAction(context, navType, jsonString);
	}

	/**
	 * 跳转（String类型的跳转路径）
	 *
	 * @param route
	 */
	public static void navigate(final Context context, final String route, Map<String, String> customParams) {
		if (TextUtils.isEmpty(route)) {
			AppLogger.logVerbose(TAG, "CmsRouter navigate url is null!!");
			return;
		}
		// When buildUrl returns empty, the raw route is opened as a page path with the same custom
		// params instead.
		String url = UrlParser.buildUrl(route, customParams);
		if (!TextUtils.isEmpty(url)) {
			openUrl(context, url);
		} else {
			openPage(context, route, customParams);
		}
	}

	/**
	 * 根据不同类型进行跳转
	 *
	 * @param context
	 * @param actionType
	 * @param payload
	 */
	private static void navigateByAction(final Context context, int actionType, String payload) {
		if (TextUtils.isEmpty(payload)) {
			AppLogger.logVerbose(TAG, "CmsRouter navigate payload(String) is null! never here!");
			return;
		}
		AppLogger.logVerbose(TAG, "CmsRouter navigate action = " + actionType + ",payload=" + payload);
		switch (actionType) {
			case 1:
				openUrl(context, payload);
				break;
			case 2:
				ToastUtils.show(context, payload);
				break;

			case 3:
				navigateWithPayloadKey(context, payload, "page");
				break;

			case 4:
				navigateWithPayloadKey(context, payload, "function");
				break;

			default:
				break;
		}
	}

	private static void navigateWithPayloadKey(final Context context, String payload, String key) {
		Map<String, String> jsonPayloadMap = SharedGsonUtil.parseMap(payload, String.class, String.class);
		if (jsonPayloadMap != null) {
			AppLogger.logVerbose(TAG, "CmsRouter navigatePayloadWithKey key=" + key);
			String page = jsonPayloadMap.get(key);
			jsonPayloadMap.remove(key);
			openPage(context, page, jsonPayloadMap);
		} else {
			AppLogger.logVerbose(TAG, "CmsRouter navigatePayloadWithKey payload convert failed!");
		}
	}

	private static void openUrl(Context context, String url) {
		// Always adds FLAG_ACTIVITY_NEW_TASK, while openPage adds it only for non-Activity
		// contexts.
		Router.build(context, url)
				.flags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.start();
	}

	/**
	 * 跳转到页面
	 *
	 * @param context
	 * @param pageUrl
	 * @param customParams
	 */
	private static void openPage(Context context, String pageUrl, Map<String, String> customParams) {
		if (TextUtils.isEmpty(pageUrl)) {
			AppLogger.logVerbose(TAG, "page is null! never here!");
			return;
		}

		StringBuilder routerURLBuilder = new StringBuilder();
		routerURLBuilder.append("mall2c://");
		// Without a leading slash, "goods" would become the URL host rather than the path, so one
		// is inserted.
		if (!pageUrl.startsWith("/")) {
			routerURLBuilder.append("/");
		}
		routerURLBuilder.append(pageUrl);

		if (customParams != null && customParams.size() > 0) {
			routerURLBuilder.append("?");
			for (Map.Entry<String, String> entry : customParams.entrySet()) {
				routerURLBuilder.append(Uri.encode(entry.getKey()));
				routerURLBuilder.append("=");
				routerURLBuilder.append(Uri.encode(entry.getValue()));
				// 拼接自定义参数
				routerURLBuilder.append("&");
			}
			//去除最后一个&
			routerURLBuilder.deleteCharAt(routerURLBuilder.length() - 1);
		}

		RouteRequest2 requeteRoute = Router.build(context, routerURLBuilder.toString());
		// The same pairs also go in as string extras, so the target can read them either way.
		if (customParams != null && customParams.size() > 0) {
			for (Map.Entry<String, String> entry : customParams.entrySet()) {
				requeteRoute.withString(entry.getKey(), entry.getValue());
			}
		}
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			requeteRoute.flags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		requeteRoute.start();
	}

}

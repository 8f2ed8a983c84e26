// Stand-in for the Baidu search SDK: reverse geocoding from a small city table.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import common.util.io.stream.StreamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;

/**
 * Stand-in for the Baidu geocoder: a reverse lookup names the nearest city of a small table and
 * answers on the main looper. The table is the {@code cities} list ({province, city, lat, lng}) of
 * the API server replacement's seed file {@code stubs/server/seed.json} when that file is there,
 * else three built-in cities named the same way.
 */
public class GeoCoder {
	static final String SEED_FILE = "stubs/server/seed.json";
	static final String[][] BUILT_IN = {
		{ "广东", "深圳", "22.5431", "114.0579" },
		{ "广东", "广州", "23.1291", "113.2644" },
		{ "北京", "北京", "39.9042", "116.4074" },
	};

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = lookUp(option);
		handler.post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onGetReverseGeoCodeResult(result);
			}
		});
	}

	private static ReverseGeoCodeResult lookUp(ReverseGeoCodeOption option) {
		String[] nearest = null;
		if (option.location != null) {
			double best = Double.MAX_VALUE;
			for (String[] row : cities()) {
				double dLat = Double.parseDouble(row[2]) - option.location.latitude;
				double dLng = Double.parseDouble(row[3]) - option.location.longitude;
				double d = dLat * dLat + dLng * dLng;
				if (d < best) {
					best = d;
					nearest = row;
				}
			}
		}
		if (nearest == null) {
			ReverseGeoCodeResult none = new ReverseGeoCodeResult(null, null);
			none.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return none;
		}
		ReverseGeoCodeResult.AddressComponent component = new ReverseGeoCodeResult.AddressComponent();
		component.province = nearest[0];
		component.city = nearest[1];
		String address = nearest[0].equals(nearest[1]) ? nearest[1] : nearest[0] + nearest[1];
		return new ReverseGeoCodeResult(address, component);
	}

	/** The seed file's city table, or the built-in one when the file is missing or has none. */
	private static String[][] cities() {
		File file = new File(SEED_FILE);
		if (!file.isFile())
			return BUILT_IN;
		try {
			JSONArray list = new JSONObject(StreamUtil.readString(new FileInputStream(file))).optJSONArray("cities");
			if (list == null || list.length() == 0)
				return BUILT_IN;
			String[][] rows = new String[list.length()][];
			for (int i = 0; i < list.length(); i++) {
				JSONObject c = list.getJSONObject(i);
				rows[i] = new String[] { c.getString("province"), c.getString("city"),
						String.valueOf(c.getDouble("lat")), String.valueOf(c.getDouble("lng")) };
			}
			return rows;
		} catch (Exception e) {
			throw new IllegalStateException("cannot read the city table of " + SEED_FILE, e);
		}
	}
}

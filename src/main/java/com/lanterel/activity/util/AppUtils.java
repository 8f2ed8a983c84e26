package com.lanterel.activity.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.ConfirmAlertDialog;
import com.lanterel.activity.model.EShop;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.common.AppSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App-wide helpers: image loading into the cache directory, API result messages, opening goods
 * and shop screens, file sizes, coordinates and distances, and small view and device helpers.
 */
public class AppUtils {

	/**
	 * At most three images load at once; others wait in the queue.
	 */
	private static final ExecutorService imageLoader = Executors.newFixedThreadPool(3);
	/**
	 * Bitmaps are handed to views on the main thread, where views must be changed.
	 */
	private static final Handler uiHandler = new Handler(Looper.getMainLooper());
	/**
	 * This is π·3000/180, about 52.36; it scales the coordinate inside the small sin and cos terms
	 * of both conversions.
	 */
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/**
	 * Shows what an API callback got instead of its data. A String is a server message and is
	 * shown in a dialog; null means a failed or unreadable reply with nothing to show; a Throwable
	 * is reported as a network error. True for a String or null, so the caller stops there; false
	 * for anything else (data, and a Throwable the caller still handles itself).
	 */
	public static boolean showMessage(Activity activity, Object result) {
		if (result == null) {
			return true;
		}
		if (result instanceof String) {
			// Skipped for a finishing activity, where a new dialog window may fail to attach.
			if (activity != null && !activity.isFinishing()) {
				ConfirmAlertDialog dialog = new ConfirmAlertDialog(activity);
				dialog.setMessage((String) result);
				dialog.show();
			}
			return true;
		}
		if (result instanceof Throwable) {
			if (activity != null && !activity.isFinishing()) {
				ConfirmAlertDialog dialog = new ConfirmAlertDialog(activity);
				dialog.setMessageResource(R.string.net_error);
				dialog.show();
			}
		}
		return false;
	}

	/** Shows the image at url in the view, from the cache directory or downloaded into it. */
	public static void displayImage(String url, ImageView view) {
		loadImage(url, view, 0);
	}

	/** Same as displayImage: the image is read from the cache directory when it is there. */
	public static void loadCachedImage(String url, ImageView view) {
		loadImage(url, view, 0);
	}

	/**
	 * Shows a grey placeholder until the image is loaded, then the image at the given width with
	 * the height that keeps its proportions.
	 */
	public static void displayImageWithPlaceholder(String url, ImageView view, int width) {
		view.setImageDrawable(new ColorDrawable(0xFFEEEEEE));
		loadImage(url, view, width);
	}

	private static void loadImage(final String url, final ImageView view, final int width) {
		// The tag is set before the empty check, so an empty url still cancels a pending load for
		// this view.
		view.setTag(R.id.image_url_tag, url);
		if (url == null || url.length() == 0) {
			return;
		}
		imageLoader.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetchBitmap(url);
				if (bitmap == null) {
					return;
				}
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// A recycled row may have been given another url meanwhile.
						if (!url.equals(view.getTag(R.id.image_url_tag))) {
							return;
						}
						if (width > 0) {
							ViewGroup.LayoutParams lp = view.getLayoutParams();
							if (lp != null) {
								lp.width = width;
								// The height keeps the proportions: a 1080×540 bitmap at width 360
								// gets a height of 180.
								lp.height = width * bitmap.getHeight() / bitmap.getWidth();
								view.setLayoutParams(lp);
							}
						}
						view.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	/**
	 * Reads from the cache first, then from the network; any failure gives null, including HTTP
	 * error codes, which make getInputStream throw.
	 */
	private static Bitmap fetchBitmap(String url) {
		File file = null;
		try {
			if (AppSession.cacheDir != null) {
				file = new File(AppSession.cacheDir, md5(url));
				// A missing file has length 0, so this also covers the uncached case; a cached
				// file that fails to decode is downloaded again and overwritten.
				if (file.length() > 0) {
					Bitmap cached = BitmapFactory.decodeFile(file.getPath());
					if (cached != null) {
						return cached;
					}
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.addRequestProperty("User-Agent", "Mozilla/1.0 woxiang android");
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			byte[] data = bytes.toByteArray();
			// With no cache directory the image is decoded but not stored; mkdirs recreates the
			// directory if it has gone.
			if (file != null) {
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				out.write(data);
				out.close();
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The cache file name is the url's MD5, always 32 lowercase hex characters.
	 */
	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// & 0xff turns the signed byte into 0..255, so byte -1 prints as "ff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** Decodes a drawable resource straight from its raw stream, in the smaller RGB_565 format. */
	public static Bitmap decodeRawBitmap(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 takes 2 bytes per pixel instead of 4 and drops alpha, so transparent parts come
		// out opaque.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream in = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		try {
			in.close();
		} catch (Exception e) {
		}
		return bitmap;
	}

	/** Compresses the bitmap to bytes at full quality; recycles it afterwards if asked. */
	public static byte[] bitmapToBytes(Bitmap bitmap, CompressFormat format, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(format, 100, out);
		// Recycling comes only after compress, because a recycled bitmap can no longer be drawn or
		// compressed.
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}

	/** A round copy of the bitmap (the largest centred circle). */
	public static Bitmap toRoundedBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The oval is drawn first; SRC_IN then keeps bitmap pixels only where the oval already is,
		// so the order matters.
		canvas.drawOval(new RectF(0, 0, size, size), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// This crops the centre: a 200×300 bitmap gives size 200 and top 50.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/** Deletes everything inside the directory (the directory itself stays). */
	public static void deleteFile(String dir) {
		if (dir == null) {
			return;
		}
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Contents go first, because File.delete fails on a non-empty directory.
			if (f.isDirectory()) {
				deleteFile(f.getPath());
			}
			f.delete();
		}
	}

	/** The total size of the files under path, as text such as "0B", "12.5KB" or "3.20MB". */
	public static String getPathSize(String path) {
		// For example, 1023 gives "1023B", 1536 gives "1.5KB" and 5242880 gives "5.00MB"; a null
		// or missing path gives "0B".
		long size = path == null ? 0 : sizeOf(new File(path));
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return String.format("%.1fKB", size / 1024.0);
		} else {
			return String.format("%.2fMB", size / 1024.0 / 1024.0);
		}
	}

	private static long sizeOf(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += sizeOf(f);
			}
		}
		return size;
	}

	/** Makes the file readable by everyone. */
	public static void chmodFile(String path) {
		// Passing false for ownerOnly makes the file readable by all users, not just the owner.
		new File(path).setReadable(true, false);
	}

	/**
	 * This app's PackageInfo; on failure an empty one with default fields, so it never returns
	 * null.
	 */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			return new PackageInfo();
		}
	}

	/** The device's Android id. */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** Sizes the list to the sum of its rows, so that it can sit inside a ScrollView. */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Rows are measured at their natural size, not held to the list's width.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// This adds one divider between each pair of rows: 3 rows of 120 px with a 2 px divider
		// give 364.
		params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * Converts a Baidu (bd09) location into the coordinates the shops are stored in (gcj02).
	 */
	public static BDLocation offsetLocation(BDLocation location) {
		// These offsets are the ones toBaiduLatLng adds back at the end; the input location is not
		// changed.
		double x = location.getLongitude() - 0.0065;
		double y = location.getLatitude() - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		BDLocation result = new BDLocation();
		result.setLongitude(z * Math.cos(theta));
		result.setLatitude(z * Math.sin(theta));
		return result;
	}

	/** Converts stored (gcj02) coordinates into a Baidu map point (bd09). */
	public static LatLng toBaiduLatLng(double latitude, double longitude) {
		double x = longitude, y = latitude;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		// This reverses offsetLocation: the same correction terms with the opposite sign, then the
		// offsets added back.
		return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}

	/**
	 * The distance from the current (Baidu) location to the shop, as "850m" or "3.2km"; empty when
	 * either is unknown.
	 */
	public static String getDistanceText(BDLocation location, EShop shop) {
		if (location == null || shop == null) {
			return "";
		}
		// The current location is brought into the shops' coordinate system before the two are
		// compared.
		BDLocation here = offsetLocation(location);
		double lat1 = Math.toRadians(here.getLatitude());
		double lat2 = Math.toRadians(shop.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(shop.longitude - here.getLongitude());
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// This is the haversine distance on a sphere of radius 6378137 m; 0.01° of latitude comes
		// to about 1113 m, shown as "1.1km".
		double meters = 6378137.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		if (meters < 1000) {
			return Math.round(meters) + "m";
		}
		return String.format("%.1fkm", meters / 1000);
	}

	/** Keeps one scan result per SSID, the one with the strongest signal. */
	public static List<ScanResult> filterUniqueWifi(List<ScanResult> results) {
		LinkedHashMap<String, ScanResult> unique = new LinkedHashMap<String, ScanResult>();
		if (results != null) {
			for (ScanResult r : results) {
				ScanResult kept = unique.get(r.SSID);
				// A higher level means a stronger signal: -40 beats -70; replacing an entry keeps
				// the SSID's first-seen position.
				if (kept == null || r.level > kept.level) {
					unique.put(r.SSID, r);
				}
			}
		}
		return new ArrayList<ScanResult>(unique.values());
	}

	/** The verification code in an SMS text: its first run of 4 to 8 digits, or null. */
	public static String extractNumber(String body) {
		if (body == null) {
			return null;
		}
		// The lookarounds stop it matching part of a longer number: "123456789" gives null, not
		// its first 8 digits.
		Matcher m = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)").matcher(body);
		return m.find() ? m.group() : null;
	}

	/** Opens the dialler with the number filled in. */
	public static void callPhone(Activity activity, String phone) {
		// ACTION_DIAL only fills in the number; the user still has to press call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		activity.startActivity(intent);
	}

	/**
	 * Loads the goods by id ("good_info") and opens GoodsDetailActivity with them as
	 * "goods_detail".
	 */
	public static void openGoodsDetail(String goodsId, Activity activity) {
		HttpUtil.callApi(activity, true, new GoodsOpenCallback(activity), "good_info", goodsId);
	}

	/**
	 * Loads the shop's index ("eshop_index" with the shop id) and opens EshopIndexActivity with the
	 * reply as "eshop".
	 */
	public static void openEshop(Context context, String shopId) {
		// context must be an Activity, or this cast throws.
		Activity activity = (Activity) context;
		HttpUtil.callApi(activity, true, new EshopOpenCallback(activity), "eshop_index", shopId);
	}
}

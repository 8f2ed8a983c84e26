// Stand-in for the app update library: asks the update address for the newest version and offers it.
package updater.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import common.util.io.stream.StreamUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stand-in for the app update library. checkUpdate reads the update address, a JSON object
 * {versionCode, versionName, url, updateMessage}, off the main thread. A versionCode higher than the
 * installed one is offered in a dialog whose OK downloads the package into the app's files, showing
 * the percentage in the text view of the given progress layout, and then starts the install intent.
 * Otherwise, when asked to tell the user, a Toast says so.
 */
public class UpdateChecker {
	private final Activity activity;
	private final String url;
	private final int layoutId;
	private final int textId;

	public UpdateChecker(Activity activity, String url, int layoutId, int textId) {
		this.activity = activity;
		this.url = url;
		this.layoutId = layoutId;
		this.textId = textId;
	}

	/** @param versionCode the installed version; @param showResult whether to tell the user */
	public void checkUpdate(final int versionCode, final boolean showResult) {
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... params) {
				try {
					return new JSONObject(StreamUtil.readString(new URL(url).openStream()));
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject info) {
				if (info != null && info.optInt("versionCode") > versionCode) {
					offer(info);
				} else if (showResult) {
					Toast.makeText(activity, info == null ? "检查更新失败" : "已是最新版本", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	private void offer(final JSONObject info) {
		new AlertDialog.Builder(activity).setTitle("发现新版本 " + info.optString("versionName"))
				.setMessage(info.optString("updateMessage"))
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						download(info.optString("url"));
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void download(String apkUrl) {
		View view = View.inflate(activity, layoutId, null);
		final TextView progress = (TextView) view.findViewById(textId);
		final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).show();
		new AsyncTask<String, Integer, File>() {
			@Override
			protected File doInBackground(String... urls) {
				try {
					URLConnection conn = new URL(urls[0]).openConnection();
					int total = conn.getContentLength();
					String path = conn.getURL().getPath();
					File file = new File(activity.getFilesDir(), path.substring(path.lastIndexOf('/') + 1));
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[4096];
					long count = 0;
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						count += n;
						if (total > 0)
							publishProgress((int) (count * 100 / total));
					}
					out.close();
					in.close();
					return file;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				progress.setText(values[0] + "%");
			}

			@Override
			protected void onPostExecute(File file) {
				dialog.dismiss();
				if (file == null) {
					Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				activity.startActivity(intent);
			}
		}.execute(apkUrl);
	}
}

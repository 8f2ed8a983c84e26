// Stand-in for the app update library: finds no update, without network.
package updater.core;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the app update library. It does not go to the network: a check always finds no
 * newer version and, when asked to tell the user, shows a "已是最新版本" Toast. The update
 * address, and the layout and text view for a download's progress, are not needed here.
 */
public class UpdateChecker {
	private final Activity activity;

	public UpdateChecker(Activity activity, String url, int layoutId, int textId) {
		this.activity = activity;
	}

	/** @param versionCode the installed version; @param showResult whether to tell the user */
	public void checkUpdate(int versionCode, boolean showResult) {
		if (showResult)
			Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
	}
}

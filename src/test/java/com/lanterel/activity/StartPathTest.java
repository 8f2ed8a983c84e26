package com.lanterel.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cytadex.woxiang.R;
import com.lanterel.activity.index.GuideActivity;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.index.LeftSliderLayout;
import com.lanterel.activity.index.WelcomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start path as a new user meets it: splash, the guide tapped through, then the home with
 * the shop street tab showing shops and goods from the API server, and its drawer. Each screen is
 * drawn to target/screens/ and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPathTest extends JobTestBase {

	/**
	 * The native runtime's NIO buffer helpers are first used here, on the main thread: when the
	 * app's own image threads reached them first, the JVM now and then aborted ("Class not found:
	 * java/nio/FloatBuffer") or hung.
	 */
	@Before
	public void nativeBuffersOnMainThread() {
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
	}

	@Test
	public void startShowsServerData() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shot(welcome, "1-welcome");
		// Advances the main looper's clock by three seconds, so the splash's delayed work runs and
		// the guide is started before it is looked for.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		GuideActivity guide = next(welcome, GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Pages 0 to 2 are set in turn, and idling after each lets the pager lay out that page
		// before it is drawn.
		for (int page = 0; page < 3; page++) {
			pager.setCurrentItem(page);
			ShadowLooper.idleMainLooper();
			shot(guide, "2-guide-" + (page + 1));
		}
		guide.findViewById(R.id.textView).performClick();
		IndexActivity index = next(guide, IndexActivity.class);
		index.findViewById(R.id.bottombar_shopstreet).performClick();
		List<String> names = seedNames();
		// The shop street counts as shown once any text on screen equals a seed shop or goods
		// name.
		boolean shown = waitFor(() -> {
			for (String text : texts(index)) {
				if (names.contains(text)) {
					return true;
				}
			}
			return false;
		}, 30);
		// The screen is saved before the assertion, so it is there to look at when the data did
		// not come.
		shot(index, "3-index");
		assertTrue("the shop street shows a shop or goods of the API server", shown);
		index.findViewById(R.id.openButton).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		shot(index, "4-drawer");
		assertTrue(((LeftSliderLayout) index.findViewById(R.id.main_slider_layout)).isOpen());
	}

	/** Shop and goods names in the API server's seed data. */
	static List<String> seedNames() throws Exception {
		// Read relative to the working directory; getJSONArray throws when the seed lacks "shops"
		// or "goods".
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8"));
		List<String> names = new ArrayList<String>();
		for (String key : new String[] { "shops", "goods" }) {
			JSONArray rows = seed.getJSONArray(key);
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				// Goods rows are named by goods_name, shop rows by name.
				names.add(row.optString(row.has("goods_name") ? "goods_name" : "name"));
			}
		}
		return names;
	}


	/** Draws the activity's window to target/screens/NAME.png and prints the texts it shows. */
	static void shot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The window must be laid out first: a width or height of 0 makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("SCREEN " + name + ": " + texts(root));
	}
}

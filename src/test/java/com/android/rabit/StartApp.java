/*
 * Drives the pager's home page through two states: first its fields list, then its circles list
 * after the circles button is clicked. Each time it waits until that list's adapter has rows
 * before drawing the whole window. Both drawings go into one ARGB bitmap twice the window's
 * height, with the second shifted down by one window height. The bitmap is saved as start.png in
 * the directory named by the buildDir system property, or in target when that property is unset.
 * The views are then read back and printed: each tab of the bar with its selected state, then
 * every row of both lists.
 */
package com.android.rabit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.rabit.android_paimai.MainActivity;
import com.android.rabit.android_paimai.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: launches MainActivity on the backend stand-in, writes a screenshot of the home tab (its pictures loaded from the stand-in) and prints what it shows. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		MainActivity main = start(MainActivity.class);
		ViewPager pager = (ViewPager) main.findViewById(R.id.my_viewpage);
		View home = pager.getChildAt(0);
		ListView fields = (ListView) home.findViewById(R.id.mylist_paimai), circles = (ListView) home.findViewById(R.id.mylist_quanzi);
		waitFor(() -> fields.getAdapter().getCount() > 0);
		ViewGroup banner = (ViewGroup) home.findViewById(R.id.layout_image);
		// The wait also covers the banner's first image, so the first drawing is not taken before
		// that image is set.
		waitFor(() -> banner.getChildCount() > 0 && picture((ImageView) banner.getChildAt(0)) != null);
		settle();
		View decor = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight() * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		decor.draw(canvas);
		home.findViewById(R.id.btn_quanzi).performClick();
		waitFor(() -> circles.getAdapter().getCount() > 0);
		settle();
		canvas.translate(0, decor.getHeight());
		decor.draw(canvas);
		File png = new File(System.getProperty("buildDir", "target"), "start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The tab bar is taken as the third child of the pager's parent, and each tab must hold
		// its icon first and its label second; a layout that changes this order breaks these
		// casts.
		ViewGroup bar = (ViewGroup) ((ViewGroup) pager.getParent()).getChildAt(2);
		for (int i = 0; i < bar.getChildCount(); i++) {
			ViewGroup tab = (ViewGroup) bar.getChildAt(i);
			System.out.println("tab " + ((TextView) tab.getChildAt(1)).getText() + (tab.getChildAt(0).isSelected() ? " (selected)" : ""));
		}
		print("home: fields", fields);
		print("home: circles", circles);
		System.out.println("screenshot (fields above, circles below): " + png.getAbsolutePath());
	}

	private static void print(String what, ListView list) {
		System.out.println(what);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter with no recycled view, so this prints the
			// adapter's data, not what happens to be on screen.
			View row = list.getAdapter().getView(i, null, list);
			System.out.println("  " + ((TextView) row.findViewById(R.id.txt_1)).getText() + " | " + ((TextView) row.findViewById(R.id.txt_2)).getText());
		}
	}
}

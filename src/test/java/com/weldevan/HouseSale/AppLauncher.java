package com.weldevan.HouseSale;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's start of the app (not part of the test run): MyAppliction and
 * MainActivity under Robolectric against the server replacement, then a
 * screenshot of the first screen once its house list has loaded.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class AppLauncher extends AppTestBase {
	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		final ListView list = (ListView) activity.findViewById(R.id.HouseInfo_listview);
		// The count includes the banner header and the load-more footer, so more than two means
		// house rows have arrived.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		View root = activity.getWindow().getDecorView();
		// setupActivity has laid the decor view out, so its size follows the 360dp by 780dp
		// qualifiers.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the run's working directory.
		File file = new File("target/screenshot.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot of the first screen: " + file.getAbsolutePath());
	}
}

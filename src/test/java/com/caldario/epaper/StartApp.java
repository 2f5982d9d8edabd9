package com.caldario.epaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldario.apiserver.ApiServer;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import cn.gardario.evalserver.EvalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app for a person to look at (README), not a test: its name keeps it out of the test
 * run. It starts the API server stand-in with the sample data of stubs/sample-data where the app's
 * setting points, and the evaluation server stand-in; signs in user 10001; launches the app
 * (EApplication and MainActivity) under Robolectric; then, for each tab, prints the texts on the
 * screen and writes the screen to target/start-tab1.png .. start-tab3.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		ApiServer api = new ApiServer(new File("stubs/sample-data")).start(URI.create(AppConfig.getBaseUrl()).getPort());
		EvalServer eval = new EvalServer();
		eval.start();
		System.setProperty("epaper.user.id", "10001");
		System.setProperty("epaper.user.name", "李明");
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			int[] tabs = {R.id.main_tab1, R.id.main_tab2, R.id.main_tab3};
			for (int i = 0; i < tabs.length; i++) {
				activity.findViewById(tabs[i]).performClick();
				// the answers come on other threads: let them arrive
				for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
					shadowOf(Looper.getMainLooper()).idle();
				}
				View screen = activity.getWindow().getDecorView();
				System.out.println("== tab " + (i + 1));
				printTexts(screen);
				Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
				screen.draw(new Canvas(bitmap));
				File png = new File("target/start-tab" + (i + 1) + ".png");
				try (FileOutputStream out = new FileOutputStream(png)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				System.out.println("screen: " + png.getAbsolutePath());
			}
		} finally {
			System.clearProperty("epaper.user.id");
			System.clearProperty("epaper.user.name");
			eval.stop();
			api.stop();
		}
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

/*
 * Launches the app the way the launcher would: resolves the package's launch intent, builds
 * whichever activity the manifest names, checks that its four buttons are shown, laid out and
 * clickable, then draws the window into a PNG.
 */
package com.solvenix.beautyeditor;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solvenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The app's start: the launcher activity of the manifest, launched as Android does; its screen
 * is written to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void launcherShowsItsFourButtons() throws Exception
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.solvenix");
		assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get();

		for (int id : new int[] { R.id.img_camera, R.id.img_gallery, R.id.imagemyimg,
				R.id.imagerate })
		{
			View button = activity.findViewById(id);
			// A width above zero shows that layout really ran, not only inflation.
			assertTrue(button.isShown() && button.getWidth() > 0 && button.hasOnClickListeners());
		}

		View screen = activity.getWindow().getDecorView();
		Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(png));
		// The target folder must already exist, since FileOutputStream does not create it; PNG
		// ignores the quality value.
		try (FileOutputStream out = new FileOutputStream("target/launcher.png"))
		{
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

/*
 * Robolectric tests that drive BlemishActivity through its views. Each test opens it on a saved
 * copy of a test face, clicks controls or taps the image, and compares what the view renders with
 * the input bitmap. The last test goes through FaceTuneEditor, checking the result code, the saved
 * file, and that the editor shows the returned image.
 */
package com.solvenix.beautyeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.solvenix.R;
import com.solvenix.beautylib.ImageViewSpotSingleTap;
import com.solvenix.beautylib.ImageViewSpotSingleTap.TouchMode;

import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BlemishActivityTest
{
	/**
	 * The tests expect the view to render exactly this bitmap before any edit.
	 */
	private final Bitmap input = TestSupport.face(200, 150);
	private BlemishActivity activity;
	private ImageViewSpotSingleTap view;

	private void open(Intent intent)
	{
		// AsyncTasks run inline on the calling thread, so background work started during setup or
		// by a click is done before the next line.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// setup takes the activity through creation to a resumed, visible state.
		activity = Robolectric.buildActivity(BlemishActivity.class, intent).setup().get();
		view = (ImageViewSpotSingleTap) activity.findViewById(R.id.faceDetection);
	}

	private void open() throws Exception
	{
		File file = TestSupport.save(input, File.createTempFile("face", ".png"));
		open(new Intent().putExtra("imagePath", file.getPath()));
	}

	private Bitmap shown()
	{
		return ((IBitmapDrawable) view.getDrawable()).getBitmap();
	}

	private void click(int id)
	{
		activity.findViewById(id).performClick();
		TestSupport.idle();
	}

	@Test
	public void autoDenoisesTheImageOnceAndNoImageCloses() throws Exception
	{
		open();
		click(R.id.txtAuto);
		Bitmap denoised = shown();
		assertFalse(denoised.sameAs(input));

		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		click(R.id.txtAuto);
		// The very same bitmap object, not merely an equal one: the second Auto leaves the image
		// as it was.
		assertSame(denoised, shown());

		// With no imagePath extra, the activity finishes itself during setup.
		open(new Intent());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aManualTapPutsASpotThatUndoTakesOffAndZoomPansInstead() throws Exception
	{
		open();
		click(R.id.txtManual);
		// sizeLayou4 picks the brush size that gives the 25-pixel spot checked below.
		click(R.id.sizeLayou4);
		Bitmap plain = TestSupport.render(view);
		assertTrue(plain.sameAs(input));

		TestSupport.tap(view, 100, 75);
		Bitmap spotted = TestSupport.render(view);
		// The spot covers x 88 to 112 and y 63 to 87 around the tap, so the two checks below fall
		// just outside it.
		assertTrue(spotted.getPixel(100, 75) != plain.getPixel(100, 75));
		// A 25 pixel spot: nothing changes 13 pixels away.
		assertEquals(plain.getPixel(114, 75), spotted.getPixel(114, 75));
		assertEquals(plain.getPixel(100, 61), spotted.getPixel(100, 61));

		// A quick second tap, within Android's double-tap time, is another spot.
		ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
		TestSupport.tap(view, 60, 75);
		assertTrue(TestSupport.render(view).getPixel(60, 75) != plain.getPixel(60, 75));
		// Undo takes off the newest spot first, returning to spotted, and then the older one,
		// returning to plain.
		click(R.id.undoLayout);
		assertTrue(TestSupport.render(view).sameAs(spotted));
		click(R.id.undoLayout);
		assertTrue(TestSupport.render(view).sameAs(plain));

		click(R.id.zoomView);
		assertEquals(TouchMode.IMAGE, view.getDrawMode());
		// In IMAGE mode a tap adds no spot.
		TestSupport.tap(view, 100, 75);
		assertTrue(TestSupport.render(view).sameAs(plain));

		click(R.id.zoomView);
		// Back in DRAW mode, the same tap gives exactly the pixels of the first spot.
		TestSupport.tap(view, 100, 75);
		assertTrue(TestSupport.render(view).sameAs(spotted));
	}

	@Test
	public void holdingBeforeAfterShowsTheOriginal() throws Exception
	{
		open();
		click(R.id.txtAuto);
		Bitmap edited = TestSupport.render(view);
		View control = activity.findViewById(R.id.beforeAfterLayout);

		// Pressing the before/after control shows the original; releasing it restores the edit
		// with its spots.
		control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(TestSupport.render(view).sameAs(input));
		control.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(TestSupport.render(view).sameAs(edited));
	}

	@Test
	public void doneHandsTheSpottedImageBackToTheEditor() throws Exception
	{
		// A portrait image, shown at 320x427: taller than the room between the bars.
		FaceTuneEditor editor = TestSupport.openEditorOnFace(240, 320);
		editor.findViewById(R.id.layoutBlemish).performClick();
		// Reusing the editor's own start intent gives the tool the same extras FaceTuneEditor
		// sends.
		Intent started = shadowOf(editor).getNextStartedActivity();
		open(started);
		click(R.id.txtManual);
		TestSupport.tap(view, 160, 213);
		Bitmap spotted = TestSupport.render(view);

		click(R.id.blemishDone);
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(300, shadow.getResultCode());
		String path = shadow.getResultIntent().getData().getPath();
		// The result goes to the temp folder, not the gallery's saved folder.
		assertEquals(new File(Utils.TEMP_FOLDER_NAME), new File(path).getParentFile());
		Bitmap result = BitmapFactory.decodeFile(path);
		// 240x320 scaled to width 320 gives 320 * 320 / 240 = 426.7, rounded to 427.
		assertEquals(320, result.getWidth());
		assertEquals(427, result.getHeight());
		assertTrue(result.sameAs(spotted));

		// The result is fed back just as the editor would receive it, and the editor then shows
		// the spotted image.
		shadowOf(editor).receiveResult(started, 300, shadow.getResultIntent());
		assertTrue(TestSupport.shown((ImageView) editor.findViewById(R.id.editor_image_view))
				.sameAs(spotted));
	}
}

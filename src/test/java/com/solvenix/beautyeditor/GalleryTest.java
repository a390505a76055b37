/*
 * Follows saved images from SaveActivity into Utils.FOLDER_NAME and on through
 * Gallery_GridActivity and DisplayImage, using the TestSupport editor and fake media store. Each
 * step builds the next activity from the intent the previous one started, so the order of taps and
 * of getNextStartedActivity calls matters.
 */
package com.solvenix.beautyeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.solvenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	private final File folder = new File(Utils.FOLDER_NAME);

	/** The file that a share chooser started by the activity sends. */
	private static String shared(Activity activity)
	{
		// Share is expected to start a chooser wrapping an ACTION_SEND intent; this takes that
		// started activity off the queue, so it must be called right after the share tap.
		Intent send = shadowOf(activity).getNextStartedActivity()
				.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
	}

	private static GridView grid()
	{
		// A new activity on each call, so the grid re-reads the folder and reflects files added or
		// deleted since.
		return (GridView) Robolectric.buildActivity(Gallery_GridActivity.class).setup().get()
				.findViewById(R.id.gridview);
	}

	@Test
	public void saveWritesTheEditedImageAndShareSendsIt() throws Exception
	{
		FaceTuneEditor editor = TestSupport.openEditorOnFace(320, 240);
		editor.findViewById(R.id.facetuneditor_done_btn).performClick();
		Activity save = Robolectric.buildActivity(SaveActivity.class,
				shadowOf(editor).getNextStartedActivity()).setup().get();
		save.findViewById(R.id.save_btn).performClick();
		// The saved file is found through the paths handed to the media scanner; it must lie
		// directly in the gallery folder and match the edited image pixel for pixel.
		String path = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
		assertEquals(folder, new File(path).getParentFile());
		assertTrue(BitmapFactory.decodeFile(path).sameAs(Utils.edit_bitmap));

		save.findViewById(R.id.share_btn).performClick();
		assertEquals(path, shared(save));
	}

	@Test
	public void theGridShowsTheSavedImagesAndDisplayPagesSharesAndDeletes() throws Exception
	{
		TestSupport.MediaStoreFake media = TestSupport.mediaStore();
		TestSupport.delete(folder);
		assertEquals(0, grid().getCount());

		// Three images in the folder itself and one in its temp subfolder; the grid must list only
		// the three.
		for (String name : new String[] { "a.png", "b.png", "c.png", "temp/d.png" })
			media.add(TestSupport.save(TestSupport.face(640, 32), new File(folder, name)).getPath());
		GridView grid = grid();
		assertEquals(3, grid.getChildCount());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(1, Utils.position);
		Intent open = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
		DisplayImage display = Robolectric.buildActivity(DisplayImage.class, open).setup().get();
		assertEquals(1, ((ViewPager) display.findViewById(R.id.displayimage)).getCurrentItem());
		// The third image, 640 pixels wide, is shown in the pager at 320.
		assertEquals(320, TestSupport.shown(display.images.get(2)).getWidth());

		File second = new File(folder, "b.png");
		display.findViewById(R.id.share_icon).performClick();
		assertEquals(second.getPath(), shared(display));

		// Delete must remove both the file and its media row, finish, and reopen the grid, which
		// then lists two.
		display.findViewById(R.id.delete_icon).performClick();
		assertFalse(second.exists());
		assertFalse(media.rows.containsValue(second.getPath()));
		assertTrue(display.isFinishing());
		assertEquals(Gallery_GridActivity.class.getName(),
				shadowOf(display).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, grid().getChildCount());

		// Opened with no intent, DisplayImage's back must still return to the grid, clearing the
		// activities above it.
		display = Robolectric.buildActivity(DisplayImage.class).setup().get();
		display.findViewById(R.id.back).performClick();
		Intent back = shadowOf(display).getNextStartedActivity();
		assertEquals(Gallery_GridActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}

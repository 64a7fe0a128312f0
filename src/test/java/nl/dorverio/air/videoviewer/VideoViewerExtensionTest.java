/*
 * Drives VideoViewerExtension the way the AIR runtime would: each test gets a new context bound to
 * a plain activity, and both are disposed afterwards. openVideoWithURL must turn its one argument
 * into a view intent for a video player. It must return false when it gets no argument or when no
 * activity resolves the intent. A subclass of the test activity checks that creating it runs its
 * test() hook.
 */
package nl.dorverio.air.videoviewer;

import static nl.dorverio.air.AirRuntimeExample.call;
import static nl.dorverio.air.AirRuntimeExample.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;

import nl.dorverio.air.AirRuntimeExample;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoViewerExtensionTest {
	private final VideoViewerExtension extension = new VideoViewerExtension();
	private FREContext context;

	@Before
	public void start() {
		context = AirRuntimeExample.start(extension, Robolectric.buildActivity(Activity.class).setup().get());
	}

	@After
	public void stop() {
		context.dispose();
		extension.dispose();
	}

	@Test
	public void openVideoWithURLHandsTheURLToAVideoPlayer() throws Exception {
		assertTrue(call(context, "openVideoWithURL", "http://127.0.0.1/clip.mp4"));

		Intent intent = nextIntent();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The URL becomes the intent's data unchanged, with video/mp4 as its type.
		assertEquals("http://127.0.0.1/clip.mp4", intent.getDataString());
		assertEquals("video/mp4", intent.getType());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void openVideoWithURLFailsWithoutArgumentOrPlayer() throws Exception {
		assertFalse(call(context, "openVideoWithURL"));

		// From here Robolectric refuses intents that no activity resolves, which stands for a
		// device with no video player.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertFalse(call(context, "openVideoWithURL", "http://127.0.0.1/clip.mp4"));
	}

	public static class HookedTestActivity extends nl.dorverio.air.videoviewer.test.MainTestActivity {
		/**
		 * Static, so the test can read it after Robolectric builds the activity; nothing resets
		 * it.
		 */
		static boolean ran;

		@Override
		protected void test() {
			ran = true;
		}
	}

	@Test
	public void testActivityRunsItsHookWhenCreated() {
		Robolectric.buildActivity(HookedTestActivity.class).setup();
		assertTrue(HookedTestActivity.ran);
	}
}

/*
 * Drives PDFViewerExtension under Robolectric the way the AIR runtime would. Each test gets a
 * fresh context bound to a plain activity, calls extension functions by name with string
 * arguments, then launches the activity the call started and checks its views, its dialogs and the
 * intent it hands on. Downloads come from a loopback HttpServer that serves fixed PDF bytes, and
 * viewer intents are checked by reading their content URI back. stop() puts back the localization
 * strings, the enabled orientations and FileProvider's root cache after every test, so no test
 * sees another's state.
 */
package nl.dorverio.air.pdfviewer;

import static nl.dorverio.air.AirRuntimeExample.call;
import static nl.dorverio.air.AirRuntimeExample.launch;
import static nl.dorverio.air.AirRuntimeExample.nextIntent;
import static nl.dorverio.air.AirRuntimeExample.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.adobe.fre.FREContext;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;

import nl.dorverio.air.AirRuntimeExample;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class PDFViewerExtensionTest {
	/**
	 * The eight arguments of setWebViewerLocalizationStrings in the order the first test maps
	 * them: 0 close label, 1 close question, 2 and 3 yes and no, 4 ok label, 5 general error, 6
	 * loading text, 7 PDF error.
	 */
	private static final String[] STRINGS = {"Sluiten", "Weet u het zeker?", "Ja", "Nee", "Ok", "Fout!", "Laden...", "PDF fout!"};
	/**
	 * A header and an end marker; the bytes a viewer reads are compared with these byte for byte.
	 */
	private static final byte[] PDF = "%PDF-1.4\n%%EOF\n".getBytes();

	private final PDFViewerExtension extension = new PDFViewerExtension();
	private FREContext context;
	/**
	 * Null unless the test called serve(); stop() shuts it down then.
	 */
	private HttpServer server;

	@Before
	public void start() {
		context = AirRuntimeExample.start(extension, Robolectric.buildActivity(Activity.class).setup().get());
	}

	@After
	public void stop() throws Exception {
		// Runs before dispose, while the context still takes calls, so an orientation set by this
		// test does not carry into web activities opened by later tests.
		call(context, "setEnabledOrientations", "both");
		context.dispose();
		extension.dispose();
		resetStrings();
		if (server != null)
			server.stop(0);
		// FileProvider keeps the files directory of the first test; each test has its own.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		// The cache is a private static field, so access must be allowed before get(null) can read
		// it.
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
	}

	/**
	 * Nulls every public field of the strings function, the state before
	 * setWebViewerLocalizationStrings is called. Each such field must be static and non-final, or
	 * set throws. MainTestActivityTest uses this too.
	 */
	public static void resetStrings() throws IllegalAccessException {
		for (Field field : PDFViewerLocalizationStringsFunction.class.getFields())
			field.set(null, null);
	}

	public static View view(Activity activity, String id) {
		// Resolves a "type.name" id such as "id.closeButton" through the extension context's
		// lookup, against the given activity's resources.
		return activity.findViewById(PDFViewerExtensionContext.getFREContentResourceId(id, activity));
	}

	public static String text(Activity activity, String id) {
		// Throws ClassCastException if the id names a view that is not a TextView.
		return ((TextView) view(activity, id)).getText().toString();
	}

	private Activity open(String function, String url, String title) throws Exception {
		// The function must return true and start an intent; if none was started, launch fails on
		// the null intent.
		assertTrue(call(context, function, url, title));
		return launch(nextIntent());
	}

	/** Clicks a dialog button and lets the main looper run what the click posts. */
	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Checks that a PDF viewer may read the intent's file, and reads it as the viewer would. */
	private static byte[] readAsViewer(Intent viewer) throws Exception {
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		assertTrue((viewer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The read grant is what lets a viewer in another app open the content URI that the scheme
		// check below requires.
		assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertEquals("content", viewer.getData().getScheme());
		return read(viewer.getData());
	}

	/** Runs the app as one that targets a current platform, which refuses world-readable files. */
	private static void targetCurrentPlatform() {
		// Must run before the call under test, since it only changes the ApplicationInfo that the
		// extension reads from then on.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
	}

	private String serve() throws Exception {
		// Port 0 lets the system pick a free loopback port, which is read back below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Only paths under /menu.pdf have a handler; HttpServer answers others, such as
		// /missing.pdf, with 404.
		server.createContext("/menu.pdf", exchange -> {
			exchange.sendResponseHeaders(200, PDF.length);
			exchange.getResponseBody().write(PDF);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@Test
	public void localizationStringsAreStoredFromEightArguments() throws Exception {
		assertTrue(call(context, "setWebViewerLocalizationStrings", STRINGS));
		assertArrayEquals(STRINGS, new String[] {PDFViewerLocalizationStringsFunction.closeButtonLabel,
				PDFViewerLocalizationStringsFunction.closeMessage, PDFViewerLocalizationStringsFunction.localizedYesLabel,
				PDFViewerLocalizationStringsFunction.localizedNoLabel, PDFViewerLocalizationStringsFunction.localizedOkLabel,
				PDFViewerLocalizationStringsFunction.generalErrorMessage, PDFViewerLocalizationStringsFunction.pdfLoadingText,
				PDFViewerLocalizationStringsFunction.pdfErrorMessage});
	}

	@Test
	public void wrongArgumentCountsReturnFalse() throws Exception {
		// Each function gets fewer arguments than it takes: one instead of eight, none instead of
		// one, one instead of two. Each must return false, store nothing and start no intent.
		assertFalse(call(context, "setWebViewerLocalizationStrings", "Sluiten"));
		assertNull(PDFViewerLocalizationStringsFunction.closeButtonLabel);
		assertFalse(call(context, "setEnabledOrientations"));
		assertFalse(call(context, "openFileWithURL", "http://127.0.0.1/"));
		assertFalse(call(context, "openPDFWithURL", "http://127.0.0.1/menu.pdf"));
		assertFalse(call(context, "openLocalPDFWithURL", "/tmp/menu.pdf"));
		assertNull(nextIntent());
	}

	@Test
	public void openFileWithURLShowsThePageAndAsksBeforeClosing() throws Exception {
		call(context, "setWebViewerLocalizationStrings", STRINGS);
		Activity web = open("openFileWithURL", "http://127.0.0.1/shop", "Shop");

		// The title and the URL come from the call's arguments; the close label is STRINGS[0].
		assertEquals("Shop", text(web, "id.titleTextView"));
		WebView webView = (WebView) view(web, "id.webView");
		assertEquals("http://127.0.0.1/shop", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertTrue(shadowOf(webView).getWebViewClient() != null);
		assertEquals("Sluiten", text(web, "id.closeButton"));

		view(web, "id.closeButton").performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The question is STRINGS[1]; the negative button leaves the page open.
		assertEquals("Weet u het zeker?", shadowOf(dialog).getMessage().toString());
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(web.isFinishing());

		// The back key goes through the same question, and the positive button finishes the page.
		web.onBackPressed();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(web.isFinishing());
	}

	@Test
	public void webActivityClosesAtOnceWithoutCloseStringsOrWithAnEmptyMessage() throws Exception {
		Activity web = open("openFileWithURL", "http://127.0.0.1/shop", "Shop");
		// With no strings set, the close button is hidden and back finishes at once.
		assertEquals(View.GONE, view(web, "id.closeButton").getVisibility());
		web.onBackPressed();
		assertTrue(web.isFinishing());

		String[] emptyMessage = STRINGS.clone();
		// An empty close question skips the dialog, so the click finishes the page with no dialog
		// ever shown.
		emptyMessage[1] = "";
		call(context, "setWebViewerLocalizationStrings", emptyMessage);
		web = open("openFileWithURL", "http://127.0.0.1/shop", "Shop");
		view(web, "id.closeButton").performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(web.isFinishing());
	}

	@Test
	public void enabledOrientationsApplyToTheOpenAndLaterWebActivity() throws Exception {
		Activity web = open("openFileWithURL", "http://127.0.0.1/shop", "Shop");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, web.getRequestedOrientation());

		assertTrue(call(context, "setEnabledOrientations", "portrait"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.getRequestedOrientation());
		assertTrue(call(context, "setEnabledOrientations", "landscape"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());

		// The display rotation at the time of the call picks the reverse variants: 180 with
		// landscape gives reverse landscape, 270 with portrait gives reverse portrait.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_180);
		call(context, "setEnabledOrientations", "landscape");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, web.getRequestedOrientation());
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
		call(context, "setEnabledOrientations", "portrait");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, web.getRequestedOrientation());

		call(context, "setEnabledOrientations", "landscape");
		// A web activity opened afterwards takes the landscape setting; the rotation is still 270,
		// yet it gets plain landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, open("openFileWithURL", "http://127.0.0.1/", "Later").getRequestedOrientation());
	}

	@Test
	public void disposeForgetsTheOpenWebActivity() throws Exception {
		Activity web = open("openFileWithURL", "http://127.0.0.1/shop", "Shop");
		// After dispose, the open activity is no longer the active instance, so later orientation
		// calls leave it at the sensor default.
		context.dispose();
		assertNull(WebActivity.getActiveInstance());
		call(context, "setEnabledOrientations", "landscape");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, web.getRequestedOrientation());
	}

	@Test
	public void openPDFWithURLDownloadsThePDFAndHandsItToAViewer() throws Exception {
		targetCurrentPlatform();
		// launch waits up to 20 seconds for the download activity to finish or show a dialog, so
		// the asserts below see the end state.
		Activity download = open("openPDFWithURL", serve() + "menu.pdf", "Menu");

		assertEquals("Menu", text(download, "id.titleTextView"));
		// No strings are set, so the loading text is the app's own resource.
		assertEquals(download.getString(R.string.pdfviewer_loading_text), text(download, "id.loadTextView"));
		assertTrue(download.isFinishing());
		assertArrayEquals(PDF, readAsViewer(nextIntent()));
	}

	@Test
	public void failedDownloadShowsTheGeneralErrorAndOkCloses() throws Exception {
		// The server has no handler for this path, so the download fails.
		String url = serve() + "missing.pdf";
		Activity download = open("openPDFWithURL", url, "Menu");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With no strings set, the message and the button text are defaults; after the strings are
		// set, STRINGS[5], STRINGS[4] and STRINGS[6] take their place.
		assertEquals("The file could not be loaded.", shadowOf(dialog).getMessage().toString());
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(download.isFinishing());

		// Clears the first dialog, so getLatestAlertDialog below returns the one from the second
		// download.
		ShadowAlertDialog.reset();
		call(context, "setWebViewerLocalizationStrings", STRINGS);
		download = open("openPDFWithURL", url, "Menu");
		assertEquals("Laden...", text(download, "id.loadTextView"));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Fout!", shadowOf(dialog).getMessage().toString());
		assertEquals("Ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void downloadWithoutAViewerShowsThePDFError() throws Exception {
		// Robolectric now refuses to start an intent that no activity resolves, which stands for
		// having no PDF viewer installed.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity download = open("openPDFWithURL", serve() + "menu.pdf", "Menu");
		assertEquals("No app to show PDF files is installed.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The activity stays open behind the error dialog instead of finishing.
		assertFalse(download.isFinishing());
	}

	@Test
	public void openLocalPDFWithURLHandsACopyToAViewer() throws Exception {
		targetCurrentPlatform();
		File source = File.createTempFile("menu", ".pdf");
		Files.write(source.toPath(), PDF);
		assertTrue(call(context, "openLocalPDFWithURL", source.getPath(), "Menu"));

		// readAsViewer needs a content URI, so the viewer does not get the temp file's path.
		assertArrayEquals(PDF, readAsViewer(nextIntent()));
	}

	@Test
	public void openLocalPDFWithURLFailsForAMissingFileOrWithoutAViewer() throws Exception {
		assertFalse(call(context, "openLocalPDFWithURL", "/no/such/menu.pdf", "Menu"));

		File source = File.createTempFile("menu", ".pdf");
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// This temp file exists but is empty, and no activity resolves a viewer intent, so the
		// call returns false.
		assertFalse(call(context, "openLocalPDFWithURL", source.getPath(), "Menu"));
	}
}

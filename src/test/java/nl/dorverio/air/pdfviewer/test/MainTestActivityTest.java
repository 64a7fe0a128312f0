/*
 * Starts MainTestActivity with no extension context and checks the two intents it sends. At setup
 * it sends a WebActivity intent, whose activity, once launched, shows the demo title, the close
 * label and the page. On testPDFViewer it sends a PDFDownloadActivity intent that carries the same
 * URL as its fileURL extra. The download activity is never launched, so no network is used.
 */
package nl.dorverio.air.pdfviewer.test;

import static nl.dorverio.air.AirRuntimeExample.nextIntent;
import static nl.dorverio.air.pdfviewer.PDFViewerExtensionTest.text;
import static nl.dorverio.air.pdfviewer.PDFViewerExtensionTest.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import nl.dorverio.air.AirRuntimeExample;
import nl.dorverio.air.pdfviewer.PDFDownloadActivity;
import nl.dorverio.air.pdfviewer.PDFViewerExtensionTest;
import nl.dorverio.air.pdfviewer.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTestActivityTest {
	/**
	 * Both the page the web activity loads and the download intent's fileURL extra must equal
	 * this.
	 */
	private static final String DEMO_URL = "http://www.cran.r-project.org/doc/manuals/R-intro.pdf";

	@After
	public void resetStrings() throws Exception {
		// MainTestActivity sets the static localization strings, so they are cleared for later
		// tests.
		PDFViewerExtensionTest.resetStrings();
	}

	@Test
	public void opensTheDemoPageWithDutchStrings() throws Exception {
		MainTestActivity app = Robolectric.buildActivity(MainTestActivity.class).setup().get();
		Intent intent = nextIntent();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());

		// No extension context is live: the web activity finds its views in the app's package.
		Activity web = AirRuntimeExample.launch(intent);
		assertEquals("Example Resort Shop", text(web, "id.titleTextView"));
		assertEquals("Sluiten", text(web, "id.closeButton"));
		assertEquals(DEMO_URL, shadowOf((WebView) view(web, "id.webView")).getLastLoadedUrl());

		app.testPDFViewer();
		intent = nextIntent();
		assertEquals(PDFDownloadActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(DEMO_URL, intent.getStringExtra("fileURL"));
	}
}

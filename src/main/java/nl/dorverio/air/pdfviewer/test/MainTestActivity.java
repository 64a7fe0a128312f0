/*
 * Manual test launcher that fills the static localization strings with Dutch sample text and then
 * opens WebActivity with a sample PDF URL and title. testPDFViewer sends the same kind of extras
 * through PDFDownloadActivity instead.
 */
package nl.dorverio.air.pdfviewer.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import nl.dorverio.air.pdfviewer.PDFDownloadActivity;
import nl.dorverio.air.pdfviewer.PDFViewerLocalizationStringsFunction;
import nl.dorverio.air.pdfviewer.WebActivity;

public class MainTestActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The strings must be set before the activity starts, because WebActivity.onCreate reads
		// them to decide on the close button and confirmation.
		setupTestLocalizeStrings();
		testCPShop();
	}
	
	protected void setupTestLocalizeStrings() {
		PDFViewerLocalizationStringsFunction.closeButtonLabel = "Sluiten";
		PDFViewerLocalizationStringsFunction.closeMessage = "Weet u het zeker?";
		PDFViewerLocalizationStringsFunction.localizedYesLabel = "Ja";
		PDFViewerLocalizationStringsFunction.localizedNoLabel = "Nee";
		PDFViewerLocalizationStringsFunction.localizedOkLabel = "Ok";
		PDFViewerLocalizationStringsFunction.generalErrorMessage = "Fout!";
		PDFViewerLocalizationStringsFunction.pdfLoadingText = "Laden...";
		PDFViewerLocalizationStringsFunction.pdfErrorMessage = "PDF fout!";
	}
	
	protected void testCPShop() {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("fileURL", "http://www.cran.r-project.org/doc/manuals/R-intro.pdf");
		intent.putExtra("fileTitle", "Example Resort Shop");
		startActivity(intent);
	}
	
	/**
	 * This is not called from onCreate; swapping it in for testCPShop tests the download path.
	 */
	protected void testPDFViewer() {
		Intent intent = new Intent(this, PDFDownloadActivity.class);
		intent.putExtra("fileURL", "http://www.cran.r-project.org/doc/manuals/R-intro.pdf");
		intent.putExtra("fileTitle", "Example Resort Menu");
		startActivity(intent);
	}
}

/*
 * Shows a remote PDF by starting PDFDownloadActivity from the extension's activity, passing the
 * URL and title as the extras "fileURL" and "fileTitle". The result is true once the activity is
 * started, and false if it cannot be launched or any other step throws.
 */
package nl.dorverio.air.pdfviewer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class PDFViewerOpenPDFWithURLFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) {
		Log.i("PDFViewerOpenPDFWithURLFunction", "call");
		// Both catch blocks only set this flag, so the single return object is built in one place
		// at the end.
		boolean hasError = false;
		try {
			String fileURLStr = passedArgs[0].getAsString();
			String fileTitle = passedArgs[1].getAsString();

			Log.i("PDFViewerOpenPDFWithURLFunction", "Opening URL: '" + fileURLStr + "', title: '" + fileTitle + "'");

			PDFViewerExtensionContext ctx = (PDFViewerExtensionContext)context;
			try {
				Activity activity = ctx.getActivity();

				Intent intent = new Intent(activity, PDFDownloadActivity.class);
				intent.putExtra("fileURL", fileURLStr);
				intent.putExtra("fileTitle", fileTitle);

				activity.startActivity(intent);
			} catch(ActivityNotFoundException e) {
				Log.w("PDFViewerOpenPDFWithURLFunction", "Can NOT launch file viewer. Error message: '" + e.getMessage() + "'.");
				hasError = true;
			}
		} catch (Exception e) {
			Log.w("PDFViewerOpenPDFWithURLFunction", e.getMessage());
			hasError = true;
		}

		FREObject rObj = null;
		try {
			// Returns null if the object cannot be created on this thread.
			rObj = FREObject.newObject(!hasError);
		} catch (FREWrongThreadException e1) {
			Log.w("PDFViewerOpenPDFWithURLFunction", e1.getMessage());
		}

		return rObj;
	}
}

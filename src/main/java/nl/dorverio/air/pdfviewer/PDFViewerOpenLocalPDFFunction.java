/*
 * Opens a PDF at a local path in whichever external app handles PDFs, as a function called from
 * the AIR side with a path and a title (the title is only logged). An existing file is copied into
 * the app's private storage under one fixed name, and a content URI for that copy, built with
 * FileProvider, is sent with a view intent. The function returns true once the viewer is started.
 * It returns false if the file is missing, no viewer exists or any step throws.
 */
package nl.dorverio.air.pdfviewer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PDFViewerOpenLocalPDFFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) {
		// This stays null only when even creating the false result fails in the outer catch.
		FREObject rObj = null;
		Log.i("PDFViewerOpenLocalPDFFunction", "call");
		try {
			String filePath = passedArgs[0].getAsString();
			String fileTitle = passedArgs[1].getAsString();

			Log.i("PDFViewerOpenLocalPDFFunction", "Opening PDF file: '" +
					filePath + "', title: '" + fileTitle + "'");

			File pdfFile = new File(filePath);

			// A missing file returns false without touching the private copy.
			if (pdfFile.exists()) {
				Log.i("PDFViewerOpenLocalPDFFunction", "PDF file is available, launching PDF viewer.");

				PDFViewerExtensionContext ctx = (PDFViewerExtensionContext)context;
				try {
					// The file is copied to the app's files directory, and that copy is handed
					// to an external PDF viewer through the app's file provider.
					Context applicationContext = ctx.getActivity().getApplicationContext();
					// The name is fixed and MODE_PRIVATE truncates, so each call replaces the copy
					// left by the previous call.
					FileOutputStream fos = applicationContext.openFileOutput("ExampleResort.pdf", Context.MODE_PRIVATE);
					// copyFile closes this stream itself.
					copyFile(pdfFile, fos);

					File pdfCopy = applicationContext.getFileStreamPath("ExampleResort.pdf");
					Log.i("PDFViewerOpenLocalPDFFunction", "PDF file has been copied to: '" + pdfCopy.getAbsolutePath() + "'");

					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					// NEW_TASK is needed because the activity is started from the application
					// context rather than an activity, and the read grant lets the viewer open the
					// content URI.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setDataAndType(FileProvider.getUriForFile(applicationContext,
							applicationContext.getPackageName() + ".fileprovider", pdfCopy), "application/pdf");
					applicationContext.startActivity(intent);
					rObj = FREObject.newObject(true);
				}
				catch (ActivityNotFoundException e) {
					Log.w("PDFViewerOpenLocalPDFFunction", "Can NOT launch PDF viewer. Error message: '" + e.getMessage() + "'.");
					rObj = FREObject.newObject(false);
				}
			}
			else {
				Log.w("PDFViewerOpenLocalPDFFunction", "PDF file does NOT exist: '" + filePath + "'");
				rObj = FREObject.newObject(false);
			}
		}
		catch (Exception e) {
			Log.w("PDFViewerOpenLocalPDFFunction", e.getMessage());

			try {
				rObj = FREObject.newObject(false);
			} catch (FREWrongThreadException e1) {
				Log.w("PDFViewerOpenLocalPDFFunction", e1.getMessage());
			}
		}

		return rObj;
	}

	private static void copyFile(File src, FileOutputStream out) throws IOException {
		// try-with-resources closes both streams even when the copy fails, so the caller's stream
		// is owned here.
		try (FileOutputStream output = out; InputStream in = new FileInputStream(src)) {
			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop.
			while ((len = in.read(buf)) > 0) {
				output.write(buf, 0, len);
			}
		}
	}
}

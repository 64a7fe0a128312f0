/*
 * Shows a URL in a full-screen WebView with a title bar and an optional close button that can ask
 * for confirmation. The URL and title come from the intent extras "fileURL" and "fileTitle".
 * Labels and the close message come from static fields on PDFViewerLocalizationStringsFunction.
 * The constructor stores the newest instance in a static field, so other code can reach it, and
 * unloadActiveInstance clears it.
 */
package nl.dorverio.air.pdfviewer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class WebActivity extends Activity {
	private static WebActivity _activeInstance;
	private WebView webView;

	public WebActivity() {
		// The field is set before onCreate runs, and a newer instance replaces an older one.
		_activeInstance = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Layout and view IDs are looked up by name at run time through the extension context.
		setContentView(PDFViewerExtensionContext.getFREContentResourceId(
				"layout.activity_web", this));

		initWebView();

		// If the layout has no web view, orientation, close button, title and loading are all
		// skipped.
		if (webView != null) {
			PDFViewerEnabledOrientationsFunction.applyOrientationToActiveWebViewInstance();

			// The close button is shown only when both label and message are set; otherwise it
			// keeps the layout's default visibility.
			if (PDFViewerLocalizationStringsFunction.closeButtonLabel != null
					&& PDFViewerLocalizationStringsFunction.closeMessage != null) {
				Button closeBtn = findViewById(PDFViewerExtensionContext.getFREContentResourceId(
						"id.closeButton", this));

				if (closeBtn != null) {
					closeBtn.setText(PDFViewerLocalizationStringsFunction.closeButtonLabel);
					closeBtn.setVisibility(View.VISIBLE);

					closeBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							confirmActivityClose();
						}
					});
				}
				else {
					Log.w("WebActivity", "Didn't set close button label, button isn't available.");
				}
			}

			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				String fileTitle = extras.getString("fileTitle");
				if (fileTitle != null) {
					Log.d("WebActivity", "File title: " + fileTitle);
					TextView textView = findViewById(PDFViewerExtensionContext.getFREContentResourceId(
							"id.titleTextView", this));
					if(textView != null) {
						textView.setText(fileTitle);
					}
					else {
						Log.w("WebActivity", "Didn't set title, title text view isn't available.");
					}

				}
				else {
					Log.w("WebActivity", "No fileTitle set in intent extra data.");
				}

				final String fileURL = extras.getString("fileURL");
				if (fileURL != null) {
					Log.d("WebActivity", "Loading file from URL: " + fileURL);
					webView.loadUrl(fileURL);
				}
				else {
					Log.w("WebActivity", "No fileURL set in intent extra data.");
				}
			}
			else {
				Log.w("WebActivity", "No intent extra data available.");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// This is the same condition as for the close button: without those strings, Back closes
		// at once instead of asking.
		if(PDFViewerLocalizationStringsFunction.closeButtonLabel == null
				|| PDFViewerLocalizationStringsFunction.closeMessage == null) {
			finish();
		}
		else {
			confirmActivityClose();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		if(webView == null) {
			Log.d("WebActivity", "Initializing web view.");
			webView = findViewById(PDFViewerExtensionContext.getFREContentResourceId(
					"id.webView", this));
			if (webView != null) {
				// A plain WebViewClient keeps link navigation inside this view instead of handing
				// it to a browser.
				webView.setWebViewClient(new WebViewClient());
				webView.getSettings().setJavaScriptEnabled(true);
			}
			else {
				Log.w("WebActivity", "Can't setup webview, webview isn't available.");
			}
		}
	}

	private void confirmActivityClose() {
		Log.d("WebActivity", "confirmActivityClose");

		// An empty message or an empty yes or no label skips the dialog and closes at once; all
		// three strings must be non-null here.
		if (PDFViewerLocalizationStringsFunction.closeMessage.equals("")
				|| PDFViewerLocalizationStringsFunction.localizedYesLabel.equals("")
				|| PDFViewerLocalizationStringsFunction.localizedNoLabel.equals("")) {
			finish();
		}
		else {
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(PDFViewerLocalizationStringsFunction.closeMessage)
					.setPositiveButton(PDFViewerLocalizationStringsFunction.localizedYesLabel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							})
					.setNegativeButton(PDFViewerLocalizationStringsFunction.localizedNoLabel, null)
					.show();
		}
	}

	public static void unloadActiveInstance() {
		Log.d("WebActivity", "Static active instance unloaded.");
		_activeInstance = null;
	}

	public static WebActivity getActiveInstance() {
		return _activeInstance;
	}
}

/*
 * Shows a loading screen, downloads the PDF named by the launching intent's "fileURL" extra into
 * app-private storage through PDFDownloadTask, then hands the file to another app's PDF viewer.
 * onCreate reads the extras and starts the task, and the task calls back on the main thread into
 * pdfDownloadTaskDidComplete or pdfDownloadTaskDidFail. The callbacks close the activity either
 * right away or from an alert's button. Labels come from the static strings set by
 * PDFViewerLocalizationStringsFunction when they are non-null, otherwise from the app's string
 * resources.
 */
package nl.dorverio.air.pdfviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Activity that downloads a PDF file from an URL and opens it with another app.
 */
public class PDFDownloadActivity extends Activity implements IPDFDownloadTaskCallback
{
    
    /**
     * Activity instance creation lifecycle method.
     * @param savedInstanceState Instance data (not used here).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Resolves "layout.activity_pdfdownload" through the extension context's resources when
        // one exists. Otherwise the identifier is split at the first dot into type "layout" and
        // name "activity_pdfdownload" and looked up in this package.
        setContentView(PDFViewerExtensionContext.getFREContentResourceId("layout.activity_pdfdownload", this));

        // The loading text stays as the layout defines it until ActionScript has called the
        // localization function.
        if (PDFViewerLocalizationStringsFunction.pdfLoadingText != null)
        {
            TextView textView = this.findViewById(PDFViewerExtensionContext.getFREContentResourceId("id.loadTextView", this));
            if (textView != null)
                textView.setText(PDFViewerLocalizationStringsFunction.pdfLoadingText);
            else
                Log.w("PDFDownloadActivity", "Didn't set loading text, text view isn't available.");
        }
        
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            String fileTitle = extras.getString("fileTitle");
            if (fileTitle != null)
            {
                Log.d("PDFDownloadActivity", "File title: " + fileTitle);

                TextView textView = this.findViewById(PDFViewerExtensionContext.getFREContentResourceId("id.titleTextView", this));
                if (textView != null)
                    textView.setText(fileTitle);
                else
                    Log.w("PDFDownloadActivity", "Didn't set title, title text view isn't available.");

            }
            else
                Log.w("PDFDownloadActivity", "No fileTitle set in intent extra data.");

            // A missing fileURL, like missing extras, is only logged: no download starts and
            // neither callback ever runs, so nothing in this class finishes the activity.
            String fileURL = extras.getString("fileURL");
            if (fileURL != null)
            {
                Log.d("PDFDownloadActivity", "Loading file from URL: " + fileURL);
                startDownloadAsyncWithURL(fileURL);
            }
            else
                Log.w("PDFDownloadActivity", "No fileURL set in intent extra data.");
        }
        else
            Log.w("PDFDownloadActivity", "No intent extra data available.");
    }


    /**
     * Start download from URL with asynctask.
     * @param initialURL URL of the file to download.
     */
    private void startDownloadAsyncWithURL(String initialURL)
    {
        Log.d("PDFDownloadActivity", "Call with URL: " + initialURL);

        // The task gets the application context rather than this activity. It reports back through
        // taskCallback, which has to be set before execute so onPostExecute has someone to notify.
        PDFDownloadTask downloadTask = new PDFDownloadTask(getApplicationContext());
        downloadTask.taskCallback = this;
        // This is a bare file name, not a path: the task resolves it inside the app's private
        // files directory, so every download writes over the same CenterParcs.pdf.
        final String outputPath = "CenterParcs.pdf";
        Log.d("PDFDownloadActivity", "Using output path: " + outputPath);

        // Argument order matters: the task reads the URL from index 0 and the file name from index
        // 1.
        downloadTask.execute(initialURL, outputPath);
    }

    
    /**
     * Download task callback after successful download; opens the PDF file with another app.
     * @param pdfFilePath The file path of the downloaded PDF file.
     */
    @Override
    public void pdfDownloadTaskDidComplete(String pdfFilePath)
    {
        Log.d("PDFDownloadTask", "pdfDownloadTaskDidComplete, pdf file: " + pdfFilePath);
        File pdfFile = new File(pdfFilePath);
        Log.d("PDFDownloadTask", "pdfDownloadTaskDidComplete, exists: " + pdfFile.exists() + ", file size: " + pdfFile.length());

        // The authority is the package name plus ".fileprovider", which has to match a
        // FileProvider declared for the app whose paths cover the private files directory. The
        // resulting content URI lets the viewer app read the private file without direct
        // file-system access.
        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", pdfFile);
        
        try
        {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            // Read permission on the content URI is granted to the app that handles this intent;
            // without it the viewer could not open the file.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, "application/pdf");
            // Throws ActivityNotFoundException when no installed app handles application/pdf,
            // which lands in the catch below.
            startActivity(intent);
            // Finishing right after the launch keeps the back button from returning to this
            // loading screen.
            finish();
        }
        catch (Exception e)
        {
            String okButtonStr, messageStr;

            // Localized strings win when set, and the bundled resources supply defaults otherwise.
            if (PDFViewerLocalizationStringsFunction.localizedOkLabel != null)
                okButtonStr = PDFViewerLocalizationStringsFunction.localizedOkLabel;
            else
                okButtonStr = this.getString(R.string.alert_ok);

            if (PDFViewerLocalizationStringsFunction.pdfErrorMessage != null)
                messageStr = PDFViewerLocalizationStringsFunction.pdfErrorMessage;
            else
                messageStr = this.getString(R.string.pdfviewer_no_reader_error);
                
            // An empty message or OK label suppresses the dialog, so ActionScript can turn the
            // alert off by passing "" and the activity just closes.
            if  ( !messageStr.equals("") && !okButtonStr.equals(""))
            {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setMessage(messageStr);
                alertDialog.setButton(okButtonStr, new DialogInterface.OnClickListener()
                                      {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // Closing the alert also closes the activity, since it has nothing left to
                        // show.
                        PDFDownloadActivity.this.finish();
                    }
                });
                alertDialog.show();
            }
            else
                finish();
        }
    }
    
    
    /**
     * Download task callback if download fails from some reason.
     * Will show an info message and close itself down.
     */
    @Override
    public void pdfDownloadTaskDidFail()
    {
        // Uses the same alert pattern as the viewer error above, but with the general error
        // message, for a download or file write that threw.
        Log.e("PDFDownloadTask", "pdfDownloadTaskDidFail");
        String okButtonStr, messageStr;

        if (PDFViewerLocalizationStringsFunction.localizedOkLabel != null)
            okButtonStr = PDFViewerLocalizationStringsFunction.localizedOkLabel;
        else
            okButtonStr = this.getString(R.string.alert_ok);

        if (PDFViewerLocalizationStringsFunction.generalErrorMessage != null)
            messageStr = PDFViewerLocalizationStringsFunction.generalErrorMessage;
        else
            messageStr = this.getString(R.string.pdfviewer_general_error);
            
        if  ( !messageStr.equals("") && !okButtonStr.equals(""))
        {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(messageStr);
            alertDialog.setButton(okButtonStr, new DialogInterface.OnClickListener()
                                  {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    PDFDownloadActivity.this.finish();
                }
            });
            alertDialog.show();
        }
        else
            finish();
    }
}

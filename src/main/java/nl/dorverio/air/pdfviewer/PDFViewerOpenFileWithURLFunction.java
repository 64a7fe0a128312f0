/*
 * Handles the ActionScript call that opens a URL in the extension's WebActivity. It reads the URL
 * and a title from the first two arguments and starts WebActivity with them as the "fileURL" and
 * "fileTitle" extras, the same keys PDFDownloadActivity reads. It returns true once the activity
 * has been started and false on any failure.
 */
package nl.dorverio.air.pdfviewer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

/**
 * Java implemented function that opens a file from an URL in the web activity.
 */
public class PDFViewerOpenFileWithURLFunction implements FREFunction
{

    /**
     * ActionScript function call implementation method.
     * Will open a file with fileURL sent as the function parameter.
     */
    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs)
    {
        Log.i("PDFViewerOpenFileWithURLFunction", "call");
        FREObject result = null;
        boolean functionFailed = false;

        try
        {
            // With fewer than two arguments this throws and ends in the outer catch, so the call
            // returns false.
            String fileURLStr = passedArgs[0].getAsString();
            String fileTitle = passedArgs[1].getAsString();
            Log.i("PDFViewerOpenFileWithURLFunction", "Opening URL: '" + fileURLStr + "', title: '" + fileTitle + "'");

            // The cast expects the context made by PDFViewerExtension's createContext; a context
            // of any other type fails the same way and returns false.
            PDFViewerExtensionContext loadContext = (PDFViewerExtensionContext) context;
            try
            {
                Context baseActivity = loadContext.getActivity();

                Intent intent = new Intent(baseActivity, WebActivity.class);
                intent.putExtra("fileURL", fileURLStr);
                intent.putExtra("fileTitle", fileTitle);

                // Throws ActivityNotFoundException when WebActivity is not declared in the app
                // manifest.
                baseActivity.startActivity(intent);
            }
            catch (ActivityNotFoundException ex)
            {
                Log.w("PDFViewerOpenFileWithURLFunction", "Can NOT launch pdf viewer. Error message: '" + ex.getMessage() + "'.");
                functionFailed = true;
            }
        }
        catch (Exception e)
        {
            Log.w("PDFViewerOpenFileWithURLFunction", e.getMessage());
            functionFailed = true;
        }

        try
        {
            result = FREObject.newObject(!functionFailed);
        }
        catch (FREWrongThreadException e)
        {
            Log.w("PDFViewerOpenFileWithURLFunction", e.getMessage());
        }

        return result;
    }
}

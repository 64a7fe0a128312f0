/*
 * Receives eight localized UI strings from ActionScript and keeps them in public static fields
 * shared by the rest of the extension. PDFDownloadActivity, for one, reads the OK label, error
 * messages and loading text from here, and uses its own resources while a field is null.
 */
package nl.dorverio.air.pdfviewer;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

/**
 * Java implemented function that sets localized strings from the ActionScript part.
 */
public class PDFViewerLocalizationStringsFunction implements FREFunction
{
    /**
     * All fields stay null until the first call with eight arguments.
     */
    public static String closeButtonLabel;
    public static String closeMessage;
    public static String localizedYesLabel;
    public static String localizedNoLabel;
    public static String localizedOkLabel;
    public static String generalErrorMessage;
    public static String pdfLoadingText;
    public static String pdfErrorMessage;


    /**
     * ActionScript function call implementation method.
     * Will set local strings sent as the function parameters.
     */
    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs)
    {
        Log.i("PDFViewerLocalizationStringsFunction", "call");
        FREObject result = null;
        boolean functionFailed = false;

        try
        {
            // Arguments are positional in the declared field order, and any other count changes
            // nothing and returns false. If a getAsString throws partway, fields already assigned
            // keep their new values while later ones keep their old ones.
            if (passedArgs.length == 8)
            {
                closeButtonLabel = passedArgs[0].getAsString();
                closeMessage = passedArgs[1].getAsString();
                localizedYesLabel = passedArgs[2].getAsString();
                localizedNoLabel = passedArgs[3].getAsString();
                localizedOkLabel = passedArgs[4].getAsString();
                generalErrorMessage = passedArgs[5].getAsString();
                pdfLoadingText = passedArgs[6].getAsString();
                pdfErrorMessage = passedArgs[7].getAsString();
            }
            else
            {
                Log.e("PDFViewerLocalizationStringsFunction", "Incorrect parameter count, 8 params are expected.");
                functionFailed = true;
            }
        }
        catch (Exception e)
        {
            Log.w("PDFViewerLocalizationStringsFunction", e.getMessage());
            functionFailed = true;
        }
        
        // Built in its own try so the failure flag still reaches ActionScript; only a wrong-thread
        // error leaves null.
        try
        {
            result = FREObject.newObject(!functionFailed);
        }
        catch (FREWrongThreadException e)
        {
            Log.w("PDFViewerLocalizationStringsFunction", e.getMessage());
        }


        return result;
    }
}

/*
 * Entry point the AIR runtime loads for this native extension. createContext ignores extId and
 * returns a new PDFViewerExtensionContext, whose constructor makes it the static context used for
 * resource lookups.
 */
package nl.dorverio.air.pdfviewer;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class PDFViewerExtension implements FREExtension
{
    
    public FREContext createContext(String extId)
    {
        Log.i("PDFViewerExtension", "createContext");
        return new PDFViewerExtensionContext();
    }
    

    @Override
    public void initialize()
    {
        Log.i("PDFViewerExtension", "initialize");
    }

    @Override
    public void dispose()
    {
        Log.i("PDFViewerExtension", "dispose");
    }

}

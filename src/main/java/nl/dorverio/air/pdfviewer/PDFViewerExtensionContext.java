package nl.dorverio.air.pdfviewer;

import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Extension context for the native extension.
 */
public class PDFViewerExtensionContext extends FREContext
{
    
    /**
     * The last constructed context; null after dispose, when resource lookups fall back to the
     * package's own resources.
     */
    private static FREContext _freContext;
    
    public PDFViewerExtensionContext ()
    {
        Log.i("PDFViewerExtensionContext", "constructor");
        _freContext = this;
    }

    
    public void dispose()
    {
        Log.i("PDFViewerExtensionContext", "dispose");
        
        WebActivity.unloadActiveInstance();
        // Cleared after the web activity is unloaded, so later lookups use the base context.
        _freContext = null;
    }


    /**
     * Extension context getter method of all the functions supported by this
     * extension.
     */
    public Map<String, FREFunction> getFunctions()
    {
        Log.i("PDFViewerExtensionContext", "getFunctions");
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put("openLocalPDFWithURL", new PDFViewerOpenLocalPDFFunction());
        functionMap.put("openPDFWithURL", new PDFViewerOpenPDFWithURLFunction());
        functionMap.put("openFileWithURL", new PDFViewerOpenFileWithURLFunction());
        functionMap.put("setEnabledOrientations", new PDFViewerEnabledOrientationsFunction());
        functionMap.put("setWebViewerLocalizationStrings", new PDFViewerLocalizationStringsFunction());

        return functionMap;
    }

    
    /**
     * Get resource id. The resource id will point to the extension resources if a context is
     * available. If no context is available it is looked up in the local package resources.
     * Format is 'resource.resource_id', e.g. 'raw.icon'.
     * @return The resource id.
     */
    public static int getFREContentResourceId(String resourceIdentifier, Context baseContext)
    {
        int resourceId = 0;
        
        if (_freContext != null)
            resourceId = _freContext.getResourceId(resourceIdentifier);
        else
        {
            // Limit 2 keeps further dots in the name, e.g. "layout.main" gives type "layout" and
            // name "main"; an identifier without a dot throws.
            String[] idParts = resourceIdentifier.split("\\.", 2);
            // getIdentifier returns 0 when no such resource exists.
            resourceId = baseContext.getResources().getIdentifier(idParts[1], idParts[0], baseContext.getPackageName());
        }
        return resourceId;
    }
    
}

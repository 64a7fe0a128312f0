/*
 * Stores an orientation mode sent from ActionScript and applies it to the current web activity.
 * The mode lives in a static field, so it survives between calls and stays available to any later
 * call of applyOrientationToActiveWebViewInstance; call updates it and applies it at once.
 * "portrait" and "landscape" lock the activity, picking the reversed variant from the display's
 * current rotation, and any other value lets the sensor decide.
 */
package nl.dorverio.air.pdfviewer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Java implemented function that sets the enabled orientations of the web activity.
 */
public class PDFViewerEnabledOrientationsFunction implements FREFunction
{
    /**
     * Defaults to "both", which matches neither locked case and so means sensor orientation.
     * Comparisons are case-sensitive, so "Portrait" also falls through to the sensor.
     */
    private static String _orientation = "both";


    /**
     * ActionScript function call implementation method.
     * Will apply the orientation sent as the function parameter.
     */
    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs)
    {
        FREObject result = null;

        try
        {
            boolean functionFailed = false;

            // Exactly one argument is accepted; any other count returns false without touching the
            // stored mode.
            if (passedArgs.length == 1)
            {
                _orientation = passedArgs[0].getAsString();
                applyOrientationToActiveWebViewInstance();
            }
            else
            {
                Log.e("PDFViewerEnabledOrientationsFunctions", "Incorrect parameter count, 1 param is expected.");
                functionFailed = true;
            }

            // Reached only when nothing threw; if reading the argument or building the result
            // throws, null goes back instead of false.
            result = FREObject.newObject(!functionFailed);
        }
        catch (Exception e)
        {
            Log.w("PDFViewerEnabledOrientationsFunctions", e.getMessage());
        }

        return result;
    }


    /**
     * Logs a warning and does nothing else when no web activity is active, while the stored mode
     * is kept for a later call.
     */
    public static void applyOrientationToActiveWebViewInstance()
    {
        WebActivity webActivity = WebActivity.getActiveInstance();
        if (webActivity != null)
        {
            // Gives the default display's rotation from its natural orientation, as one of the
            // Surface.ROTATION_* constants.
            int deviceOrientation = ((WindowManager)webActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            Log.d("PDFViewerEnabledOrientationsFunctions", "Device orientation: " + deviceOrientation);

            if (_orientation.equals("portrait"))
            {
                // Example: mode "portrait" with the display at ROTATION_270 requests reverse
                // portrait, while at ROTATION_0, ROTATION_90 or ROTATION_180 it requests normal
                // portrait.
                if (deviceOrientation == Surface.ROTATION_270)
                {
                    Log.d("PDFViewerEnabledOrientationsFunctions", "Forcing reverse portrait orientation for WebActivity.");
                    webActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
                else
                {
                    Log.d("PDFViewerEnabledOrientationsFunctions", "Forcing portrait orientation for WebActivity.");
                    webActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            else if (_orientation.equals("landscape"))
            {
                // In the same way, "landscape" at ROTATION_180 requests reverse landscape, and any
                // other rotation requests plain landscape.
                if (deviceOrientation == Surface.ROTATION_180)
                {
                    Log.d("PDFViewerEnabledOrientationsFunctions", "Forcing reverse landscape orientation for WebActivity.");
                    webActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                else
                {
                    Log.d("PDFViewerEnabledOrientationsFunctions", "Forcing landscape orientation for WebActivity.");
                    webActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
            else
            {
                Log.d("PDFViewerEnabledOrientationsFunctions", "Using sensor orientation for WebActivity.");
                webActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
        else
            Log.w("PDFViewerEnabledOrientationsFunctions", "Can't set orientation, there is no active web activity.");

    }

}

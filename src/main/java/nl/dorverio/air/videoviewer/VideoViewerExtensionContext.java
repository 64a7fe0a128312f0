/*
 * Native side of the extension, exposing one callable function, openVideoWithURL, and keeping the
 * latest constructed context in a static field so the static resource helper can use it.
 */
package nl.dorverio.air.videoviewer;

import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class VideoViewerExtensionContext extends FREContext {

	public static final String LOG_TAG = "MovieViewerExtension";

	/**
	 * Shared by all instances: each constructor overwrites it, and dispose on any instance clears
	 * it.
	 */
	private static FREContext _freContext;

	public VideoViewerExtensionContext() {
		Log.i(LOG_TAG, "constructor");
		_freContext = this;
	}

	@Override
	public void dispose() {
		Log.i(LOG_TAG, "dispose");
		_freContext = null;
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Log.i(LOG_TAG, "getFunctions");

		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("openVideoWithURL", new VideoViewerOpenURLFunction());
		return functionMap;
	}

	/**
	 * Try to get a resourceID.
	 * @param resource type.resourceName, e.g. xml.resourceName
	 * @param context used to look up the resource when no FREContext is active
	 * @return resourceID
	 */
	public static int getFREContentResourceId(String resource, Context context) {
		int resourceID;
		if (_freContext != null) {
			resourceID = _freContext.getResourceId(resource);
		}
		else {
			// Fallback expects "type.name"; limit 2 keeps later dots in the name, e.g. "xml.a.b"
			// gives type "xml", name "a.b"; without any dot resParts[1] throws.
			String[] resParts = resource.split("\\.", 2);
			resourceID = context.getResources().getIdentifier(resParts[1], resParts[0], context.getPackageName());
		}
		return resourceID;
	}
}

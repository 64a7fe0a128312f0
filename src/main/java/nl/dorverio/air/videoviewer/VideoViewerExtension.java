/*
 * Entry point the AIR runtime uses to get the extension's context: each createContext call returns
 * a new VideoViewerExtensionContext, while initialize and dispose only log.
 */
package nl.dorverio.air.videoviewer;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class VideoViewerExtension implements FREExtension {

	@Override
	public FREContext createContext(String extId) {
		Log.i(VideoViewerExtensionContext.LOG_TAG, "createContext");
		return new VideoViewerExtensionContext();
	}

	@Override
	public void initialize() {
		Log.i(VideoViewerExtensionContext.LOG_TAG, "initialize");
	}

	@Override
	public void dispose() {
		Log.i(VideoViewerExtensionContext.LOG_TAG, "dispose");
	}

}

/*
 * Implements openVideoWithURL: reads a URL string from the first argument and asks Android to show
 * it as video/mp4 through an ACTION_VIEW intent, returning true when an activity started and false
 * on any failure.
 */
package nl.dorverio.air.videoviewer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class VideoViewerOpenURLFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) {
		FREObject result = null;

		Log.i(VideoViewerOpenURLFunction.class.getSimpleName(), "call");
		try {
			String videoURL = passedArgs[0].getAsString();

			VideoViewerExtensionContext ctx = (VideoViewerExtensionContext) context;
			try {
				Context appCtx = ctx.getActivity().getApplicationContext();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW); 
				// Needed because the intent is started from the application context rather than
				// from an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.parse(videoURL), "video/mp4");
				appCtx.startActivity(intent);
				result = FREObject.newObject(true);
			}
			catch (ActivityNotFoundException e) {
				Log.w(VideoViewerOpenURLFunction.class.getSimpleName(), "Can NOT launch videoviewer. Error message: '" + e.getMessage() + "'."); 
				result = FREObject.newObject(false);
			}
		}
		catch (Exception e) {
			Log.w(VideoViewerOpenURLFunction.class.getSimpleName(), e.getMessage());
			try {
				result = FREObject.newObject(false);
			} catch (FREWrongThreadException e1) {
				Log.w(VideoViewerOpenURLFunction.class.getSimpleName(), e1.getMessage());
			}
		}
		return result;
	}

}

// Stand-in for the AIR runtime's Java API (com.adobe.fre): no registry serves the runtime.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

/**
 * An extension context as the runtime holds it: the runtime hands it the app's activity and
 * resolves "type.name" resource ids in that activity's package.
 */
public abstract class FREContext {
	private Activity activity;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	/** The runtime's part: hands the context the app's activity. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public int getResourceId(String resource) {
		String[] parts = resource.split("\\.", 2);
		return activity.getResources().getIdentifier(parts[1], parts[0], activity.getPackageName());
	}
}

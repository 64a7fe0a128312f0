package nl.dorverio.air.videoviewer.test;

import android.app.Activity;
import android.os.Bundle;

public class MainTestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs the hook right after the base activity is created.
		test();
	}
	
	/** Hook for subclasses; does nothing by default. */
	protected void test() {
		
	}
}

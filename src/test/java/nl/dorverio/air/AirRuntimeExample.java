package nl.dorverio.air;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.dorverio.air.pdfviewer.PDFDownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the AIR runtime's part under Robolectric: starts the app's activity (-Dactivity, a plain
 * Activity by default), creates the extension (-Dextension) and its context, hands the context
 * that activity and calls its functions by name (-Dcalls='fn|arg|arg;fn|arg'), then disposes both.
 * After each step it prints what was returned, every intent that was started, and what each
 * activity of this project that was launched for an intent shows. The normal test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class AirRuntimeExample {
	private final List<Activity> launched = new ArrayList<Activity>();

	@Test
	public void run() throws Exception {
		String activityClass = System.getProperty("activity", Activity.class.getName());
		// setup() runs create, start and resume; asSubclass throws ClassCastException when the
		// named class is not an Activity.
		Activity app = Robolectric.buildActivity(Class.forName(activityClass).asSubclass(Activity.class)).setup().get();
		System.out.println("started " + activityClass);
		// Intents the activity starts while it is created are followed before any extension runs.
		followIntents();

		String extensionClass = System.getProperty("extension");
		if (extensionClass == null)
			return;
		FREExtension extension = (FREExtension) Class.forName(extensionClass).getDeclaredConstructor().newInstance();
		FREContext context = start(extension, app);
		// An unset property splits to one empty string, skipped below, as is the empty middle of
		// "a;;b".
		for (String call : System.getProperty("calls", "").split(";")) {
			if (call.isEmpty())
				continue;
			// Limit -1 keeps trailing empty arguments: "fn|a|" gives the arguments [a, ""], not
			// just [a].
			String[] parts = call.split("\\|", -1);
			String[] args = Arrays.copyOfRange(parts, 1, parts.length);
			// parts[0] is the function name; a name the context does not list makes get return
			// null and call throws NullPointerException.
			System.out.println(parts[0] + Arrays.toString(args) + " returned " + call(context, parts[0], args));
			followIntents();
		}
		context.dispose();
		extension.dispose();
		System.out.println("disposed " + extensionClass);
	}

	/** Initializes the extension, creates its context and hands it the app's activity. */
	public static FREContext start(FREExtension extension, Activity activity) {
		extension.initialize();
		FREContext context = extension.createContext("");
		context.setActivity(activity);
		return context;
	}

	/** Calls a function by name with string arguments; null when it returned no object. */
	public static Boolean call(FREContext context, String name, String... args) throws Exception {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++)
			objects[i] = FREObject.newObject(args[i]);
		FREObject result = context.getFunctions().get(name).call(context, objects);
		// A function that returns a non-boolean object fails here rather than printing it.
		return result == null ? null : result.getAsBool();
	}

	/** The next intent that was started, by any context of the app; null when there is none. */
	public static Intent nextIntent() {
		// Robolectric removes the intent it returns, so each started intent is seen once.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Reads what an intent's content URI gives, as the app that receives the intent would. */
	public static byte[] read(Uri uri) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
			return in.readAllBytes();
		}
	}

	/** Launches this project's activity with its intent, as Android would; a download is let end first. */
	public static Activity launch(Intent intent) throws Exception {
		// Only explicit intents get here, and their class must load on the test classpath.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// A download waits up to 20 seconds for the activity to finish or show a dialog, idling
		// the main looper so results posted to it run; on timeout the activity is returned as it
		// is.
		long end = System.currentTimeMillis() + 20000;
		while (activity instanceof PDFDownloadActivity && !activity.isFinishing() && ShadowDialog.getLatestDialog() == null
				&& System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private void followIntents() throws Exception {
		Intent intent;
		while ((intent = nextIntent()) != null) {
			System.out.println("  intent: action=" + intent.getAction() + " data=" + intent.getData() + " type=" + intent.getType()
					+ " flags=0x" + Integer.toHexString(intent.getFlags()) + " component=" + intent.getComponent()
					+ " extras=" + intent.getExtras());
			// Only content URIs are read; other data is just printed.
			if (intent.getData() != null && "content".equals(intent.getData().getScheme()))
				System.out.println("  file: " + read(intent.getData()).length + " bytes");
			if (intent.getComponent() != null)
				launched.add(launch(intent));
		}
		// launched keeps every activity of the run, so each step prints them all again, closed
		// ones included.
		for (Activity activity : launched) {
			System.out.println("  " + activity.getClass().getSimpleName() + ": requested orientation "
					+ activity.getRequestedOrientation() + (activity.isFinishing() ? ", closing" : ""));
			printViews(activity.getWindow().getDecorView());
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog is kept after it closes; isShowing stops an old one from being printed
		// again.
		if (dialog != null && dialog.isShowing())
			System.out.println("  dialog: " + shadowOf(dialog).getMessage() + " [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "]");
	}

	private static void printViews(View view) {
		// Hidden views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof WebView)
			System.out.println("    web view loads: " + shadowOf((WebView) view).getLastLoadedUrl());
		else if (view instanceof TextView && ((TextView) view).length() > 0)
			System.out.println("    " + (view instanceof Button ? "button: " : "text: ") + ((TextView) view).getText());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printViews(((ViewGroup) view).getChildAt(i));
	}
}

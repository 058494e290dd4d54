/*
 * Logs a consent form error's code and message, then launches the main screen, so an error while
 * gathering consent does not stop the app from starting.
 */
package app.callbacks;

import app.ads2.DebugLog;
import consent.ConsentFormError;

import com.pelrolix.bahrain_free.SplashActivity;

public final class ConsentErrorHandler {
	public final SplashActivity activity;

	public ConsentErrorHandler(SplashActivity activity) {
		this.activity = activity;
	}

	public void onConsentError(ConsentFormError error) {
		StringBuilder builder = new StringBuilder("Consent gather error - ");
		builder.append(error.errorCode);
		builder.append(": ");
		builder.append(error.message);
		DebugLog.log(builder.toString());
		activity.launchMainScreen();
	}
}

/*
 * Receives the result of the consent flow and moves on to the main screen either way; a non-null
 * error is only logged, with its code and message, before that.
 */
package app.callbacks;

import app.ads2.DebugLog;
import consent.ConsentFormError;

import com.pelrolix.bahrain_free.SplashActivity;

public final class ConsentCallback {
	public final SplashActivity activity;

	public ConsentCallback(SplashActivity activity) {
		this.activity = activity;
	}

	public final void onConsentResult(ConsentFormError error) {
		if (error == null) {
			activity.launchMainScreen();
			return;
		}
		StringBuilder builder = new StringBuilder("Consent gather failed - ");
		builder.append(error.errorCode);
		builder.append(": ");
		builder.append(error.message);
		DebugLog.log(builder.toString());
		activity.launchMainScreen();
	}
}

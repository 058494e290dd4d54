/*
 * Gathers user consent by first requesting a consent info update. On success it loads and shows
 * the form if one is required and passes the result to onDone. A failed update goes to onError.
 */
package splash;

import com.pelrolix.bahrain_free.SplashActivity;

import app.callbacks.ConsentCallback;
import app.callbacks.ConsentErrorHandler;
import consent.UserMessagingPlatform;

public final class SplashLoader {

    public final void gatherConsent(SplashActivity activity, ConsentCallback onDone, ConsentErrorHandler onError) {
        UserMessagingPlatform.requestConsentInfoUpdate(activity,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, onDone::onConsentResult),
                onError::onConsentError);
    }
}

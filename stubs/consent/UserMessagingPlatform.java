// Stand-in for the Google User Messaging Platform (consent) SDK: info update succeeds, no form is needed.
package consent;

import android.app.Activity;

public final class UserMessagingPlatform {

    public interface Listener {
        void onResult(ConsentFormError error);
    }

    public static void requestConsentInfoUpdate(Activity activity, Runnable onSuccess, Listener onFailure) {
        onSuccess.run();
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, Listener onDismissed) {
        onDismissed.onResult(null);
    }
}

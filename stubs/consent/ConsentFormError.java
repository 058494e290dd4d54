// Stand-in for the Google User Messaging Platform (consent) SDK: info update succeeds, no form is needed.
package consent;

public final class ConsentFormError {

    public final int errorCode;
    public final String message;

    public ConsentFormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}

// Stand-in for the Google User Messaging Platform (consent) SDK: info update succeeds, no form is needed.
package consent;

public final class ConsentFormError {

    public int errorCode;
    public String message;
}

// Stand-in for the Google Mobile Ads (AdMob) SDK, obfuscated name kept as the app calls it: no ad ever loads.
package adbridge;

public class AdListenerStub {

    public void setListener(AdListenerWrapper listener) {
    }
}

// Stand-in for the Google Mobile Ads (AdMob) SDK, obfuscated name kept as the app calls it: no ad ever loads.
package T0;

public class g {

    public g(int i) {
    }
}

// Stand-in for the Google Mobile Ads (AdMob) SDK, obfuscated name kept as the app calls it: no ad ever loads.
package T0;

public class b_2 {

    public final String c;

    public b_2(int code, String message) {
        this.c = message;
    }
}

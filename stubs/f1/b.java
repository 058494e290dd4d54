// Stand-in for the Google Mobile Ads (AdMob) SDK, obfuscated name kept as the app calls it: no ad ever loads.
package f1;

import T0.b_2;

public abstract class b {

    public void a(b_2 error) {
    }
}

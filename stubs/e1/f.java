// Stand-in for the Google Mobile Ads (AdMob) SDK, obfuscated name kept as the app calls it: no ad ever loads.
package e1;

import G1.e_2;

public final class f {

    public static final e_2 b = new e_2();
}

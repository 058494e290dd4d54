// Stand-in for the Google Mobile Ads (AdMob) SDK, obfuscated name kept as the app calls it: no ad ever loads.
package a1;

public final class K0 {

    public K0(int i, L0_2 manager) {
    }
}

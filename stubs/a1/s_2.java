// Stand-in for the Google Mobile Ads (AdMob) SDK, obfuscated name kept as the app calls it: no ad ever loads.
package a1;

public final class s_2 {

    public static final s_2 d = new s_2();
    public final s_2 c = this;

    public Object a(Object flag) {
        return Boolean.FALSE;
    }
}

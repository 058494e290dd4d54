// Stand-in for the Google Mobile Ads (AdMob) SDK, obfuscated name kept as the app calls it: no ad ever loads.
package T0;

public final class i_2 {

    public static final i_2 i = new i_2(320, 50);
    public static final i_2 k = new i_2(0, 0);
    public final int a;
    public final int b;
    public boolean d;

    public i_2(int w, int h) {
        this.a = w;
        this.b = h;
    }
}

// Stand-in for the Google Mobile Ads (AdMob) SDK, obfuscated name kept as the app calls it: no ad ever loads.
package T0;

public abstract class v_2 {

    public void a() {
    }

    public void c(b_2 error) {
    }

    public void d() {
    }

    public void f() {
    }
}

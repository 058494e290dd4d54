// Stand-in for the Google Mobile Ads (AdMob) SDK, obfuscated name kept as the app calls it: no ad ever loads.
package a1;

public final class J0_2 implements Runnable {

    public final L0_2 manager;

    public J0_2(L0_2 manager, int i) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.b();
    }
}

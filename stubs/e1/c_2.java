// Stand-in for the Google Mobile Ads (AdMob) SDK, obfuscated name kept as the app calls it: no ad ever loads.
package e1;

import java.util.concurrent.Executor;

public final class c_2 {

    public static final Executor a = Runnable::run;
    public static final Executor b = Runnable::run;
}

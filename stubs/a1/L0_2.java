// Stand-in for the Google Mobile Ads (AdMob) SDK, obfuscated name kept as the app calls it: no ad ever loads.
package a1;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.db;

import java.util.ArrayList;

public final class L0_2 {

    private static L0_2 instance;
    public final Object a = new Object();
    public final ArrayList<Runnable> b = new ArrayList<>();
    public boolean c;
    public boolean d;
    public final Object e = new Object();
    public final L0_2 f = this;
    public final Object g = new Object();

    public static synchronized L0_2 e() {
        if (instance == null) {
            instance = new L0_2();
        }
        return instance;
    }

    public Object d() {
        return null;
    }

    public void c(Context context) {
    }

    public void T2(K0 k0) throws RemoteException {
    }

    public void a0(db db) throws RemoteException {
    }

    public void b() {
        ArrayList<Runnable> listeners;
        synchronized (this.a) {
            this.d = true;
            this.c = false;
            listeners = new ArrayList<>(this.b);
            this.b.clear();
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}

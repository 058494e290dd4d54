// Stand-in for the Google Mobile Ads (AdMob) SDK, obfuscated name kept as the app calls it: no ad ever loads.
package T0;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.internal.ads.Bm;

public class j_2 extends FrameLayout {

    public String adUnitId;

    public j_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String id) {
        this.adUnitId = id;
    }

    public String getAdUnitId() {
        return this.adUnitId;
    }

    public void setAdSize(i_2 size) {
    }

    public void setAdListener(Bm listener) {
    }

    public void b(h_2 request) {
    }

    public void a() {
    }

    public void c() {
    }

    public void d() {
    }
}

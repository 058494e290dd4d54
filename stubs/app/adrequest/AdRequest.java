// Compile-only stand-in for a decompiled library leftover (AdMob search-ads request); nothing constructs it.
package app.adrequest;

import java.util.TreeMap;

public class AdRequest {

    public String query;
    public String publisherId;
    public String appVersion;
    public TreeMap<String, String> extraParams;
}

package prefs;

public final class PreferenceCallback {
    public final Object action;

    public PreferenceCallback(Object action) {
        this.action = action;
    }
}

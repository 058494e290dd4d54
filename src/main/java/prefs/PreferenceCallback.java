/*
 * Holds a single handler object set at construction and adds no behaviour.
 */
package prefs;

public final class PreferenceCallback {
    public final Object handler;

    public PreferenceCallback(Object handler) {
        this.handler = handler;
    }
}

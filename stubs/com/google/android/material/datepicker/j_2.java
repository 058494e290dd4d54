// Compile-only stand-in for a decompiled library leftover (Material MaterialCalendar); nothing constructs it.
package com.google.android.material.datepicker;

public class j_2 {

    public int l;

    public void g(int mode) {
        this.l = mode;
    }
}

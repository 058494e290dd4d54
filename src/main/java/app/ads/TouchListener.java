/*
 * Handles touch events in one of three ways, chosen by kind, and always returns false so the event
 * still reaches the view's other handling. Kind 0 forwards events to an AdHolder's signal object.
 * Kind 1 turns a press held inside a popup into a delayed resize. Every other kind saves the flag
 * waver's properties when the finger lifts.
 */
package app.ads;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.pelrolix.bahrain_free.FlagWaverActivity;
import com.google.android.gms.internal.ads.q5;

import app.items.PopupRunnable;
import app.items.PopupWindowHolder;

import java.io.IOException;

import app.callbacks.WaverConfig;

import app.files.WaverFiles;

public final class TouchListener implements View.OnTouchListener {
	public final int kind;
	public final Object target;
	public TouchListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch(kind) {
			case 0:
				// Events are forwarded through adSignals.b.h only once signals have been loaded;
				// before that they are dropped.
				final q5 adSignals = ((AdHolder)target).adSignals;
				
				if(adSignals != null) {
					adSignals.b.h(event);
				}
				return false;
			case 1:
				PopupWindowHolder popupWindowHolder = (PopupWindowHolder)target;
				PopupRunnable resizeRunnable = popupWindowHolder.resizeRunnable;
				Handler handler = popupWindowHolder.handler;
				PopupWindow popup = popupWindowHolder.popup;
				int action = event.getAction();
				final int x = (int)event.getX();
				final int y = (int)event.getY();
				
				// A press inside the popup's bounds schedules the resize after 250 ms, and a
				// release cancels it: pressing at t=0 and releasing at t=100 ms removes the
				// callback before it runs.
				if((action == MotionEvent.ACTION_DOWN) && (popup != null) && (popup.isShowing()) && ((x >= 0) && (x < popup.getWidth())) && ((y >= 0) && (y < popup.getHeight()))) {
					handler.postDelayed(resizeRunnable, 250L);
				}
				else if(action == MotionEvent.ACTION_UP) {
					handler.removeCallbacks(resizeRunnable);
				}
				return false;
			default:
				// Saving happens only on ACTION_UP; an IOException is ignored, so the touch is
				// still passed on.
				if(event.getAction() == MotionEvent.ACTION_UP) {
					WaverConfig waverConfig = ((FlagWaverActivity)target).waverController;
					try {
						WaverFiles.saveProperties(waverConfig.session, waverConfig.properties);
					}
					catch (IOException e) {
					}
				}
				return false;
		}
	}
}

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
				final q5 adSignals = ((AdHolder)target).adSignals;
				
				if(adSignals != null) {
					adSignals.b.h(event);
				}
				return false;
			case 1:
				PopupWindowHolder popupWindowHolder = (PopupWindowHolder)target;
				PopupRunnable runnable2 = popupWindowHolder.resizeRunnable;
				Handler handler2 = popupWindowHolder.handler;
				PopupWindow popupWindow2 = popupWindowHolder.popup;
				int i = event.getAction();
				final int x = (int)event.getX();
				final int y = (int)event.getY();
				
				if((i == 0) && (popupWindow2 != null) && (popupWindow2.isShowing()) && ((x >= 0) && (x < popupWindow2.getWidth())) && ((y >= 0) && (y < popupWindow2.getHeight()))) {
					handler2.postDelayed(runnable2, 250L);
				}
				else if(i == 1) {
					handler2.removeCallbacks(runnable2);
				}
				return false;
			default:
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

/*
 * Turns gestures on the flag view into changes of shared state that is read elsewhere: fields of
 * the AppSignature instance, AppSignature's static paused and fling values, and
 * Settings.heightOffset. A double tap starts BGService when music is on, otherwise it toggles the
 * pause when wind control is on, and it also sets needsUpdate if the finger option is set.
 * Horizontal flings move scrollPosition within 0 to 1 and record a direction, and vertical flings
 * record a background direction. Vertical scrolls change the height offset.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.pelrolix.bahrain_free.BGService;
import com.pelrolix.bahrain_free.Settings;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

    public final AppSignature flagView;

    public GestureListener(AppSignature flagView) {
        this.flagView = flagView;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        Context context = flagView.context;
        motionEvent.getPointerCount();
        if (Settings.musicOn) {
            context.startService(new Intent(context, BGService.class));
        } else if (Settings.windCtrlOption) {
            AppSignature.paused = !AppSignature.paused;
        }
        if (Settings.fingerOption) {
            flagView.needsUpdate = true;
        }
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        if (Math.abs(f) > Math.abs(f2)) {
            // Scrolling is allowed when the view is unlocked or in preview. The position moves by
            // Settings.scrollAmount and is then clamped, so 0.9 plus a step of 0.25 becomes 1.0.
            if (!flagView.locked || flagView.preview) {
                if (f < 0.0f && flagView.scrollPosition > 0.0f) {
                    flagView.scrollPosition -= Settings.scrollAmount;
                } else if (f > 0.0f && flagView.scrollPosition < 1.0f) {
                    flagView.scrollPosition += Settings.scrollAmount;
                }
                if (flagView.scrollPosition < 0.0f) {
                    flagView.scrollPosition = 0.0f;
                } else if (flagView.scrollPosition > 1.0f) {
                    flagView.scrollPosition = 1.0f;
                }
            }
            if (Settings.changeEffect) {
                flagView.flingDirectionX = f > 0.0f ? 1 : -1;
            }
        } else if (Settings.changeBackground) {
            flagView.flingDirectionY = f2 > 0.0f ? 1 : -1;
        }
        if (Settings.fingerOption) {
            // Fling velocities in pixels per second are divided by 3000, so a 1500 px/s fling
            // gives 0.5.
            float velocityX = f / 3000.0f;
            float velocityY = f2 / 3000.0f;
            // only keep the stronger fling in the direction the flag faces
            if (velocityX > AppSignature.flingX && Settings.flagFlip == 0) {
                AppSignature.flingX = velocityX;
            } else if (velocityX < AppSignature.flingX && Settings.flagFlip == 1) {
                AppSignature.flingX = velocityX;
            }
            // Unlike flingX, flingY is replaced on every fling, whatever its size.
            AppSignature.flingY = velocityY;
            flagView.lastTouchTime = System.currentTimeMillis();
        }
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        // Returning false leaves disabled or mostly horizontal scrolls unconsumed.
        if (!Settings.raiseOption) {
            return false;
        }
        if (Math.abs(f) > Math.abs(f2)) {
            return false;
        }
        // The scroll distance is scaled to the view height, so a drag of one full viewHeight gives
        // 12.5 units. The -5 and 20 bounds are checked before adding, so the offset can pass them
        // by up to one step.
        f2 = f2 / flagView.viewHeight * 25.0f / 2.0f;
        if (f2 < 0.0f) {
            if (Settings.heightOffset > -5.0f) {
                Settings.heightOffset += f2;
                return true;
            }
        } else if (f2 > 0.0f) {
            if (Settings.heightOffset < 20.0f) {
                Settings.heightOffset += f2;
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        motionEvent.getPointerCount();
        return false;
    }
}

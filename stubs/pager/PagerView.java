// Stand-in for androidx ViewPager: shows one page of an Adapter at a time, pages by setCurrentItem and horizontal flings.
package pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.FrameLayout;

import java.util.List;

public class PagerView extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public List<OnPageChangeListener> pageChangeListeners;
    private Adapter adapter;
    private int current = -1;
    private final GestureDetector detector;

    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) <= Math.abs(vy)) {
                    return false;
                }
                setCurrentItem(vx < 0 ? current + 1 : current - 1, true);
                return true;
            }
        });
    }

    public void setAdapter(Adapter a) {
        adapter = a;
        current = -1;
        // Unlike ViewPager, setting an adapter here notifies the listeners of page 0.
        setCurrentItem(0, false);
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    /**
     * smooth is ignored, so the page swaps at once without ViewPager's scroll animation.
     */
    public void setCurrentItem(int item, boolean smooth) {
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current || adapter.getCount() == 0) {
            return;
        }
        current = item;
        removeAllViews();
        addView(adapter.getView(item, null, this));
        if (pageChangeListeners != null) {
            for (OnPageChangeListener l : pageChangeListeners) {
                l.onPageSelected(item);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return detector.onTouchEvent(ev);
    }
}

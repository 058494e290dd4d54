/*
 * Keeps an image picker's selected index and arrow buttons in step with the pager: the previous
 * arrow hides on the first page and the next arrow hides on the last.
 */
package app.callbacks;

import android.view.View;

import com.pelrolix.bahrain_free.ImagePickerActivity;

import pager.PagerView;

public final class PagerListener implements PagerView.OnPageChangeListener {

    public final ImagePickerActivity activity;

    public PagerListener(ImagePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        activity.selectedIndex = position;
        activity.previous.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        activity.next.setVisibility(position == activity.imageAdapter.names.length - 1 ? View.GONE : View.VISIBLE);
    }
}

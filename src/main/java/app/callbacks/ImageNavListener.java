/*
 * Moves the image pager one page back for action 0, or one page forward for any other code. The
 * activity's selected index is kept in step with the pager, and the previous and next buttons are
 * hidden or shown at the ends.
 */
package app.callbacks;

import android.view.View;

import com.pelrolix.bahrain_free.ImagePickerActivity;

import pager.PagerView;

public final class ImageNavListener implements View.OnClickListener {

    public final int action;

    public final ImagePickerActivity activity;

    public ImageNavListener(ImagePickerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        switch (action) {
            case 0:
                // At the first page nothing happens. Otherwise the index drops first, the pager
                // scrolls smoothly to it, and previous is hidden once page 0 is reached.
                if (activity.selectedIndex != 0) {

                    int index = --activity.selectedIndex;
                    PagerView pager = activity.viewPager;
                    pager.setCurrentItem(index, true);

                    if (activity.selectedIndex == 0) {

                        activity.previous.setVisibility(View.GONE);
                    }

                    activity.next.setVisibility(View.VISIBLE);

                    break;
                } else {
                    break;
                }
            default:
                // With three names, index 1 moves to 2, which is the last index, so next is hidden
                // and previous is shown.
                if (activity.selectedIndex != activity.imageAdapter.names.length - 1) {

                    int index = ++activity.selectedIndex;
                    PagerView pager = activity.viewPager;
                    pager.setCurrentItem(index, true);


                    if (activity.selectedIndex == activity.imageAdapter.names.length - 1) {

                        activity.next.setVisibility(View.GONE);
                    }

                    activity.previous.setVisibility(View.VISIBLE);

                    break;
                } else {

                    break;
                }
        }
    }
}

package app.callbacks;

import android.view.View;

import com.pelrolix.bahrain_free.ImagePickerActivity;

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
                if (activity.currentIndex != 0) {

                    ImagePickerActivity activity3 = activity;
                    int index = --activity3.currentIndex;
                    u0.g pager = activity3.viewPager;
                    pager.B = false;
                    pager.u(index, 0, true, false);

                    if (activity.currentIndex == 0) {

                        activity.prevButton.setVisibility(View.GONE);
                    }

                    activity.nextButton.setVisibility(View.VISIBLE);

                    break;
                } else {
                    break;
                }
            default:
                if (activity.currentIndex != activity.imageAdapter.images.length - 1) {

                    ImagePickerActivity activity4 = activity;
                    int index2 = ++activity4.currentIndex;
                    u0.g pager = activity4.viewPager;
                    pager.B = false;
                    pager.u(index2, 0, true, false);


                    if (activity.currentIndex == activity.imageAdapter.images.length - 1) {

                        activity.nextButton.setVisibility(View.GONE);
                    }

                    activity.prevButton.setVisibility(View.VISIBLE);

                    break;
                } else {

                    break;
                }
        }
    }
}

/*
 * Passes every touch on the image view to the fragment's gestureDetector and returns its result,
 * so the detector decides whether the event is consumed.
 */
package net.telrovio.android.client.fragment;

import android.view.MotionEvent;
import android.view.View;

final class ImageTouchListener
    implements View.OnTouchListener
{

    @Override
    public final boolean onTouch(View w, MotionEvent event)
    {
        return viewer.gestureDetector.onTouchEvent(event);
    }

    ImageTouchListener(ViewImageFragment viewer)
    {
        this.viewer = viewer;
    }

    final ViewImageFragment viewer;
}

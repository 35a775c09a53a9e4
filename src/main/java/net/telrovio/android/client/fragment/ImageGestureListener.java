/*
 * Turns gestures on the image viewer into UI changes. Only a single tap does anything: it switches
 * the fragment's controllerLayout and the action bar together between shown and hidden. Every
 * other callback does nothing and returns false.
 */
package net.telrovio.android.client.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;

final class ImageGestureListener implements GestureDetector.OnGestureListener
{

    @Override
    public final boolean onDown(MotionEvent event)
    {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY)
    {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event)
    {
    }

    @Override
    public final boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY)
    {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent event)
    {
    }

    // A tap toggles the controls and the action bar.
    @Override
    public final boolean onSingleTapUp(MotionEvent event)
    {
        // The layout's current visibility sets the direction, and the action bar follows it.
        // INVISIBLE rather than GONE keeps the space the controls take in the layout.
        if (viewer.controllerLayout.getVisibility() == View.VISIBLE)
        {
            viewer.controllerLayout.setVisibility(View.INVISIBLE);
            ((SherlockFragmentActivity) viewer.getActivity()).getSupportActionBar().hide();
        } else
        {
            viewer.controllerLayout.setVisibility(View.VISIBLE);
            ((SherlockFragmentActivity) viewer.getActivity()).getSupportActionBar().show();
        }
        // The tap is reported as not consumed, even though it changed the UI.
        return false;
    }

    ImageGestureListener(ViewImageFragment viewer)
    {
        this.viewer = viewer;
    }

    /**
     * The fragment whose controls and activity this listener drives.
     */
    final ViewImageFragment viewer;
}

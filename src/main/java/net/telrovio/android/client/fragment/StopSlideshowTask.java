/*
 * Runnable that only stops the viewer's loadingAnimation and does not start it again.
 */
package net.telrovio.android.client.fragment;

final class StopSlideshowTask
    implements Runnable
{
    StopSlideshowTask(ViewImageFragment viewer)
    {
        this.viewer = viewer;
    }

    @Override
    public final void run()
    {
        viewer.loadingAnimation.stop();
    }

    final ViewImageFragment viewer;
}

/*
 * Runnable that stops and then starts the viewer's loadingAnimation, in that order.
 */
package net.telrovio.android.client.fragment;

final class RestartSlideshowTask
    implements Runnable
{
    RestartSlideshowTask(ViewImageFragment viewer)
    {
        this.viewer = viewer;
    }

    @Override
    public final void run()
    {
        // Stopping first means start() always begins from a stopped state, even if the animation
        // was already running.
        viewer.loadingAnimation.stop();
        viewer.loadingAnimation.start();
    }

    final ViewImageFragment viewer;
}

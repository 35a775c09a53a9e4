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
        viewer.slideshow.stop();
        viewer.slideshow.start();
    }

    final ViewImageFragment viewer;
}

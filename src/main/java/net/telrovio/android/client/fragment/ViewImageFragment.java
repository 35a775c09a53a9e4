/*
 * Shows one image at a time from the URL list passed in the activity intent, on a CropImageView
 * whose crop frame is hidden, with buttons to rotate, zoom and reset it. loadImage starts an
 * ImageLoader request, shows a placeholder and a sand-glass animation, and updates the action bar
 * counter. showLoadedImage swaps the visibility back. showPrevious and showNext move currentIndex
 * within the list bounds, and touches go through ImageTouchListener.
 */
package net.telrovio.android.client.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.alverel.widget.CropImageView;

import java.util.ArrayList;

import net.telrovio.android.client.R;
import net.telrovio.android.client.util.ImageCallback;
import net.telrovio.android.client.util.ImageLoader;

public class ViewImageFragment extends Fragment implements View.OnClickListener {
	private View rootView;

	CropImageView imageView;
	View controllerLayout;

	ImageView sandGlassView;
	AnimationDrawable loadingAnimation;
	private ImageLoader imageLoader;

	/**
	 * Filled from the URLS extra, and null if the intent has none.
	 */
	private ArrayList imageUrls = null;
	/**
	 * Index into imageUrls of the shown image, starting from the CURRENT extra or 0.
	 */
	int currentIndex = 0;

	private View findView(int resId) {
		return rootView.findViewById(resId);
	}

	private ImageCallback imageLoadListener = new ViewImageListener(this);

	private Runnable loadingStartRunnable = new RestartSlideshowTask(this);

	private void loadImage(int index) {
		// index must lie within imageUrls. Callers pass currentIndex.
		String url = (String) imageUrls.get(index);

		imageLoader.load(url, index, imageView);
		// The placeholder bitmap is set right after the request starts, and the view stays hidden
		// until showLoadedImage.
		imageView.setBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.loading_image));

		// For the counter, currentIndex 2 with five URLs gives the title 3 / 5.
		String count;
		if (imageUrls == null) {
			count = "0";
		} else {
			count = String.valueOf(imageUrls.size());
		}

		((SherlockFragmentActivity) this.getActivity()).getSupportActionBar().setTitle((currentIndex + 1) + " / " + count);
		imageView.setVisibility(View.INVISIBLE);
		sandGlassView.setVisibility(View.VISIBLE);
		// Queued on the view's message queue rather than run inline, so the animation task runs
		// after this call returns.
		sandGlassView.post(loadingStartRunnable);

	}

	// Shows the loaded image and stops the loading animation.
	void showLoadedImage() {
		imageView.setVisibility(View.VISIBLE);
		sandGlassView.setVisibility(View.INVISIBLE);
		sandGlassView.post(loadingStopRunnable);
	}

	Runnable loadingStopRunnable = new StopSlideshowTask(this);

	public final void showPrevious() {
		// Stops at the first image, with no wrap-around.
		if (currentIndex > 0) {
			currentIndex--;
			loadImage(currentIndex);
		}
	}

	public final void showNext() {
		// Stops at the last image, and does nothing when no URL list was passed.
		if (imageUrls != null && currentIndex < imageUrls.size() - 1) {
			currentIndex++;
			loadImage(currentIndex);
		}
	}

	public final Bitmap getCurrentBitmap() {
		return imageView.getBitmap();
	}

	GestureDetector gestureDetector = new GestureDetector(new ImageGestureListener(this));

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rotate_left:
			imageView.rotate(-90);
			break;
		case R.id.rotate_right:
			imageView.rotate(90);
			break;
		case R.id.reset_button:
			imageView.reset();
			break;
		case R.id.zoomin:
			imageView.zoom(1.2f);
			break;
		case R.id.zoomout:
			imageView.zoom(0.8f);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Views and listeners are set up once. A later call reuses the view and keeps the current
		// image and index.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.view_image, null);
			imageView = (CropImageView) findView(R.id.imageview);
			imageView.hideCropFrame();

			imageView.setOnTouchListener(new ImageTouchListener(this));

			controllerLayout = findView(R.id.controller_layout);
			findView(R.id.rotate_left).setOnClickListener(this);
			findView(R.id.rotate_right).setOnClickListener(this);
			findView(R.id.zoomin).setOnClickListener(this);
			findView(R.id.zoomout).setOnClickListener(this);
			findView(R.id.reset_button).setOnClickListener(this);

			imageLoader = new ImageLoader(imageLoadListener);

			imageUrls = this.getActivity().getIntent().getStringArrayListExtra("URLS");
			currentIndex = this.getActivity().getIntent().getIntExtra("CURRENT", 0);

			sandGlassView = (ImageView) findView(R.id.sand_glass_imageview);
			loadingAnimation = (AnimationDrawable) sandGlassView.getBackground();
			// Repeats the sand-glass animation until it is stopped.
			loadingAnimation.setOneShot(false);

			loadImage(currentIndex);
		} else {
			container.removeView(rootView);
		}
		return rootView;

	}

}

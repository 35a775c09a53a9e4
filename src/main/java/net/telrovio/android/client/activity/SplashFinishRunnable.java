/*
 * Runnable that, when run, moves on from the splash screen by calling SplashActivity.intentToMain.
 */
package net.telrovio.android.client.activity;

final class SplashFinishRunnable implements Runnable{

	private final SplashActivity splashActivity;
	
	SplashFinishRunnable(SplashActivity splashActivity){
		this.splashActivity = splashActivity;
	}
	
	@Override
	public void run() {
		splashActivity.intentToMain();
	}
	
}

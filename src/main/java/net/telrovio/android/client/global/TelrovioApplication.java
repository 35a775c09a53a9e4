/*
 * Application subclass that, in onCreate, stores itself as the static instance, initialises
 * OperationDispatcher, and then builds the shared FontSizeSettings.
 */
package net.telrovio.android.client.global;

import android.app.Application;
import android.os.Handler;

import com.alverel.httpoperation.OperationDispatcher;

public class TelrovioApplication extends Application{
	private FontSizeSettings settings = null;
	public static TelrovioApplication instance;
	/**
	 * The no-argument Handler is bound to the thread that constructs the Application, which is the
	 * main thread.
	 */
	public Handler handler = new Handler();
	
	public final FontSizeSettings getSettings() {
		return settings;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// This must come before new FontSizeSettings(), which reads preferences through instance.
		instance = this;
		OperationDispatcher.init(this);
		settings = new FontSizeSettings();
	}
}

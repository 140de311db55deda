package com.braralio.neko;

import android.app.Application;

import com.braralio.neko.cache.CacheFactory;
import com.braralio.neko.controller.ControllerFactory;
import com.braralio.neko.controller.UserController;

/**
 * The app's start: fills the caches from what was stored, creates and joins the controllers, and
 * for a registered user logs in and fetches the upload URL.
 */
public class NekoApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		CacheFactory.initialize(this);
		ControllerFactory.initialize(this);

		UserController userController = ControllerFactory.getUserController();
		if (userController.isUserRegisterd()) {
			userController.loginUser();
			userController.getUploadUrl();
		}
	}
}

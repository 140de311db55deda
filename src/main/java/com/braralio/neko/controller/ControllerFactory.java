/*
 * Builds the shared controllers in initialize and sets who observes whom: the user and letter
 * controllers listen to both the network controller and the HTTP controller. Other code reaches
 * the controllers through the static fields or getters, which stay null until initialize has run.
 */
package com.braralio.neko.controller;

import android.content.Context;

public class ControllerFactory {
    public static UserController userController;
    public static NetworkController networkController;
    public static LetterController letterController;
    public static HttpRequestController httpRequestController;

    /**
     * init all controller
     * @param context
     */
    public static void initialize(Context context) {
        // The user controller is created first because it is registered with the network
        // controller on the next lines.
        userController = new UserController(context);
        networkController = NetworkController.getInstance(context);
        networkController.addObserver(userController);
        letterController = new LetterController(context);
        networkController.addObserver(letterController);
        // Created with new rather than through its getInstance, so this object is separate from
        // that method's static instance.
        httpRequestController = new HttpRequestController();
        httpRequestController.addObserver(userController);
        httpRequestController.addObserver(letterController);
    }

    public static UserController getUserController() {
        return userController;
    }

    public static NetworkController getNetworkController() {
        return networkController;
    }
    public static LetterController getLetterController() {
        return letterController;
    }

    public static HttpRequestController getHttpRequestController() {
        return httpRequestController;
    }


}

/*
 * Starts HTTP tasks built from a request's type, URL, params, file URI and form data, and
 * republishes completion events to its observers through onComplete.
 */
package com.braralio.neko.controller;

import com.braralio.neko.common.DataEvent;
import com.braralio.neko.common.Observable;
import com.braralio.neko.connection.httprequest.BaseRequest;
import com.braralio.neko.connection.httprequest.HttpRequestTask;

public class HttpRequestController extends BaseController {
    private static HttpRequestController instance;

    /**
     * An instance method guarding a static field, so it needs an object to be called on and may
     * return a different object than the caller.
     */
    public HttpRequestController getInstance() {
        if (instance == null) {
            instance = new HttpRequestController();
        }
        return instance;
    }


    /**
     * Left empty because this controller only publishes events and does not react to any.
     */
    @Override
    public void update(Observable notifier, DataEvent dataEvent) {

    }

    /**
     * Static, so the task is not tied to any controller instance and calling it through an
     * instance behaves the same.
     */
    public static void doRequest(BaseRequest request) {
        HttpRequestTask httpRequestTask = new HttpRequestTask(request.getRequestType(), request.getUrl(), request
                .getParams(), request.getFileUri(), request.getFormDataPart());
        httpRequestTask.execute();
    }

    public void onComplete(DataEvent dataEvent) {
        mNotifier.notifyObservers(dataEvent);
    }
}

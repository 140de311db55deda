/*
 * Base for controllers that observe other objects and also publish to observers of their own. Each
 * instance owns one Observable, and the notify methods send DataEvents through it to whatever
 * addObserver registered. Subclasses implement update to react to events from the objects they
 * observe.
 */
package com.braralio.neko.controller;

import android.content.Context;

import com.braralio.neko.common.DataEvent;
import com.braralio.neko.common.Observable;
import com.braralio.neko.common.Observer;

public abstract class BaseController implements Observer {
    protected Context context;
    protected Observable mNotifier;

    /**
     * This constructor leaves context null, so subclasses built this way must not rely on it.
     */
    public BaseController() {
        mNotifier = new Observable();
    }

    public BaseController(Context context) {
        this.context = context;
        mNotifier = new Observable();
    }

    public void notifyObservers(String action, String body) {
        // Wraps the action and string body in a DataEvent before publishing it.
        DataEvent dataEvent = new DataEvent(action, body);
        mNotifier.notifyObservers(dataEvent);
    }

    public void notifyObservers(DataEvent dataEvent) {
        mNotifier.notifyObservers(dataEvent);
    }

    /**
     * add Observer.
     *
     * @param newObserver
     */
    public void addObserver(Observer newObserver) {
        mNotifier.addObserver(newObserver);
    }

    /**
     * remove Observer.
     *
     * @param removeObserver
     */
    public void deleteObserver(Observer removeObserver) {
        mNotifier.deleteObserver(removeObserver);
    }

    /**
     * remove observer.
     */
    public void deleteObserver() {
        // Removes every registered observer at once, unlike the one-argument overload.
        mNotifier.deleteObservers();
    }

    @Override
    public abstract void update(Observable notifier, DataEvent dataEvent);
}

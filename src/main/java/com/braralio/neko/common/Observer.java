package com.braralio.neko.common;

/**
 * This class represents an object interface will be called if the data from the {@code Observable} object on which it is
 * registered changes.
 */
public interface Observer {

  /**
   * This method is called whenever the observed object is changed. An application calls an {@code Observable} object's
   * {@code notifyObservers} method to have all the object's observers notified of the change.
   * 
   * @param observable the observable object.
   * @param event the param in the method of the object {@code Observable}.
   */
  void update(Observable observable, DataEvent event);

}

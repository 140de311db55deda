package com.braralio.neko.common;

import java.util.ArrayList;

/**
 * This class represents an object that observe a data of other class. It has a list of {@link Observer}s. It needs an Observer
 * to inform to that Observer whenever the data be changed. Otherwise it will notify to all Observers it has.
 */
public class Observable {
  protected ArrayList<Observer> mObservers = new ArrayList<Observer>();

  /**
   * Adds an observer to the set of observers for this object, provided that it is not the same as some observer already in the
   * set.
   * 
   * @param o an observer to be added.
   */
  public void addObserver(Observer o) {
    synchronized (mObservers) {
      // A null observer is ignored, and one already in the list is not added again, so each
      // observer gets at most one update() per event.
      if (o == null) {
        return;
      }
      if (mObservers.contains(o)) {
        return;
      }
      mObservers.add(o);
    }
  }

  /**
   * Returns the number of observers of this Observable object.
   * 
   */
  public int countObservers() {
    return mObservers.size();
  }

  /**
   * Deletes an observer from the set of observers of this object.
   * 
   * @param o the observer to be deleted.
   */
  public void deleteObserver(Observer o) {
    synchronized (mObservers) {
      mObservers.remove(o);
    }
  }

  /**
   * Clears the observer list so that this object no longer has any observers.
   * 
   */
  public void deleteObservers() {
    synchronized (mObservers) {
      mObservers.clear();
    }
  }

  /**
   * Calls the {@code update()} method for every Observer in its observer list.
   * Note that this method is called in the same thread of the caller. The observers are notified in the order in which they
   * were added.
   * 
   * @param event an argument passed to the {@code update()} method of every observer.
   */
  public void notifyObservers(DataEvent event) {
    synchronized (mObservers) {
      // Iterating a copy lets update() add or delete observers on this object without a
      // ConcurrentModificationException; the lock is reentrant for the same thread.
      ArrayList<Observer> observerCloned = new ArrayList<Observer>(this.mObservers);

      for (Observer observer : observerCloned) {
        observer.update(this, event);
      }
    }
  }
}

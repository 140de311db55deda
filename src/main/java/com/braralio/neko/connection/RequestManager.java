/*
 * Keeps one static concurrent queue of pending Request objects that the whole process shares.
 * Callers add requests, read the head to send it as JSON, and remove it explicitly once it has
 * been handled.
 */
package com.braralio.neko.connection;

import com.braralio.neko.connection.request.Request;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RequestManager {
  private static Queue<Request> requests = new ConcurrentLinkedQueue<Request>();

  public static Request getRequest() {
    // Peek leaves the head in place, so repeated calls return the same request until removeRequest
    // takes it out; this returns null when the queue is empty.
    return requests.peek();
  }

  public static String getMessage() {
    Request r = getRequest();
    return r == null ? null : r.toJson();
  }

  public static void putRequest(Request r) {
    requests.add(r);
  }

  public static void removeRequest(Request r) {
    requests.remove(r);
  }

  public static void clear() {
    requests.clear();
  }

  public static Queue<Request> getAllRequest() {
    return requests;
  }
}

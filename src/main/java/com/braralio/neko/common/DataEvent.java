package com.braralio.neko.common;

/**
 * An event passed from an {@link Observable} to its {@link Observer}s: the action names what
 * happened, the body carries its data (a JSON string, an entity or a response).
 */
public class DataEvent {
  private String action;
  private Object body;

  public DataEvent(String action, Object body) {
    this.action = action;
    this.body = body;
  }

  public String getAction() {
    return action;
  }

  public Object getBody() {
    return body;
  }
}

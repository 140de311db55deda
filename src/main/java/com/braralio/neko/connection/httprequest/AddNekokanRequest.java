/*
 * Builds a POST to the add-nekokan URL whose form parameters carry the action name, token,
 * one-time value and count.
 */
package com.braralio.neko.connection.httprequest;

import java.util.HashMap;

public class AddNekokanRequest extends BaseRequest {

  private static final String ACTION_VALUE = "add_nekokan";
  private static final String ACTION_KEY = "action";
  private static final String TOKEN_KEY = "token";
  private static final String ONE_TIME_KEY = "onetime";
  private static final String COUNT_KEY = "count";

  public AddNekokanRequest(String token, String onetime, Integer count) {
    this.requestType = HttpRequestType.REQUEST_POST;
    this.url = HttpUrl.ADD_NEKOKAN_URL;
    // A fresh map replaces the one BaseRequest creates, so this request's parameters are its own.
    this.params = new HashMap<>();
    this.params.put(ACTION_KEY, ACTION_VALUE);
    this.params.put(TOKEN_KEY, token);
    this.params.put(ONE_TIME_KEY, onetime);
    // The count is turned into text with toString, for example 3 becomes "3", so a null count
    // throws NullPointerException here.
    this.params.put(COUNT_KEY, count.toString());
  }
}

/*
 * A request carrying only the inherited action, set to check_first_launch_today, and a token;
 * Request.toJson writes both.
 */
package com.braralio.neko.connection.request;

public class CheckFirstLaunchTodayRequest extends Request {
  private String token;

  public CheckFirstLaunchTodayRequest() {
    super();
    this.action = RequestType.CHECK_FIRST_LAUNCH_TODAY;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }
}

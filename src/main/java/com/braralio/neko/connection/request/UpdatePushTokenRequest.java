/*
 * Sends a device's push token, with the login token and a device value, under UPDATE_PUSH_TOKEN,
 * which the constructor sets.
 */
package com.braralio.neko.connection.request;

public class UpdatePushTokenRequest extends Request {
  private String token;
  private String device;
  /**
   * Without JsonProperty the key follows the accessor name, push_token.
   */
  private String push_token;

  public UpdatePushTokenRequest() {
    super();
    this.action = RequestType.UPDATE_PUSH_TOKEN;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getDevice() {
    return device;
  }

  public void setDevice(String device) {
    this.device = device;
  }

  public String getPush_token() {
    return push_token;
  }

  public void setPush_token(String push_token) {
    this.push_token = push_token;
  }
}

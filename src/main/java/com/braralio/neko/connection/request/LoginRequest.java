/*
 * Login request carrying a uid and a secret key; the constructor fixes the action to LOGIN_ACTION,
 * and without JsonProperty the keys follow the accessor names, secret_key included.
 */
package com.braralio.neko.connection.request;

public class LoginRequest extends Request {
  private String uid;
  private String secret_key;

  public LoginRequest() {
    super();
    this.action = RequestType.LOGIN_ACTION;
  }

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public String getSecret_key() {
    return secret_key;
  }

  public void setSecret_key(String secret_key) {
    this.secret_key = secret_key;
  }
}

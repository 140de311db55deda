/*
 * A request whose JSON holds the get_yaritoris action and the caller's token.
 */
package com.braralio.neko.connection.request;

public class GetYaritorisRequest extends Request {
  private String token;

  public GetYaritorisRequest() {
    super();
    this.action = RequestType.GET_YARITORIS;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }
}

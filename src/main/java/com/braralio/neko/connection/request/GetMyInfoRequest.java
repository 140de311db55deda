/*
 * A request whose JSON holds the get_my_info action and the caller's token.
 */
package com.braralio.neko.connection.request;

public class GetMyInfoRequest extends Request {
  private String token;

  public GetMyInfoRequest() {
    super();
    this.action = RequestType.GET_PERSONAL_INFOR;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }
}

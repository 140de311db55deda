/*
 * A request whose JSON holds the get_random_boyaki action and the caller's token, nothing more.
 */
package com.braralio.neko.connection.request;

public class GetRandomBoyakiRequest extends Request {
  private String token;

  public GetRandomBoyakiRequest() {
    super();
    this.action = RequestType.GET_RANDOM_BOYAKI;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }
}

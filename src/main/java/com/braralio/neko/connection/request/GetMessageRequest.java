package com.braralio.neko.connection.request;

/**
 * Asks for a page of the post letters sent to this user.
 */
public class GetMessageRequest extends Request {
  private String token;
  private int page;

  public GetMessageRequest() {
    super();
    this.action = RequestType.GET_POST_LETTER;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public int getPage() {
    return page;
  }

  public void setPage(int page) {
    this.page = page;
  }
}

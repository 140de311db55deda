package com.braralio.neko.connection.httpresponse;

/**
 * The text of an HTTP answer.
 */
public class DataResponse {
  private String result;

  public DataResponse(String result) {
    this.result = result;
  }

  public String getResult() {
    return result;
  }
}

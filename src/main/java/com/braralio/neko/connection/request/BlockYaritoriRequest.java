/*
 * A request with the block_yaritori action whose JSON carries the target user id under target_uid,
 * plus the token.
 */
package com.braralio.neko.connection.request;

import org.codehaus.jackson.annotate.JsonProperty;

public class BlockYaritoriRequest extends Request {
  @JsonProperty("target_uid")
  private String targetUID;
  private String token;

  public BlockYaritoriRequest() {
    super();
    this.action = RequestType.BLOCK_YARITORI;
  }

  /**
   * Field, getter and setter share one property name, so Jackson writes and reads a single
   * target_uid key rather than also a targetUID key.
   */
  @JsonProperty("target_uid")
  public String getTargetUID() {
    return targetUID;
  }

  @JsonProperty("target_uid")
  public void setTargetUID(String targetUid) {
    this.targetUID = targetUid;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }
}

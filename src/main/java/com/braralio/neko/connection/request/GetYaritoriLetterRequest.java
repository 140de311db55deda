/*
 * Asks for the letters exchanged with one partner. The constructor fixes the action to
 * GET_YARITORI_LETTER, and the field and its accessors share the target_uid name, so the uid maps
 * to that one JSON key.
 */
package com.braralio.neko.connection.request;

import org.codehaus.jackson.annotate.JsonProperty;

public class GetYaritoriLetterRequest extends Request {
  @JsonProperty("target_uid")
  private String targetUid;
  private String token;

  public GetYaritoriLetterRequest() {
    super();
    this.action = RequestType.GET_YARITORI_LETTER;
  }

  @JsonProperty("target_uid")
  public String getTargetUid() {
    return targetUid;
  }

  @JsonProperty("target_uid")
  public void setTargetUid(String targetUid) {
    this.targetUid = targetUid;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }
}

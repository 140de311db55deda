/*
 * A request for start_yaritori that names the other user and the post letter through target_uid
 * and post_letter_id, plus the token.
 */
package com.braralio.neko.connection.request;

import org.codehaus.jackson.annotate.JsonProperty;

public class StartYaritoriRequest extends Request {
  @JsonProperty("target_uid")
  private String targetUid;
  @JsonProperty("post_letter_id")
  private String postLetterId;
  private String token;

  public StartYaritoriRequest() {
    super();
    this.action = RequestType.START_YARITORI;
  }

  /**
   * Field, getter and setter share one JsonProperty name, so Jackson writes and reads a single
   * target_uid key instead of also adding targetUid.
   */
  @JsonProperty("target_uid")
  public String getTargetUid() {
    return targetUid;
  }

  @JsonProperty("target_uid")
  public void setTargetUid(String target_uid) {
    this.targetUid = target_uid;
  }

  @JsonProperty("post_letter_id")
  public String getPostLetterId() {
    return postLetterId;
  }

  @JsonProperty("post_letter_id")
  public void setPostLetterId(String post_letter_id) {
    this.postLetterId = post_letter_id;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }
}

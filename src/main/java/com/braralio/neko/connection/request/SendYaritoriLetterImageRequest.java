/*
 * Sends a picture letter to one partner as an image URL rather than as file bytes, together with
 * the partner's uid under target_uid and the token. The constructor fixes the action to
 * SEND_YARITORI_LETTER_IMAGE.
 */
package com.braralio.neko.connection.request;

import org.codehaus.jackson.annotate.JsonProperty;

public class SendYaritoriLetterImageRequest extends Request {
  @JsonProperty("target_uid")
  private String targetUid;
  @JsonProperty("image_url")
  private String imageUrl;
  private String token;

  public SendYaritoriLetterImageRequest() {
    super();
    this.action = RequestType.SEND_YARITORI_LETTER_IMAGE;
  }

  @JsonProperty("target_uid")
  public String getTargetUid() {
    return targetUid;
  }

  @JsonProperty("target_uid")
  public void setTargetUid(String targetUid) {
    this.targetUid = targetUid;
  }

  @JsonProperty("image_url")
  public String getImageUrl() {
    return imageUrl;
  }

  @JsonProperty("image_url")
  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }
}

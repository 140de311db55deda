/*
 * A request for send_post_letter whose JSON carries the letter body, token, target gender and
 * target locale; the last two use snake_case keys set by the field annotations.
 */
package com.braralio.neko.connection.request;

import org.codehaus.jackson.annotate.JsonProperty;

public class SendPostLetterRequest extends Request {

  @JsonProperty("body")
  private String body;
  @JsonProperty("token")
  private String token;
  @JsonProperty("target_gender")
  private String targetGender;
  @JsonProperty("target_locale")
  private String targetLocale;

  public SendPostLetterRequest() {
    super();
    this.action = RequestType.SEND_POST_LETTER;
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getTargetGender() {
    return targetGender;
  }

  /**
   * The setters take snake_case parameter names but write the camelCase fields; only the
   * annotations decide the JSON key names.
   */
  public void setTargetGender(String target_gender) {
    this.targetGender = target_gender;
  }

  public String getTargetLocale() {
    return targetLocale;
  }

  public void setTargetLocale(String target_locale) {
    this.targetLocale = target_locale;
  }
}

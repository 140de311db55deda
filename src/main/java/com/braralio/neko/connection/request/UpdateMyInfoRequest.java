/*
 * Carries my profile fields with the token for UPDATE_MY_INFO, the action fixed by the
 * constructor. The multi-word keys are renamed to user_name, icon_url and blood_type, and the
 * other keys keep their accessor names.
 */
package com.braralio.neko.connection.request;

import com.braralio.neko.entity.AbstractLocale;

import org.codehaus.jackson.annotate.JsonProperty;

public class UpdateMyInfoRequest extends Request {
  private String token;
  @JsonProperty("user_name")
  private String userName;
  @JsonProperty("icon_url")
  private String iconURL;
  /**
   * Sent as a nested object whose fields come from the AbstractLocale subclass given.
   */
  private AbstractLocale locale;
  private String gender;
  @JsonProperty("blood_type")
  private String bloodType;
  private String hitokoto;

  public UpdateMyInfoRequest() {
    super();
    this.action = RequestType.UPDATE_MY_INFO;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  @JsonProperty("user_name")
  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  @JsonProperty("icon_url")
  public String getIconURL() {
    return iconURL;
  }

  public void setIconURL(String iconURL) {
    this.iconURL = iconURL;
  }

  public AbstractLocale getLocale() {
    return locale;
  }

  public void setLocale(AbstractLocale locale) {
    this.locale = locale;
  }

  public String getGender() {
    return gender;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  @JsonProperty("blood_type")
  public String getBloodType() {
    return bloodType;
  }

  public void setBloodType(String bloodType) {
    this.bloodType = bloodType;
  }

  public String getHitokoto() {
    return hitokoto;
  }

  public void setHitokoto(String hitokoto) {
    this.hitokoto = hitokoto;
  }
}

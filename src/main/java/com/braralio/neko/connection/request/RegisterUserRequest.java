/*
 * A request for register_new_user carrying the user name, locale, blood type and gender. Jackson
 * names the JSON keys after the getters, so they keep their underscores, as in user_name and
 * blood_type.
 */
package com.braralio.neko.connection.request;

import com.braralio.neko.entity.AbstractLocale;
import com.braralio.neko.utils.CustomJsonLocaleDeserializer;

import org.codehaus.jackson.map.annotate.JsonDeserialize;

public class RegisterUserRequest extends Request{

  private String user_name;
  /**
   * Reading JSON into this object goes through the custom deserializer for the abstract locale
   * type; writing it out uses Jackson's default handling.
   */
  @JsonDeserialize(using = CustomJsonLocaleDeserializer.class)
  private AbstractLocale locale;
  /**
   * Defaults to UNKNOWN, so the JSON still has a blood type when the setter is never called.
   */
  private String blood_type = "UNKNOWN";
  private String gender;


  public RegisterUserRequest() {
    super();
    this.action = RequestType.REGISTER_USER_ACTION;
  }

  public String getUser_name() {
    return user_name;
  }

  public void setUser_name(String user_name) {
    this.user_name = user_name;
  }

  @JsonDeserialize(using= CustomJsonLocaleDeserializer.class)
  public AbstractLocale getLocale() {
    return locale;
  }
  
  @JsonDeserialize(using= CustomJsonLocaleDeserializer.class)
  public void setLocale(AbstractLocale locale) {
    this.locale = locale;
  }

  public String getBlood_type() {
    return blood_type;
  }

  public void setBlood_type(String blood_type) {
    this.blood_type = blood_type;
  }

  public String getGender() {
    return gender;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

}

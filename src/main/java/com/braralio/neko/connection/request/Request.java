/*
 * Base of the messages that RequestManager queues. Each subclass sets its action in its
 * constructor and adds its own fields, and toJson turns the whole object into one JSON string
 * through Jackson. The nested RequestType class lists the action strings that subclasses choose
 * from.
 */
package com.braralio.neko.connection.request;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;

public abstract class Request {
  protected String action;

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }

  /**
   * Jackson writes every property with a getter, including action, so subclass fields appear
   * beside it. A serialization failure is printed and an empty string is returned instead of
   * throwing.
   */
  public String toJson() {
    String result = "";
    ObjectMapper mapper = new ObjectMapper();
    try {
      result = mapper.writeValueAsString(this);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * These values are the exact strings toJson writes as the action, so spellings such as
   * recieve_message_success must stay as they are written here.
   */
  public static class RequestType {
    public static final String REGISTER_USER_ACTION = "register_new_user";
    public static final String LOGIN_ACTION = "login";
    public static final String SEND_YARITORI_LETTER = "send_yaritori_letter";
    public static final String SEND_YARITORI_LETTER_SUCCESS = "send_yaritori_letter_success";
    public static final String SENDDING_YARITORI_LETTER = "sendding_yaritori_letter";
    public static final String RECEIVE_MESSAGE_SUCCESS = "recieve_message_success";
    public static final String RECEIVING_MESSAGE = "recieving_message";
    public static final String GET_YARITORI = "get_yaritori";
    public static final String GET_PERSONAL_INFOR = "get_my_info";
    public static final String GET_POST_LETTER = "get_post_letter";
    public static final String GET_YARITORI_LETTER = "get_yaritori_letter";
    public static final String SEND_POST_LETTER = "send_post_letter";
    public static final String UPDATE_MY_INFO = "update_my_info";
    public static final String START_YARITORI = "start_yaritori";
    public static final String OPEN_YARITORI = "open_yaritori";
    public static final String UPDATE_PUSH_TOKEN = "update_push_token";
    public static final String BLOCK_YARITORI = "block_yaritori";
    public static final String UPLOAD_PROFILE_IMAGE = "upload_profile_image";
    public static final String CHECK_FIRST_LAUNCH_TODAY = "check_first_launch_today";
    public static final String PUBLISH_TOKEN_NEKOKAN = "publish_token_nekokan";
    public static final String ADD_NEKOKAN = "add_nekokan";
    public static final String UPDATE_EXCHANGE_YARITORI = "update_exchange_yaritori";
    // request send image letter
    public static final String SEND_YARITORI_LETTER_IMAGE = "send_yaritori_letter_image";
    public static final String GET_YARITORIS = "get_yaritoris";
    public static final String GET_RANDOM_BOYAKI = "get_random_boyaki";
    public static final String UPDATE_UI = "update_ui";
  }
}

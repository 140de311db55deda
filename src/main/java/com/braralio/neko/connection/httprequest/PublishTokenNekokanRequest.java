/*
 * Builds a POST to the publish-token URL whose form parameters carry only the action name and the
 * caller's token. A new map replaces the inherited empty one.
 */
package com.braralio.neko.connection.httprequest;

import java.util.HashMap;

public class PublishTokenNekokanRequest extends BaseRequest {

  private static final String ACTION_VALUE = "publish_token_nekokan";
  private static final String ACTION_KEY = "action";
  private static final String TOKEN_KEY = "token";

  public PublishTokenNekokanRequest(String token) {
    this.requestType = HttpRequestType.REQUEST_POST;
    this.url = HttpUrl.PUBLISH_TOKEN_NEKOKAN_URL;
    this.params = new HashMap<>();
    this.params.put(ACTION_KEY, ACTION_VALUE);
    this.params.put(TOKEN_KEY, token);
  }
}

/*
 * Describes one HTTP call as plain data: a method string, a target URL, form parameters and, for
 * uploads, a file URI with the multipart field it goes under. Subclasses fill the protected fields
 * in their constructors, and the getters read them back; the nested classes hold the shared
 * constants.
 */
package com.braralio.neko.connection.httprequest;

import com.braralio.neko.cache.CacheFactory;

import java.util.HashMap;

public class BaseRequest {
  public static class HttpRequestType {
    public static final String REQUEST_POST = "POST";
    public static final String REQUEST_GET = "GET";
  }

  public static class HttpFormDataPart {
    public static final String PHOTO_FILE = "photoFile";
    public static final String ICON_FILE = "iconFile";
  }

  public static class HttpUrl {
    public static final String SERVER = "http://server.example/";
    public static final String UPLOAD_URL = "http://server.example/";
    public static final String PUBLISH_TOKEN_NEKOKAN_URL = SERVER + "nekokan/publish-token";
    public static final String ADD_NEKOKAN_URL = SERVER + "nekokan/add";
    /**
     * These two URLs are computed once, when HttpUrl is first initialized, from the upload URL
     * held in the user cache at that moment; a later change to the cached value does not alter
     * them.
     */
    public static final String UPLOAD_YARITORI_IMAGE_URL = CacheFactory.getUserCache().getUploadUrl() + "nekopost/photo/";
    public static final String UPLOAD_PROFILE_IMAGE_URL = CacheFactory.getUserCache().getUploadUrl() + "nekopost/icon/";
  }

  protected String requestType;
  protected String url;
  /**
   * Starts as an empty map, so a request without parameters still returns a non-null map from
   * getParams.
   */
  protected HashMap<String, String> params = new HashMap<String, String>();
  protected String fileUri;
  protected String formDataPart;

  public String getRequestType() {
    return requestType;
  }

  public void setRequestType(String requestType) {
    this.requestType = requestType;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public HashMap<String, String> getParams() {
    return params;
  }

  public void setParams(HashMap<String, String> params) {
    this.params = params;
  }

  public String getFileUri() {
    return fileUri;
  }

  public void setFileUri(String fileUri) {
    this.fileUri = fileUri;
  }

  public String getFormDataPart() {
    return formDataPart;
  }

  public void setFormDataPart(String formDataPart) {
    this.formDataPart = formDataPart;
  }

}

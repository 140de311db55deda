/*
 * Builds a POST that uploads one file, given by fileUri, under the icon form field.
 */
package com.braralio.neko.connection.httprequest;

public class UploadProfileImageRequest extends BaseRequest {

  public UploadProfileImageRequest(String uuid, String fileUri) {
    this.requestType = HttpRequestType.REQUEST_POST;
    // For uuid "ab" the URL ends in nekopost/icon/ab/.
    this.url = HttpUrl.UPLOAD_PROFILE_IMAGE_URL + uuid + "/";
    this.formDataPart = HttpFormDataPart.ICON_FILE;
    this.fileUri = fileUri;
  }

}

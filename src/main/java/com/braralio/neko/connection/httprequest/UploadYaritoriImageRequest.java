/*
 * Builds a POST that uploads the file at fileUri under the photo form field to the fixed yaritori
 * image URL.
 */
package com.braralio.neko.connection.httprequest;

public class UploadYaritoriImageRequest extends BaseRequest {

  public UploadYaritoriImageRequest(String fileUri) {
    this.requestType = HttpRequestType.REQUEST_POST;
    this.url = HttpUrl.UPLOAD_YARITORI_IMAGE_URL;
    this.fileUri = fileUri;
    this.formDataPart = HttpFormDataPart.PHOTO_FILE;
  }

}

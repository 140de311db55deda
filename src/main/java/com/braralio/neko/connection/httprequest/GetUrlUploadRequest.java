/*
 * Describes a GET to the UPLOAD_URL address, with no parameters and no file.
 */
package com.braralio.neko.connection.httprequest;

public class GetUrlUploadRequest extends BaseRequest {

  public GetUrlUploadRequest() {
    this.requestType = HttpRequestType.REQUEST_GET;
    this.url = HttpUrl.UPLOAD_URL;
  }

}

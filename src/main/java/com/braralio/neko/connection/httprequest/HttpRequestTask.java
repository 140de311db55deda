/*
 * Sends one request built from its constructor arguments. doInBackground opens the connection on a
 * worker thread, writes a form or a multipart body for a POST, reads the answer as UTF-8 text and
 * wraps it in a DataEvent. onPostExecute then hands that event to the HttpRequestController on the
 * main thread. A status of 400 or more, or any other IOException, becomes an ERROR_RESPONSE event
 * whose body is the exception text. Nothing is written for a GET; there the params only choose the
 * event's action.
 */
package com.braralio.neko.connection.httprequest;

import android.os.AsyncTask;

import com.braralio.neko.common.DataEvent;
import com.braralio.neko.connection.httpresponse.DataResponse;
import com.braralio.neko.connection.response.Response;
import com.braralio.neko.controller.ControllerFactory;
import com.braralio.neko.utils.FileUtils;
import com.braralio.neko.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs one HTTP request off the main thread: a GET, a form POST of the params, or a multipart POST
 * of the file at fileUri under formDataPart. The answer goes to the HttpRequestController as a
 * DataEvent: an upload's under its form part's action, a POST whose params carry an action under
 * that action with the answer's text, a GET as the upload URL.
 */
public class HttpRequestTask extends AsyncTask<Void, Void, DataEvent> {
  /**
   * The same fixed boundary opens the single file part and closes each multipart body.
   */
  private static final String BOUNDARY = "----NekoFormBoundary";
  private static final String ACTION_KEY = "action";

  private final String type;
  private final String url;
  private final HashMap<String, String> params;
  private final String fileUri;
  private final String formDataPart;

  public HttpRequestTask(String type, String url, HashMap<String, String> params, String fileUri,
                         String formDataPart) {
    this.type = type;
    this.url = url;
    this.params = params;
    this.fileUri = fileUri;
    this.formDataPart = formDataPart;
  }

  @Override
  protected DataEvent doInBackground(Void... nothing) {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setRequestMethod(type);
      if (BaseRequest.HttpRequestType.REQUEST_POST.equals(type)) {
        connection.setDoOutput(true);
        // A fileUri turns the POST into an upload, and the params are then not sent.
        if (fileUri != null) {
          writeFile(connection);
        } else {
          writeForm(connection);
        }
      }
      String result = read(connection);
      if (fileUri != null) {
        // Only the PHOTO_FILE part gets HTTP_PHOTO_FILE; any other part name is reported as
        // HTTP_ICON_FILE.
        String action = BaseRequest.HttpFormDataPart.PHOTO_FILE.equals(formDataPart)
            ? Response.ResponseType.HTTP_PHOTO_FILE : Response.ResponseType.HTTP_ICON_FILE;
        return new DataEvent(action, new DataResponse(result));
      }
      // The action param is both sent with the form and used to name the answer; here the body is
      // the raw text, not a DataResponse.
      if (params != null && params.containsKey(ACTION_KEY)) {
        return new DataEvent(params.get(ACTION_KEY), result);
      }
      return new DataEvent(Response.ResponseType.HTTP_GET_UPLOAD_URL, new DataResponse(result));
    } catch (IOException e) {
      Logger.e("HTTP " + type + " " + url + " failed: " + e);
      return new DataEvent(Response.ResponseType.ERROR_RESPONSE, e.toString());
    }
  }

  @Override
  protected void onPostExecute(DataEvent dataEvent) {
    ControllerFactory.getHttpRequestController().onComplete(dataEvent);
  }

  private void writeForm(HttpURLConnection connection) throws IOException {
    StringBuilder form = new StringBuilder();
    for (Map.Entry<String, String> param : params.entrySet()) {
      if (form.length() > 0) {
        form.append('&');
      }
      // Each key and value is URL-encoded as UTF-8, so {action=x, name=a b} gives
      // action=x&name=a+b, joined in the HashMap's iteration order.
      form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
          .append(URLEncoder.encode(param.getValue(), "UTF-8"));
    }
    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    try (OutputStream out = connection.getOutputStream()) {
      out.write(form.toString().getBytes("UTF-8"));
    }
  }

  private void writeFile(HttpURLConnection connection) throws IOException {
    File file = new File(fileUri);
    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
    try (OutputStream out = connection.getOutputStream()) {
      // The part header gives the form part name, the file's own name and a generic binary type,
      // then a blank line before the bytes.
      out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + formDataPart
          + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
          .getBytes("UTF-8"));
      try (InputStream in = new FileInputStream(file)) {
        FileUtils.copy(in, out);
      }
      out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }
  }

  private String read(HttpURLConnection connection) throws IOException {
    // The status is checked before the body is read, so an error page never comes back as a
    // result; a 404, for example, throws "HTTP 404", which doInBackground turns into
    // ERROR_RESPONSE.
    if (connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
      throw new IOException("HTTP " + connection.getResponseCode());
    }
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    try (InputStream in = connection.getInputStream()) {
      FileUtils.copy(in, text);
    }
    return text.toString("UTF-8");
  }
}

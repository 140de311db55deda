/*
 * Handles letter and conversation traffic in both directions. Outgoing calls build request objects
 * stamped with the user's token and pass them to the network or HTTP controller. Incoming answers
 * reach update, which parses them with Jackson, caches letters and conversations through
 * CacheFactory, and republishes results as DataEvents to this controller's observers. A body that
 * fails to parse is republished as ERROR_RESPONSE with the raw body. An image letter takes two
 * trips: the file is uploaded over HTTP, the HTTP_PHOTO_FILE answer yields a URL, and that URL is
 * then sent as a letter to the partner held in ChatActivity.targetUID.
 */
package com.braralio.neko.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.braralio.neko.activity.ChatActivity;
import com.braralio.neko.cache.CacheFactory;
import com.braralio.neko.cache.LetterCache;
import com.braralio.neko.common.DataEvent;
import com.braralio.neko.common.Observable;
import com.braralio.neko.connection.httprequest.UploadYaritoriImageRequest;
import com.braralio.neko.connection.httpresponse.DataResponse;
import com.braralio.neko.connection.request.GetYaritoriLetterRequest;
import com.braralio.neko.connection.request.GetYaritorisRequest;
import com.braralio.neko.connection.request.SendPostLetterRequest;
import com.braralio.neko.connection.request.SendYaritoriLetterImageRequest;
import com.braralio.neko.connection.request.SendYatritoriLetterRequest;
import com.braralio.neko.connection.response.GetYaritoriLetterResponse;
import com.braralio.neko.connection.response.GetYaritorisResponse;
import com.braralio.neko.connection.response.Response;
import com.braralio.neko.connection.response.SendYaritoriResponse;
import com.braralio.neko.connection.response.StartYaritoriResponse;
import com.braralio.neko.entity.PostLetterSend;
import com.braralio.neko.entity.Yaritori;
import com.braralio.neko.entity.YaritoriLetter;
import com.braralio.neko.utils.ChatUtil;
import com.braralio.neko.utils.Validator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class LetterController extends BaseController {
    /**
     * Folder under external storage where cacheImageLetter writes re-encoded copies of picked
     * images.
     */
    private static final String EXTERNAL_PATH = "/RandomChat";
    LetterCache letterCache;


    public LetterController(Context context) {
        super(context);
    }

    /**
     * Tests the action against each handled name with separate ifs rather than else-if; the names
     * all differ, so at most one block runs and unknown actions are ignored.
     */
    @Override
    public void update(Observable notifier, DataEvent dataEvent) {
        String action = dataEvent.getAction();

        // A null action, like an answer below whose body can't be parsed, is republished as
        // ERROR_RESPONSE, keeping the original body.
        if (Validator.isNull(action)) {
            mNotifier.notifyObservers(new DataEvent(Response.ResponseType.ERROR_RESPONSE, dataEvent.getBody()));
            return;
        }

        // A lost connection is passed on unchanged, so this controller's observers see it too.
        if (action.equals(Response.ResponseType.CONNECTION_LOST)) {
            mNotifier.notifyObservers(dataEvent);
        }

        if (action.equals(Response.ResponseType.START_YARITORI)) {
            // The body is expected to be a JSON string; any other type fails the cast with
            // ClassCastException.
            String body = (String) dataEvent.getBody();
            ObjectMapper objectMapper = new ObjectMapper();
            StartYaritoriResponse response = null;
            try {
                response = objectMapper.readValue(body, StartYaritoriResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
                mNotifier.notifyObservers(new DataEvent(Response.ResponseType.ERROR_RESPONSE, dataEvent.getBody()));
                return;
            }

            // The yaritori is saved to the cache before the success event is published, and the
            // yaritori itself is the event body.
            Yaritori yaritori = response.getYaritori();
            CacheFactory.getYaritoriCache().saveYaritoriData(yaritori);
            mNotifier.notifyObservers(new DataEvent(Response.ResponseType.START_YARITORI_SUCCESS, yaritori));
        }

        // My answered letter or the partner's push, filed under the letter's own conversation.
        if (action.equals("send_yaritori_letter")) {
            SendYaritoriResponse response = null;
            ObjectMapper objectMapper = new ObjectMapper();

            try {
                response = objectMapper.readValue((String) dataEvent.getBody(), SendYaritoriResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
                mNotifier.notifyObservers(new DataEvent(Response.ResponseType.ERROR_RESPONSE, dataEvent.getBody()));
                return;
            }

            YaritoriLetter yaritoriLetter = response.getYaritoriLetter();
            // This path always saves and notifies, whichever side the letter came from.
            CacheFactory.getLetterCache().saveLetterDataAndNofify(yaritoriLetter.getTargetUID(), yaritoriLetter);
        }

        // Cached under the letter's own target UID. Passing false means the cache notifies the
        // open chat.
        if (action.equals("send_yaritori_letter_image")) {
            SendYaritoriResponse response = null;
            ObjectMapper objectMapper = new ObjectMapper();

            try {
                response = objectMapper.readValue((String) dataEvent.getBody(), SendYaritoriResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
                mNotifier.notifyObservers(new DataEvent(Response.ResponseType.ERROR_RESPONSE, dataEvent.getBody()));
                return;
            }

            YaritoriLetter yaritoriLetter = response.getYaritoriLetter();
            cacheReceiveLetter(yaritoriLetter, false);
        }

        if (action.equals("get_yaritoris")) {
            GetYaritorisResponse response = null;
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                response = objectMapper.readValue((String) dataEvent.getBody(), GetYaritorisResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
                mNotifier.notifyObservers(new DataEvent(Response.ResponseType.ERROR_RESPONSE, dataEvent.getBody()));
                return;
            }
            // The list is published as-is and not cached; it is null if the JSON lacked the
            // "yaritoris" key.
            ArrayList<Yaritori> yaritoris = response.getYaritoris();

            mNotifier.notifyObservers(new DataEvent(Response.ResponseType.GET_YARITORIS_SUCCESS, yaritoris));
        }

        if (action.equals("get_yaritori_letter")) {
            GetYaritoriLetterResponse response = null;
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                response = objectMapper.readValue((String) dataEvent.getBody(), GetYaritoriLetterResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
                mNotifier.notifyObservers(new DataEvent(Response.ResponseType.ERROR_RESPONSE, dataEvent.getBody()));
                return;
            }

            // Published as-is without caching, so observers must handle a null list when the key
            // is missing.
            ArrayList<YaritoriLetter> yaritoriLetters = response.getYaritoriLetters();
            mNotifier.notifyObservers(new DataEvent(Response.ResponseType.GET_YARITORI_LETTER_SUCCESS
                    , yaritoriLetters));
        }

        // Second step of sending an image: the body here is a DataResponse, not a string, whose
        // JSON result carries a relative "url".
        if (action.equals(Response.ResponseType.HTTP_PHOTO_FILE)) {
            DataResponse response = (DataResponse) dataEvent.getBody();
            String result = "";
            try {
                // optString gives an empty string for a missing key, and a parse error skips the
                // assignment, so in both cases result stays empty.
                result = new JSONObject(response.getResult()).optString("url");
                if (Validator.isNotNull(result)) {
                    result = "http://media.example" + result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            SendYaritoriLetterImageRequest request = new SendYaritoriLetterImageRequest();
            request.setToken(CacheFactory.getUserCache().getmToken());
            // The recipient is read from ChatActivity.targetUID when this answer arrives; the
            // uploaded letter's own target is not carried through the HTTP round trip.
            request.setTargetUid(ChatActivity.targetUID);
            // With no URL the request is built but not sent, and observers hear nothing.
            if (Validator.isNotNull(result)) {
                request.setImageUrl(result);
                ControllerFactory.getNetworkController().sendMessage(request);
            }
        }
    }

    /**
     * A text letter goes straight to the network controller. A letter with a local image path is
     * only uploaded here, and its URL is sent later from the HTTP_PHOTO_FILE block, so an image
     * letter's body text is never sent.
     */
    public void sendChatLetter(YaritoriLetter yaritoriLetter) {
        if (Validator.isNull(yaritoriLetter.getImagePathAbsolute())) {
            SendYatritoriLetterRequest request = new SendYatritoriLetterRequest();
            request.setToken(CacheFactory.getUserCache().getmToken());
            request.setTargetUid(yaritoriLetter.getTargetUID());
            request.setBody(yaritoriLetter.getBody());
            ControllerFactory.getNetworkController().sendMessage(request);
        } else {
            UploadYaritoriImageRequest uploadYaritoriImageRequest = new UploadYaritoriImageRequest(yaritoriLetter
                    .getImagePathAbsolute());
            // doRequest is static, so this only starts a new HTTP task, and its answer comes back
            // as an HTTP_PHOTO_FILE event.
            ControllerFactory.getHttpRequestController().doRequest(uploadYaritoriImageRequest);
        }

    }

    /**
     * A letter for the open chat goes straight to observers as "recieving_message" without being
     * cached; any other letter is cached with typeInternal set to true. ChatActivity.targetUID
     * must be non-null here, or equals throws.
     */
    public void recieveChatLetter(YaritoriLetter yaritoriLetter) {
        if (ChatActivity.targetUID.equals(yaritoriLetter.getTargetUID())) {
            mNotifier.notifyObservers(new DataEvent("recieving_message", yaritoriLetter));
        } else {
            cacheReceiveLetter(yaritoriLetter, true);
        }
    }

    /**
     * Decides whether caching also notifies: letters without an image URL always notify, while
     * image letters notify only when typeInternal is false. For example, a URL with true saves
     * only, and a URL with false or no URL with either value saves and notifies.
     */
    public static void cacheReceiveLetter(YaritoriLetter yaritoriLetter, boolean typeInternal) {
        if (Validator.isNull(yaritoriLetter.getImageUrl())) {
            CacheFactory.getLetterCache().saveLetterDataAndNofify(yaritoriLetter.getTargetUID(), yaritoriLetter);
        } else {
            if (typeInternal) {
                CacheFactory.getLetterCache().saveLetterDataOnly(yaritoriLetter.getTargetUID(), yaritoriLetter);
            } else {
                CacheFactory.getLetterCache().saveLetterDataAndNofify(yaritoriLetter.getTargetUID(), yaritoriLetter);
            }
        }
    }

    /**
     * Copies the locale, body and gender from the entity into a request stamped with the current
     * token, then hands it to the network controller.
     */
    public void sendPostLetter(PostLetterSend postLetterSend) {
        SendPostLetterRequest request = new SendPostLetterRequest();
        request.setToken(CacheFactory.getUserCache().getmToken());
        request.setTargetLocale(postLetterSend.getTarget_locale());
        request.setBody(postLetterSend.getBody());
        request.setTargetGender(postLetterSend.getTarget_gender());
        ControllerFactory.getNetworkController().sendMessage(request);
    }

    /**
     * Reads only the cached conversations and does not contact the server; getYaritoris fetches
     * them.
     */
    public ArrayList<Yaritori> getInbox() {
        return CacheFactory.getYaritoriCache().getYaritoris();
    }

    /**
     * The result arrives later in the "get_yaritoris" block of update and is published as
     * GET_YARITORIS_SUCCESS.
     */
    public void getYaritoris() {
        GetYaritorisRequest request = new GetYaritorisRequest();
        request.setToken(CacheFactory.getUserCache().getmToken());
        ControllerFactory.getNetworkController().sendMessage(request);
    }

    /**
     * The letters arrive later in the "get_yaritori_letter" block of update and are published as
     * GET_YARITORI_LETTER_SUCCESS.
     */
    public void getYaritoriLetter(String targetUid) {
        GetYaritoriLetterRequest request = new GetYaritoriLetterRequest();
        request.setToken(CacheFactory.getUserCache().getmToken());
        request.setTargetUid(targetUid);
        ControllerFactory.getNetworkController().sendMessage(request);
    }

    /**
     * Works only on the local letter cache and sends no request to the server.
     */
    public void removeYaritori(String targetUid) {
        CacheFactory.getLetterCache().removeYaritori(targetUid);
    }

    /**
     * Re-encodes a picked image upright as a JPEG under external storage, points the letter at the
     * new copy and caches it with notification. A missing source file does nothing, and any later
     * failure only prints a stack trace.
     */
    public static void cacheImageLetter(YaritoriLetter chatLetter) {
        //Check Orientation
        int orientation = ChatUtil.getOrientation(chatLetter.getImagePathAbsolute());
        // The orientation is read from the original path before this path is replaced by the
        // copy's.
        File file = new File(chatLetter.getImagePathAbsolute());
        if (file.exists()) {
            //load bitmap from file
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            myBitmap = ChatUtil.rotateBitmap(myBitmap, orientation);

            FileOutputStream out = null;

            try {
                //Generate file name
                String name = ChatUtil.generateNameFromDate(new Date());
                String path = Environment.getExternalStorageDirectory().toString() + EXTERNAL_PATH;
                File fileExternal = new File(path);
                // The result of mkdirs is not checked, so a failure to create the folder shows up
                // when opening the stream and ends in the catch.
                if (!fileExternal.exists()) {
                    fileExternal.mkdirs();
                }

                file = new File(fileExternal, name + ".JPEG"); // the File to save to
                out = new FileOutputStream(file);


                // Writes JPEG at quality 60 out of 100, giving a smaller file than the source at
                // some cost in detail.
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                out.flush();

                //save on database
                chatLetter.setImagePathAbsolute(file.getAbsolutePath());
                CacheFactory.getLetterCache().saveLetterDataAndNofify(chatLetter.getTargetUID(), chatLetter);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed even when compressing or caching throws.
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}

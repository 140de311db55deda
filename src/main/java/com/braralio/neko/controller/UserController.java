/*
 * Turns user-account work into requests and their answers back into events for the screens. update
 * receives DataEvents from the network and HTTP controllers. For register, login, my info, upload
 * URL and publish token it parses the body into the user cache or a follow-up request, and it
 * re-broadcasts the other known actions through mNotifier. The public methods fill requests from
 * the cached token and user, then hand them to the socket or the HTTP controller. Most requests
 * need the token that the login answer stores. A nekokan purchase must call publishTokenNekokan
 * before its answer triggers addNekokan.
 */
package com.braralio.neko.controller;

import android.content.Context;

import com.braralio.neko.cache.CacheFactory;
import com.braralio.neko.common.DataEvent;
import com.braralio.neko.common.Observable;
import com.braralio.neko.connection.httprequest.AddNekokanRequest;
import com.braralio.neko.connection.httprequest.GetUrlUploadRequest;
import com.braralio.neko.connection.httprequest.PublishTokenNekokanRequest;
import com.braralio.neko.connection.httprequest.UploadProfileImageRequest;
import com.braralio.neko.connection.httpresponse.DataResponse;
import com.braralio.neko.connection.request.BlockYaritoriRequest;
import com.braralio.neko.connection.request.CheckFirstLaunchTodayRequest;
import com.braralio.neko.connection.request.GetMessageRequest;
import com.braralio.neko.connection.request.GetMyInfoRequest;
import com.braralio.neko.connection.request.GetRandomBoyakiRequest;
import com.braralio.neko.connection.request.LoginRequest;
import com.braralio.neko.connection.request.RegisterUserRequest;
import com.braralio.neko.connection.request.UpdateMyInfoRequest;
import com.braralio.neko.connection.request.UpdatePushTokenRequest;
import com.braralio.neko.connection.response.RegisterUserResponse;
import com.braralio.neko.entity.AbstractLocale;
import com.braralio.neko.entity.JapanLocale;
import com.braralio.neko.entity.OtherLocale;
import com.braralio.neko.entity.User;
import com.braralio.neko.utils.Logger;
import com.braralio.neko.utils.Validator;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class UserController extends BaseController {

    /**
     * JSON key under which the info answers nest the user object.
     */
    private static final String MY_INFO = "my_info";
    private static final String MALE = "MALE";
    private static final String FEMALE = "FEMALE";
    private static final String TOKEN = "token";
    /**
     * Count chosen in publishTokenNekokan and read later by addNekokan when the token answer
     * arrives.
     */
    private int mNekokanCount = 0;

    public UserController(Context context) {
        super(context);
    }

    @Override
    public void update(Observable observable, DataEvent event) {
        String action = event.getAction();

        // A null action ends with error_response at once, which also keeps the equals calls below
        // from meeting null. The checks below are separate ifs, but an action equals at most one
        // literal, so at most one branch runs.
        if (Validator.isNull(action)) {
            mNotifier.notifyObservers(new DataEvent("error_response", event
                    .getBody()));
            return;
        }
        if (action.equals("connection_lost")) {
            mNotifier.notifyObservers(event);
        }

        // The body is JSON text that Jackson maps to RegisterUserResponse. The uid and secret key
        // are stored for loginUser, and no event is broadcast on success.
        if (action.equals("register_new_user")) {

            String response = (String) event.getBody();

            RegisterUserResponse registerUserResponse = new RegisterUserResponse();
            ObjectMapper om = new ObjectMapper();
            try {
                registerUserResponse = om.readValue(response,
                        RegisterUserResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
                mNotifier.notifyObservers(new DataEvent("error_response", event
                        .getBody()));
                return;
            }
            String uid = registerUserResponse.getUid();
            String secret_key = registerUserResponse.getSecret_key();

            CacheFactory.getUserCache().registerMyPersonalKey(uid, secret_key);
            Logger.d("Receive uid: " + uid);
        }

        // A missing token field is stored as "" because optString returns "" for an absent key. No
        // event is broadcast.
        if (action.equals("login")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject((String) event.getBody());
            } catch (JSONException e1) {
                e1.printStackTrace();
                mNotifier.notifyObservers(new DataEvent("error_response", event
                        .getBody()));
                return;
            }
            String token = jsonObject.optString(TOKEN);

            CacheFactory.getUserCache().saveLoggedInToken(token);
        }

        // The body wraps the user under my_info. optString returns that nested object as JSON
        // text, and Jackson then maps it to User, which is broadcast as get_my_info_success. The
        // info is not written to the cache.
        if (action.equals("get_my_info")) {
            ObjectMapper om = new ObjectMapper();
            User userInfor = new User();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject((String) event.getBody());
            } catch (JSONException e1) {
                e1.printStackTrace();
                mNotifier.notifyObservers(new DataEvent("error_response", event
                        .getBody()));
                return;
            }
            String inputJson = jsonObject.optString(MY_INFO);
            try {
                userInfor = om.readValue(inputJson, User.class);
            } catch (IOException e) {
                e.printStackTrace();
                mNotifier.notifyObservers(new DataEvent("error_response", event
                        .getBody()));
                return;
            }

            mNotifier
                    .notifyObservers(new DataEvent("get_my_info_success",
                            userInfor));
        }

        if (action.equals("get_post_letter")) {
            mNotifier.notifyObservers(event);
        }

        if (action.equals("block_yaritori")) {
            mNotifier.notifyObservers(event);
        }

        if (action.equals("get_my_info_success")) {
            mNotifier.notifyObservers(event);
        }
        if (Validator.isNull(action)) {
            mNotifier.notifyObservers(new DataEvent("error_response", event
                    .getBody()));
        }
        if (action.equals("get_random_boyaki")) {
            mNotifier.notifyObservers(event);
        }

        // The body is passed on as a string so that addNekokan can read its onetime value.
        if (action.equals("publish_token_nekokan")) {
            String response = (String) event.getBody();

            addNekokan(response);

        }
        if (action.equals("add_nekokan")) {
            mNotifier.notifyObservers(event);
        }

        if (action.equals("upload_profile_image")) {
            mNotifier.notifyObservers(event);
        }

        if (action.equals("update_push_token")) {
            mNotifier.notifyObservers(event);
        }

        if (action.equals("check_first_launch_today")) {
            mNotifier.notifyObservers(event);
        }
        // Unlike the socket actions, this body is a DataResponse object, not a string. Its result
        // is stored as the upload URL and is not re-broadcast.
        if (action.equals("http_get_upload_url")) {
            DataResponse response = (DataResponse) event.getBody();

            String uploadUrl = response.getResult();

            CacheFactory.getUserCache().saveUploadUrl(uploadUrl);

        }

        // Parses like get_my_info, but the cache is updated inside the try. A failed mapping
        // therefore leaves the cache unchanged, and the observers get error_response instead of
        // update_my_info.
        if (action.equals("update_my_info")) {
            ObjectMapper om = new ObjectMapper();
            User userInfor = new User();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject((String) event.getBody());
            } catch (JSONException e1) {
                e1.printStackTrace();
                mNotifier.notifyObservers(new DataEvent("error_response", event
                        .getBody()));
                return;
            }
            String inputJson = jsonObject.optString(MY_INFO);
            try {
                userInfor = om.readValue(inputJson, User.class);
                CacheFactory.getUserCache().updateMyPersonalUserData(userInfor);
            } catch (IOException e) {
                e.printStackTrace();
                mNotifier.notifyObservers(new DataEvent("error_response", event
                        .getBody()));
                return;
            }

            mNotifier.notifyObservers(new DataEvent("update_my_info",
                    userInfor));
        }
        if (action.equals("http_icon_file")) {
            mNotifier.notifyObservers(event);
        }

    }

    /**
     * Country must not be null. The exact string "Japan" builds a JapanLocale from language and
     * city; any other country builds an OtherLocale from country and language, so the city is left
     * out of the request but still cached. The uid and secret key arrive later through
     * register_new_user.
     */
    public void registerMyPersonalData(String name, String gender,
                                       String country, String language, String city) {
        RegisterUserRequest request = new RegisterUserRequest();

        request.setGender(gender);

        request.setUser_name(name);

        AbstractLocale locale;
        if (country.equals("Japan")) {
            locale = new JapanLocale(language, city);
        } else {
            locale = new OtherLocale(country, language);
        }

        request.setLocale(locale);
        Logger.d(request.toJson());

        ControllerFactory.getNetworkController().sendMessage(request);
        CacheFactory.getUserCache().registerMyPersonalData(name, gender,
                country, city, language);
    }

    public void setMyPersonalImage(String path) {
        CacheFactory.getUserCache().setMyPersonalImage(path);
    }

    /**
     * True once the cached user has a non-null id.
     */
    public boolean isUserRegisterd() {
        User tempUser = CacheFactory.getUserCache().getMyPersonalUserData();

        return tempUser.getId() != null;
    }

    /**
     * Reads the cached id and secret key, so registration must have completed first. The token
     * comes back through the login branch of update.
     */
    public void loginUser() {
        LoginRequest request = new LoginRequest();
        User tempUser = CacheFactory.getUserCache().getMyPersonalUserData();
        request.setUid(tempUser.getId());
        request.setSecret_key(tempUser.getSecrete_key());

        Logger.d("Send request to log in user");

        ControllerFactory.getNetworkController().sendMessage(request);
    }

    public void getUploadUrl() {
        GetUrlUploadRequest request = new GetUrlUploadRequest();

        ControllerFactory.getHttpRequestController().doRequest(request);
    }

    /**
     * Needs the token cached by the login answer.
     */
    public void getProfileInformation() {
        GetMyInfoRequest request = new GetMyInfoRequest();
        request.setToken(CacheFactory.getUserCache().getmToken());

        ControllerFactory.getNetworkController().sendMessage(request);
    }

    /**
     * The gender must not be null. Only the exact string "MALE" is sent as MALE; anything else,
     * for example "male", is sent as FEMALE.
     */
    public void updateProfileInfo(User user) {
        UpdateMyInfoRequest request = new UpdateMyInfoRequest();
        request.setUserName(user.getUserName());
        request.setIconURL(user.getAvatarURL());
        request.setLocale(user.getLocale());

        if (user.getGender().equals(MALE)) {
            request.setGender(MALE);
        } else
            request.setGender(FEMALE);

        request.setBloodType(user.getBloodType());
        request.setToken(CacheFactory.getUserCache().getmToken());
        request.setHitokoto(user.getHitokoto());

        ControllerFactory.getNetworkController().sendMessage(request);
    }

    /**
     * Always asks for the first page.
     */
    public void getInbox() {
        GetMessageRequest request = new GetMessageRequest();
        request.setToken(CacheFactory.getUserCache().getmToken());
        request.setPage(1);

        ControllerFactory.getNetworkController().sendMessage(request);
    }

    /**
     * Nothing is sent when Validator rejects the target uid.
     */
    public void blockYaritori(String targetUID) {
        if (Validator.isNotNull(targetUID)) {
            BlockYaritoriRequest request = new BlockYaritoriRequest();
            request.setToken(CacheFactory.getUserCache().getmToken());
            request.setTargetUID(targetUID);
            ControllerFactory.getNetworkController().sendMessage(request);
        }
    }

    /**
     * Sends through the HTTP controller, using the cached user id together with the local image
     * path.
     */
    public void uploadProfile(String tempImagePath) {
        UploadProfileImageRequest request = new UploadProfileImageRequest(
                CacheFactory.getUserCache().getMyPersonalUserData().getId(),
                tempImagePath);
        ControllerFactory.getHttpRequestController().doRequest(request);
    }

    public void getRandomBoyaki() {
        GetRandomBoyakiRequest request = new GetRandomBoyakiRequest();
        request.setToken(CacheFactory.getUserCache().getmToken());
        ControllerFactory.getNetworkController().sendMessage(request);
    }

    /**
     * Two calls before the first answer arrives leave only the second count, which addNekokan then
     * uses.
     */
    public void publishTokenNekokan(int nekokan) {
        this.mNekokanCount = nekokan;
        PublishTokenNekokanRequest request = new PublishTokenNekokanRequest(
                CacheFactory.getUserCache().getmToken());

        ControllerFactory.getHttpRequestController().doRequest(request);
    }

    /**
     * Pairs the onetime value from the publish answer with the stored count. Any failure,
     * including invalid JSON, is only printed and produces no event.
     */
    public void addNekokan(String data) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);

            String onetime = jsonObject.optString("onetime");
            AddNekokanRequest request = new AddNekokanRequest(
                    CacheFactory.getUserCache().getmToken(), onetime,
                    mNekokanCount);

            Logger.d("add nekokan request " + request.toString());

            ControllerFactory.getHttpRequestController().doRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The device type is always Android.
     */
    public void updatePushToken(String push_token) {
        UpdatePushTokenRequest request = new UpdatePushTokenRequest();
        request.setToken(CacheFactory.getUserCache().getmToken());
        request.setDevice("Android");
        request.setPush_token(push_token);

        ControllerFactory.getNetworkController().sendMessage(request);
    }

    public void checkFirstLaunchToday() {
        CheckFirstLaunchTodayRequest request = new CheckFirstLaunchTodayRequest();
        request.setToken(CacheFactory.getUserCache().getmToken());

        ControllerFactory.getNetworkController().sendMessage(request);
    }
}

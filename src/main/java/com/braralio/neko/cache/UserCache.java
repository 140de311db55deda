/*
 * Keeps my user in a UserDto read from user.dto when the cache is built. Each register, update or
 * set method changes that DTO and then writes all of it back to the file.
 */
package com.braralio.neko.cache;

import com.braralio.neko.dto.UserDto;
import com.braralio.neko.entity.User;

/**
 * My own user data. The login token and the upload URL are fetched at each start and kept in
 * memory only.
 */
public class UserCache {
    private static final String FILE = "user.dto";
    /**
     * Loaded when the cache is built, so CacheFactory.initialize must have set the folder before
     * any UserCache is created.
     */
    private final UserDto mUserDto = CacheFactory.load(FILE, new UserDto());
    /**
     * Null until saveLoggedInToken runs.
     */
    private String mToken;
    private String mUploadUrl;

    public void registerMyPersonalData(String name, String gender, String country, String city,
                                       String language) {
        User user = mUserDto.getMyPersonalUserData();
        user.setUserName(name);
        user.setGender(gender);
        // Country, city and language are handed on together to the DTO's locale.
        mUserDto.setPersonalLocale(country, city, language);
        CacheFactory.store(FILE, mUserDto);
    }

    public void registerMyPersonalKey(String uid, String secretKey) {
        User user = mUserDto.getMyPersonalUserData();
        user.setId(uid);
        user.setSecrete_key(secretKey);
        CacheFactory.store(FILE, mUserDto);
    }

    public void updateMyPersonalUserData(User user) {
        mUserDto.setMyPersonalUserData(user);
        CacheFactory.store(FILE, mUserDto);
    }

    public void setMyPersonalImage(String path) {
        mUserDto.getMyPersonalUserData().setAvatarURL(path);
        CacheFactory.store(FILE, mUserDto);
    }

    public User getMyPersonalUserData() {
        return mUserDto.getMyPersonalUserData();
    }

    public void saveLoggedInToken(String token) {
        mToken = token;
    }

    public String getmToken() {
        return mToken;
    }

    public void saveUploadUrl(String uploadUrl) {
        mUploadUrl = uploadUrl;
    }

    public String getUploadUrl() {
        return mUploadUrl;
    }
}

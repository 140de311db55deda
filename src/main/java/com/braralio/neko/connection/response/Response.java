/*
 * Groups the string action names that controllers put into DataEvent objects and compare with
 * equals. Matching uses the literal text, not the constant name, so producer and consumer must use
 * the same string.
 */
package com.braralio.neko.connection.response;

public class Response {
    public static class ResponseType {
        public static final String START_YARITORI_SUCCESS = "start_yaritori_success";
        public static final String ERROR_RESPONSE = "error_response";
        public static final String REGISTER_NEW_USER_SUCCESS = "register_new_user_sucess";
        public static final String CONNECTION_LOST = "connection_lost";
        /**
         * The match is on this exact text, so any code that publishes the event must send this
         * same string.
         */
        public static final String POST_LETTER_SUCCESS = "pos_letter_success";
        public static final String GET_MY_INFO_SUCCESS = "get_my_info_success";
        public static final String UPLOAD_PROFILE_IMAGE = "upload_profile_image";
        public static final String HTTP_GET_UPLOAD_URL = "http_get_upload_url";
        public static final String HTTP_PHOTO_FILE = "http_photo_file";
        public static final String HTTP_ICON_FILE = "http_icon_file";
        public static final String HTTP_RESPONSE_SUCCESS = "http_response_success";
        public static final String LOGIN_SUCCESS = "login_success";
        /**
         * START_YARITORI is the incoming action that LetterController parses, and
         * START_YARITORI_SUCCESS is the event it publishes after caching the yaritori.
         */
        public static final String START_YARITORI = "start_yaritori";

        /**
         * LetterController publishes parsed "get_yaritoris" and "get_yaritori_letter" answers
         * under these two names, with the parsed list as the body.
         */
        public static final String GET_YARITORIS_SUCCESS = "get_yaritoris_success";
        public static final String GET_YARITORI_LETTER_SUCCESS = "get_yaritori_letter_success";
        public static final String GET_RANDOM_BOYAKI = "get_random_boyaki";
        public static final String CHECK_FIRST_LAUNCH_TODAY = "check_first_launch_today";
    }
}

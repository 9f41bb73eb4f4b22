/*
 * Holds a request's outcome as an error code, message and data string. Static helpers pick a host
 * and base URL by test mode, map network error codes to user-facing text, and pack a parameter map
 * into a signed, AES-encrypted, Base64 request body. The helpers share no state of their own, only
 * GameController's test flag, server tag and sign key.
 */
package com.syvimex.engine.network;

import android.util.Base64;

import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.controller.HostConfig;
import com.syvimex.network.NetworkCode;
import com.syvimex.utils.EncryptUtil;
import com.syvimex.utils.Logger;
import com.syvimex.utils.SyvimexString;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerApi {
    int errorCode;
    String message;
    String data;

    public ServerApi(String message, String data) {
        this.message = message;
        this.data = data;
    }

    /**
     * The other constructors leave errorCode at zero, and the no-argument one leaves all three
     * fields at their defaults.
     */
    public ServerApi(int errorCode, String message, String data) {
        this.errorCode = errorCode;
        this.message = message;
        this.data = data;
    }

    public ServerApi() {

    }

    public static String getHost() {
        String host;
        if (GameController.isTestMode)
            host = "203.0.113.1";
        else
            host = "203.0.113.2";
        return host;
    }

    public static String buildUrl(String host) {
        String url = null;
        if (GameController.isTestMode)
            url = "http://test." + HostConfig.domain;
        else {
            url = "http://" + host
                    + GameController.getInstance().serverTag + "." + HostConfig.domain;
        }
        return url;
    }

    /**
     * PARAMS_ERROR and TOKEN_INVALID share the relogin text; any unlisted code gets the generic
     * unknown-error text with the code appended, so code 42 yields that text followed by " : 42".
     */
    public static String getErrorMessage(int errorCode) {
        String message;
        switch (errorCode) {
            case NetworkCode.PARAMS_ERROR:
                message = SyvimexString.network_invalid_relogin;
                break;
            case NetworkCode.TOKEN_INVALID:
                message = SyvimexString.network_invalid_relogin;
                break;
            // bind email
            case NetworkCode.EMAIL_FORMAT_INCORRECT:
                message = SyvimexString.email_format_incorrect;
                break;
            case NetworkCode.EMAIL_HAS_BEEN_BOUND:
                message = SyvimexString.network_email_has_been_bound;
                break;
            // account binding
            case NetworkCode.BOUND_EMAIL_ALREADY:
                message = SyvimexString.bound_email_already;
                break;
            case NetworkCode.MAIN_ACCOUNT_NO_UNBIND:
                message = SyvimexString.main_account_no_unbind;
                break;
            case NetworkCode.MAIN_ACCOUNT_NOT_REBOUND:
                message = SyvimexString.main_account_not_rebound;
                break;
            case NetworkCode.NETWORK_NOT_AVAILABLE:
                message = SyvimexString.network_not_available;
                break;
            case NetworkCode.NETWORK_TIMED_OUT:
                message = SyvimexString.network_timed_out;
                break;
            case NetworkCode.UNKNOWN_HOST_ERROR:
                message = SyvimexString.network_unknown_error;
                break;
            default:
                message = SyvimexString.network_unknown_error + " : "
                        + errorCode;
                break;
        }
        return message;
    }

    public static String encodeParams(Map<String, String> map) {
        // The testing flag is written into the caller's own map, so the caller sees the extra
        // entry afterwards.
        if (GameController.isTestMode)
            map.put("testing", "1");

        JSONObject params = new JSONObject(map);
        Logger.debug("params : " + params.toString());
        String paramsEncoded = URLEncoder.encode(params.toString());

        // The signature covers the URL-encoded JSON with signKey appended, and the same encoded
        // string is then sent as data.
        String sign = EncryptUtil
                .encryptString(paramsEncoded
                        + GameController.getInstance().signKey);

        JSONObject jsonBlock = new JSONObject();
        try {
            jsonBlock.put("sign", sign);
            jsonBlock.put("data", paramsEncoded);
        } catch (JSONException e) {

        }

        // The whole sign/data wrapper is encrypted, then Base64 text is built from the ciphertext;
        // Base64.DEFAULT breaks longer output into lines and ends it with a newline.
        byte[] encodedByte = EncryptUtil.nativeAES(jsonBlock.toString());

        String encodedString = null;
        byte[] base64 = Base64.encode(encodedByte, Base64.DEFAULT);
        try {
            encodedString = new String(base64, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        return encodedString;
    }
}

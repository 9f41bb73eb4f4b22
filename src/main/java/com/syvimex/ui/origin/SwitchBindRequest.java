/*
 * Sends a switch-bind call to the user center and turns the reply into session updates and upgrade
 * events. The constructor assembles the parameters and installs a callback. On success the
 * callback stores the returned binding array on GameController and then calls completeLogin, which
 * reads it back. The error codes route to onBindFailure or to the account-abnormal dialog. Both
 * result paths go through dialog.listener, so the request needs its dialog set before a reply
 * arrives.
 */
package com.syvimex.ui.origin;

import android.text.TextUtils;

import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.controller.UserSession;
import com.syvimex.engine.network.ServerApi;
import com.syvimex.event.UserUpgradeEvent;
import com.syvimex.network.AccountRequest;
import com.syvimex.network.NetworkCode;
import com.syvimex.network.Response;
import com.syvimex.utils.SyvimexString;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwitchBindRequest extends AccountRequest
{

    public SwitchBindDialog dialog;

    public SwitchBindRequest(SwitchBindDialog dialog, String platformName, String userBindId, Map extraData)
    {
        // Delegates with no extra data and then sets dialog; the callback only runs after send(),
        // so dialog is in place by then.
        this(platformName, userBindId, null);
        this.dialog = dialog;
    }

    public SwitchBindRequest(String platformName, String userBindId, Map<String, String> extraData)
    {
        setUrl(ServerApi.buildUrl("user") + "/api/usercenter/switch_bind");
        addParam("app_id", GameController.getInstance().appId);
        if(extraData != null)
        {
            addParam("extra_data", (new JSONObject(extraData)).toString());
        }
        String loginToken = GameController.getInstance().userInfoStore.getLoginToken();
        String userId = GameController.getInstance().userInfoStore.getUserId();
        // The tourist credentials are used only when both the login token and the user id are
        // empty; if either is set, the regular pair is sent as is.
        if(TextUtils.isEmpty(loginToken) && TextUtils.isEmpty(userId))
        {
            loginToken = GameController.getInstance().userInfoStore.getTouristLoginToken();
            userId = GameController.getInstance().userInfoStore.getTouristUserId();
        }
        addParam("user_id", userId);
        addParam("login_token", loginToken);
        addParam("user_bind_id", userBindId);
        addParam("tp_name", platformName);
        
        addParam("channel_id", GameController.getInstance().channelId);
        if(GameController.getInstance().userInfoStore.getClickNoneLogin())
        {
            setShowLoading(false);
        }
        // This check runs after the one above, so a user type other than syvimex_guest turns
        // loading back on even when click-none-login turned it off.
        if(!"syvimex_guest".equals(GameController.getInstance().userInfoStore.getUserType()))
        {
            setShowLoading(true);
            loadingMessage = SyvimexString.network_loading_login;
        }
        setCallback(new Response() {
            
            public final void onResponse(Response.Result result)
            {
                int code = result.getCode();
                JSONObject data = result.getData();
                switch(code)
                {
                case NetworkCode.NO_ERROR:
                    String userId = data.optString("user_id");
                    String displayName = data.optString("display_name");
                    String loginToken = data.optString("login_token");
                    String userType = data.optString("user_type");
                    JSONArray bindingArray = data.optJSONArray("binding_arr");
                    // Stored globally before completeLogin, which reads the array back from
                    // GameController to build the user.
                    GameController.getInstance().bindingArray = bindingArray;
                    completeLogin(userId, displayName, loginToken, userType);
                    break;
                case NetworkCode.TP_TOKEN_INVALID:
                    onBindFailure();
                    break;
                case NetworkCode.USER_ACCOUNT_ABNORMITY:
                    showAccountAbnormalDialog();
                    break;
                default:
                    // Any other code shows the server's message for that code and then takes the
                    // same failure path as an invalid platform token.
                    GameController.getInstance().showToast(ServerApi.getErrorMessage(code));
                    onBindFailure();
                    break;
                }
            }
        });
    }

    protected void completeLogin(String userId, String displayName, String loginToken, String userType)
    {
        String headPortraitUrl = null;
        // A profile picture address is built only for the Facebook platform name, matched ignoring
        // case; other platforms pass a null picture.
        if(dialog.platformName.equalsIgnoreCase("Facebook"))
        {
            headPortraitUrl = "https://graph.facebook.com/v2.3/picture?id=" + GameController.getInstance().userInfoStore.getFacebookUserId() + "&type=" + GameController.getInstance().pictureType;
        }
        GameController gameController = GameController.getInstance();
        gameController.userInfoStore.saveUserSession(userId, displayName, loginToken);
        gameController.userInfoStore.setUserType(userType);
        UserSession userSession = gameController.userSession;
        JSONArray bindingArray = GameController.getInstance().bindingArray;
        // The user type fills two constructor arguments; the user and the event are built only
        // after the session and type are saved.
        UserSession.UserImpl user = userSession.new UserImpl(userId, displayName, loginToken, userType, userType, null, headPortraitUrl, bindingArray);
        GameController.getInstance().eventManager.dispatch(new UserUpgradeEvent(UserUpgradeEvent.SUCCESS, user));
        dialog.listener.onDismiss();
    }

    /**
     * Calls the listener's onLater before dispatching FAILED with no user.
     */
    protected void onBindFailure()
    {
        dialog.listener.onLater();
        GameController.getInstance().eventManager.dispatch(new UserUpgradeEvent(UserUpgradeEvent.FAILED, null));
    }
}

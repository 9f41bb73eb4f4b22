package com.syvimex.ui.origin;

import android.text.TextUtils;

import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.controller.UserSession;
import com.syvimex.engine.network.ServerApi;
import com.syvimex.event.UserUpgradeEvent;
import com.syvimex.network.AccountRequest;
import com.syvimex.network.Response;
import com.syvimex.utils.SyvimexString;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwitchBindRequest extends AccountRequest
{

    public SwitchBindDialog dialog;

    public SwitchBindRequest(SwitchBindDialog switchbinddialog, String s, String s1, Map map)
    {
        this(s, s1, null);
        dialog = switchbinddialog;
    }

    public SwitchBindRequest(String s, String s1, Map<String, String> map)
    {
        setUrl((new StringBuilder(String.valueOf(ServerApi.buildUrl("user")))).append("/api/usercenter/switch_bind").toString());
        addParam("app_id", GameController.getInstance().appId);
        if(map != null)
        {
            addParam("extra_data", (new JSONObject(map)).toString());
        }
        String s2 = GameController.getInstance().userInfoStore.getLoginToken();
        String s3 = GameController.getInstance().userInfoStore.getUserId();
        if(TextUtils.isEmpty(s2) && TextUtils.isEmpty(s3))
        {
            s2 = GameController.getInstance().userInfoStore.getTouristLoginToken();
            s3 = GameController.getInstance().userInfoStore.getTouristUserId();
        }
        addParam("user_id", s3);
        addParam("login_token", s2);
        addParam("user_bind_id", s1);
        addParam("tp_name", s);
        
        addParam("channel_id", GameController.getInstance().channelId);
        if(GameController.getInstance().userInfoStore.getClickNoneLogin())
        {
            setShowLoading(false);
        }
        if(!"syvimex_guest".equals(GameController.getInstance().userInfoStore.getUserType()))
        {
            setShowLoading(true);
            loadingMessage = SyvimexString.network_loading_login;
        }
        setCallback(new Response() {
            
            public final void onResponse(Response.Result result)
            {
                int i = result.getCode();
                JSONObject jsonobject = result.getData();
                switch(i)
                {
                case 0:
                    String s2 = jsonobject.optString("user_id");
                    String s3 = jsonobject.optString("display_name");
                    String s4 = jsonobject.optString("login_token");
                    String s5 = jsonobject.optString("user_type");
                    JSONArray jsonarray = jsonobject.optJSONArray("binding_arr");
                    GameController.getInstance().bindingArray = jsonarray;
                    completeLogin(s2, s3, s4, s5);
                    break;
                case -28001:
                    onBindFailure();
                    break;
                case -103:
                    showAccountAbnormalDialog();
                    break;
                default:
                    GameController.getInstance().showToast(ServerApi.getErrorMessage(i));
                    onBindFailure();
                    break;
                }
            }
        });
    }

    protected void completeLogin(String s, String s1, String s2, String s3)
    {
        String s4 = null;
        if(dialog.platformName.equalsIgnoreCase("Facebook"))
        {
            s4 = (new StringBuilder("https://graph.facebook.com/v2.3/picture?id=")).append(GameController.getInstance().userInfoStore.getFacebookUserId()).append("&type=").append(GameController.getInstance().pictureType).toString();
        }
        GameController gamecontroller = GameController.getInstance();
        gamecontroller.userInfoStore.saveUserSession(s, s1, s2);
        gamecontroller.userInfoStore.setUserType(s3);
        UserSession usersession = gamecontroller.userSession;
        JSONArray jsonarray = GameController.getInstance().bindingArray;
        UserSession.UserImpl userimpl = usersession.new UserImpl(s, s1, s2, s3, s3, null, s4, jsonarray);
        GameController.getInstance().eventManager.dispatch(new UserUpgradeEvent(0, userimpl));
        dialog.listener.onDismiss();
    }

    protected void onBindFailure()
    {
        dialog.listener.onLater();
        GameController.getInstance().eventManager.dispatch(new UserUpgradeEvent(2, null));
    }
}

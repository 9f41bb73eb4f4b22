package com.syvimex.engine.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.manager.impl.ActivityHolder;
import com.syvimex.engine.network.ServerApi;
import com.syvimex.entity.User;
import com.syvimex.event.UserLoginEvent;
import com.syvimex.event.UserUpgradeEvent;
import com.syvimex.event.handler.SwitchUserHandler;
import com.syvimex.event.handler.ThirdplatformFriendInforHandler;
import com.syvimex.event.handler.UserLoginHandler;
import com.syvimex.event.handler.UserLogoutHandler;
import com.syvimex.event.handler.UserUpgradeHandler;
import com.syvimex.manager.UserManager;
import com.syvimex.network.LoginWithTokenRequest;
import com.syvimex.ui.origin.ChooseUpgradeStage;
import com.syvimex.ui.origin.OriginalLoginActivity;
import com.syvimex.utils.Logger;
import com.syvimex.utils.UserDao;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractUserManager implements UserManager {
    
    UserDao userDao;
    
    protected SoftReference<Activity> activityRef;
    
    protected boolean autoLogin = true;
    
    boolean isLoginStage;
    
    protected Activity getActivityContext(){
        if(activityRef == null){
            return (Activity) GameController.getInstance().getContext();
        }else{
            if(activityRef.get()==null){
                return (Activity) GameController.getInstance().getContext();
            }
            return activityRef.get();
        }
    }
    
    @Override
    public void bindGameUserInfo(GameUserInfo gameUserInfo) {
        User activeUser = GameController.getInstance().userSession.activeUser;
        if (activeUser == null) {
            Logger.log("AbstractUserManager", "call bindGameUserInfo without ActiveUser.");
            return;
        }

        String url = ServerApi.buildUrl("user") + "/api/usercenter/set_game_info";
        Map<String, String> map = new HashMap<String, String>();
        map.put("app_id", GameController.getInstance().appId);
        map.put("lang",   GameController.getInstance().language);
        map.put("channel_id", GameController.getInstance().channelId);
        map.put("udid", GameController.getInstance().deviceInfo.udid);
        map.put("user_id", activeUser.getUserId());
        map.put("game_user_name", gameUserInfo.getUsername());
        map.put("game_user_id",   gameUserInfo.getUserId());
        map.put("game_server_id", gameUserInfo.getServerId());
        ServerApi request = new ServerApi(url, ServerApi.encodeParams(map));
        GameController.getInstance().requestDispatcher.getQueue().enqueue(request);
        GameController.getInstance().requestDispatcher.sendQueued();
    }

    @Override
    public User getActiveUser() {
        return GameController.getInstance().userSession.activeUser;
    }
    
    @Override
    public void enableAutoLogin(boolean auto) {
        autoLogin = auto;
    }
    
    protected abstract void doLogin();

    protected abstract void doSwitchUser(boolean fromGame);

    protected abstract void doLoginSwitchUser(); 
    
    protected abstract void doLogout();

    protected abstract void doUpdate(String platform);

    protected abstract void doFastLogin();
    
    protected void requestAutoLogin(){
        if (autoLogin) {
            GameController.getInstance().post(new Runnable() {
                public final void run() {
                    final String userId = GameController.getInstance().userInfoStore.getUserId();
                    final String loginToken = GameController.getInstance().userInfoStore.getLoginToken();
                    if (!ChooseUpgradeStage.SwitchBindListener.isNotBlank(userId) || !ChooseUpgradeStage.SwitchBindListener.isNotBlank(loginToken)) {
                        doLogin();
                    } else {
                        GameController controller = GameController.getInstance();
                        Context context = controller.activityHolder.getActivity();
                        final Dialog dialog = new Dialog(context == null ? controller.getContext() : context, R.style.syvimex_fullscreen_transparent_dialog);
                        final LoginWithTokenRequest req = new LoginWithTokenRequest(userId, loginToken) {
                            @Override
                            protected final void onLoginSuccess(final String userId, final String displayName,
                                    final String loginToken, final String tpName, final String tpUid, final String userType) {

                                final GameController gameController = GameController.getInstance();
                                gameController.userInfoStore.saveUserSession(userId, displayName, loginToken);
                                gameController.userInfoStore.setUserType(userType);
                                if ("syvimex_guest".equals(userType)) {
                                    gameController.userInfoStore.saveTouristSession(userId, loginToken);
                                }
                                gameController.userSession.setActiveUser(userId, displayName, loginToken, userType, tpName, tpUid, null);
                                GameController.getInstance().post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        long curtime = System.currentTimeMillis();
                                        userDao = GameController.getInstance().userDao;
                                        userDao.updateLoginInfo(userId, displayName, loginToken, userType, curtime);
                                    } 
                                });
                            }

                            @Override
                            protected final void onError() {
                                doLogin();
                            }

                            @Override
                            public final void onFinish() {
                                super.onFinish();
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                        };
                        req.setShowLoading(false);
                        dialog.setContentView(R.layout.syvimex_login_loading);
                        if (GameController.switchUserEnabled) {
                            dialog.findViewById(R.id.syvimex_loginloading_switch_btn).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    req.cancel();
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                    doSwitchUser(isLoginStage);
                                }
                            });
                            dialog.show();
                        } else {
                            dialog.findViewById(R.id.syvimex_loginloading_switch_btn).setVisibility(View.GONE);
                            dialog.show();
                        }
                        dialog.setCancelable(false);
                        new Thread() {
                            public void run() {
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException e) {
                                }
                                if (req.isCancelled())
                                    return;
                                req.send();
                            }
                        }.start();

                    }
                }
            });
        } else {
            doLoginSwitchUser();
        }
        
    }

    public void requestLogout(UserLogoutHandler handler) {
        if (handler!=null) {
            GameController.getInstance().eventManager.register(handler);
        }
        doLogout();    
    }
    
    /**
     * reference为soft,
     * 每次调用时重新给activityRef赋值
     */
    public void requestSwitchUser(Activity activity, SwitchUserHandler handler, boolean fromGame) {
        activityRef = new SoftReference<Activity>(activity);
        isLoginStage=fromGame;
        if (handler!=null) {
            GameController.getInstance().eventManager.register(handler);
        }
        this.doSwitchUser(fromGame);
    }

    public void requestUpgrade(Activity activity, UserUpgradeHandler handler) {
        if (handler != null) {
            GameController.getInstance().eventManager.register(handler);
        }
        ActivityHolder holder = GameController.getInstance().activityHolder;
        holder.loginInProgress = true;
        Intent intent = new Intent(activity, OriginalLoginActivity.class);
        intent.putExtra("IK_REQUEST_STAGE", "GUEST_UPGRADE_STAGE");
        activity.startActivity(intent);
    }

    public void requestUpgradeThirdPlatform(Activity activity, String platform, UserUpgradeHandler handler) {
        if (handler != null) {
            GameController.getInstance().eventManager.register(handler);
        }
        doUpdate(platform);
    }

    public void requestRegister(Activity activity, UserLoginHandler handler){
        if (handler != null) {
            GameController.getInstance().eventManager.register(handler);
        }
        Intent intent = new Intent(activity, OriginalLoginActivity.class);
        intent.putExtra("IK_REQUEST_STAGE", "SYVIMEX_REGISTER_STAGE");
        activity.startActivity(intent);
    }

    public void requestFast(Activity activity,String platform,UserLoginHandler handler){
        GameController.getInstance().thirdPlatform = platform;
        if (handler != null) {
            GameController.getInstance().eventManager.register(handler);
        }
        doFastLogin();
    }
    
    public void requestGetFriendInfor(String appToken,String platform,ThirdplatformFriendInforHandler handler){
        GameController.getInstance().thirdPlatform = platform;
        if(handler != null){
            GameController.getInstance().eventManager.register(handler);
        }
    }
    
    protected void notifyLoginCancel() {
        GameController.getInstance().eventManager.dispatch(new UserLoginEvent(UserLoginEvent.USER_CANCEL, null));
        GameController.getInstance().eventManager.dispatch(new UserUpgradeEvent(UserUpgradeEvent.USER_CANCEL, null));
    }

    protected void notifyLoginFailed() {
        GameController.getInstance().eventManager.dispatch(new UserLoginEvent(UserLoginEvent.FAILED, null));
    }
}

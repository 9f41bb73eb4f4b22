/*
 * Entry point of the SDK. The static init builds the GameController, reports a stored install
 * referrer and schedules a delayed start task. It then creates the platform instance, either this
 * class or a proxy subclass named by the extraSDK setting. The instance constructor builds the
 * user, payment and toolbar managers, and the version check then decides when the init callback
 * fires. Other managers live on GameController and are returned by getters, while the activity
 * hooks and handler registration forward to its event manager; init must run before getInstance.
 */
package com.syvimex.engine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.syvimex.engine.controller.DelayedStartTask;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.manager.impl.SyvimexPaymentManagerImpl;
import com.syvimex.engine.manager.impl.ToolBarManagerImpl;
import com.syvimex.engine.manager.impl.UserManagerImpl;
import com.syvimex.event.PlatformReleaseEvent;
import com.syvimex.event.exevent.ActivityResultEvent;
import com.syvimex.event.exevent.ActivityStartEvent;
import com.syvimex.event.exevent.ActivityStopEvent;
import com.syvimex.event.handler.EventHandler;
import com.syvimex.manager.ExceptionManager;
import com.syvimex.manager.InviteManager;
import com.syvimex.manager.PaymentManager;
import com.syvimex.manager.ShareManager;
import com.syvimex.manager.ToolBarManager;
import com.syvimex.manager.TrackManager;
import com.syvimex.manager.UserManager;
import com.syvimex.utils.Logger;
import com.syvimex.utils.NotProguard;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sevenga平台入口, <br/>
 * 必须初始化{@link #init(SyvimexRunConfig, PlatformInitCompleteCallback)}函数, <br/>
 * 以后调用其他平台方法时，请用{@link #getInstance()}获取SevengaPlatform实例
 */
public class SyvimexPlatform implements NotProguard {

    /**
     * Only init assigns this; it stays null if init was never called or if the proxy class failed
     * to load.
     */
    protected static SyvimexPlatform  instance;

    /**
     * Public because CheckVersionRequest reports the init result through it once the version check
     * finishes.
     */
    public PlatformInitCompleteCallback callback;

    protected UserManager             userManager;
    protected PaymentManager          paymentManager;
    protected ToolBarManager          toolbarManager;

    /**
     * Must run after GameController is created, since createManager reads its extra attributes and
     * context.
     */
    protected SyvimexPlatform(SyvimexRunConfig config, PlatformInitCompleteCallback callback) {
        this.callback = callback;
        createManager();
    }

    /**
     * 获取平台实例
     * 
     * @return SyvimexPlatform instance;
     */
    public static SyvimexPlatform getInstance() {
        if (instance == null) {
            throw new RuntimeException("SyvimexPlatform has not init.");
        }
        return instance;
    }

    /**
     * 初始化平台
     * 
     * @param config 配置文件
     * @param callback init完成的回调
     */
    public static void init(SyvimexRunConfig config, PlatformInitCompleteCallback callback) {
        Log.d("", "SDK version : 1.0.57");
        // The controller is created first because everything after it, including the platform
        // constructor, goes through GameController.getInstance().
        GameController.instance = new GameController(config);
        GameController.onServiceInit(config.getContext());
        GameController.onPlatformInit(config);
        
        GameController controller = GameController.instance;
        // report the stored install referrer once, then forget it
        Context context = GameController.getInstance().getContext();
        String referrer = (context.getApplicationContext() != null ? context.getApplicationContext() : context)
                .getSharedPreferences("SyvimexReferrer", 0).getString("Referrer", null);
        Map<String, String> referrerInfo;
        if (referrer != null) {
            referrerInfo = new HashMap<String, String>();
            referrerInfo.put("android_referrer", referrer);
            // The same preference file is edited through the controller's context. commit writes
            // synchronously, so the referrer is gone before init continues and is reported only
            // once.
            SharedPreferences.Editor editor = GameController.getInstance().getContext()
                    .getSharedPreferences("SyvimexReferrer", 0).edit();
            editor.remove("Referrer");
            editor.commit();
        } else {
            referrerInfo = null;
        }
        // referrerInfo is null when no referrer was stored, so the event is still sent, just
        // without extra data.
        controller.actionTracker.trackEvent(2, referrerInfo);
        
        // Runs the controller's DelayedStartTask about two seconds later, after init has returned.
        GameController.getInstance().postDelayed(new DelayedStartTask(controller), 2000L);
        
        String extraSDK = config.getExtraAttribute("extraSDK");
        // A null or blank value, or "Syvimex" in any case, selects this class and runs the version
        // check; any other value names a proxy.
        if (extraSDK == null || extraSDK.trim().equals("") || extraSDK.equalsIgnoreCase("Syvimex")) {
            instance = new SyvimexPlatform(config, callback);
            instance.checkVersion(config.enableCheckVersion());
        } else { // mix in other sdk
            try {
                // The class name is built from the value, e.g. extraSDK "Foo" loads
                // com.syvimex.engine.sdkproxy.FooPlatformProxy. That class needs a public
                // constructor taking the config and the callback.
                Class<?> cs = Class.forName("com.syvimex.engine.sdkproxy." + extraSDK + "PlatformProxy");
                Constructor<?> c = cs.getConstructor(SyvimexRunConfig.class, PlatformInitCompleteCallback.class);
                instance = (SyvimexPlatform) c.newInstance(config, callback);
            } catch (Exception e) {
                Logger.error("SyvimexPlatform", "Init SDK Failed : " + extraSDK);
                Logger.printException(e);
                callback.onPlatformInitComplete(PlatformInitCompleteCallback.INIT_FAILED);
            }
        }
    }

    /**
     * 快捷初始化平台
     * 
     * @param context Activity使用
     */
    public static void init(Context context, PlatformInitCompleteCallback callback) {
        // Reads SyvimexSDK.xml from assets; a missing or unreadable file throws RuntimeException
        // before any setup happens.
        init(SyvimexRunConfig.initFromXML(context), callback);
    }

    /**
     * 释放平台,调用此函数后平台会自动终止
     */
    public static void release() {
        // Does nothing if the controller was never created. The release event goes out before
        // onDestroy so that handlers still see a live controller.
        if (GameController.instance != null) {
            GameController.instance.eventManager.dispatch(new PlatformReleaseEvent());
            GameController.onDestroy();
        }
    }

    /**
     * 通知Activity Start,需自行调用
     */
    public void onActivityStart() {
        // The three activity hooks only dispatch events, so they take effect only if the host
        // calls them from its own lifecycle methods.
        GameController.getInstance().eventManager.dispatch(new ActivityStartEvent());
    }

    /**
     * 通知Activity Stop,需自行调用
     */
    public void onActivityStop() {
        GameController.getInstance().eventManager.dispatch(new ActivityStopEvent());
    }

    /**
     * 通知接收到Activity结果,需自行调用
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GameController.getInstance().eventManager.dispatch(new ActivityResultEvent(requestCode, resultCode, data));
    }

    /**
     * 注册事件处理器，接收Sevenga事件
     */
    public void registerEventHandler(EventHandler handler) {
        GameController.getInstance().eventManager.register(handler);
    }

    /**
     * 解注册事件处理器
     */
    public void unRegisterEventHandler(EventHandler handler) {
        GameController.getInstance().eventManager.unregister(handler);
    }

    /**
     * 上传用户行为数据
     * 
     * @param ActionType 行为类型
     * @param ResultType 行为结果
     * @param eventInfo  行为数据
     */
    public void sendActionInfo(String ActionType, String ResultType, Map<String, String> eventInfo) {
        // All of eventInfo is serialized into one JSON string under event_detail, e.g. {level=3}
        // is sent as event_detail = {"level":"3"}.
        JSONObject event_detail = new JSONObject(eventInfo);
        Map<String, String> data = new HashMap<String, String>();
        data.put("event_detail", event_detail.toString());
        GameController.getInstance().actionTracker.trackAction(ActionType, ResultType, data);
    }

    /**
     * 获取UserManager
     */
    public UserManager getUserManager() {
        return userManager;
    }

    /**
     * 获取ExceptionManager
     */
    public ExceptionManager getExceptionManager() {
        // The exception, share, invite and track managers come from GameController, while the
        // user, payment and toolbar managers belong to this instance.
        return GameController.getInstance().exceptionManager;
    }
    
    /**
     * 获取ShareManager
     */
    public ShareManager getShareManager() {
    	return GameController.getInstance().shareManager;
    }
    
    /**
     * 获取InviteManager
     */
    public InviteManager getInviteManager() {
    	return GameController.getInstance().inviteManager;
    }
    
    /**
     * 获取PaymentManager
     */
    public PaymentManager getPaymentManager() {
        return paymentManager;
    }

    /**
     * 获取ToolBarManager
     */
    public ToolBarManager getToolbarManager() {
        return toolbarManager;
    }

    /**
     * 获取TrackManager
     */
    public TrackManager getTrackManager() {
    	return GameController.getInstance().trackManager;
    }
    
    protected void createManager() {
        userManager = new UserManagerImpl();
        // An empty value or "syvimex" in any case selects the default payment manager.
        String billingModule = GameController.getInstance().extraAttributes.get("billingModule");
        if (!TextUtils.isEmpty(billingModule) && !billingModule.equalsIgnoreCase("syvimex")){
            try {
                // Loads com.syvimex.engine.billing.<name>PaymentManagerImpl through its
                // no-argument constructor, e.g. "Foo" gives FooPaymentManagerImpl. A failure is
                // rethrown, so platform construction and init abort.
                Class<?> cls = Class.forName("com.syvimex.engine.billing." + billingModule + "PaymentManagerImpl");
                paymentManager = (PaymentManager) cls.newInstance();
            } catch (Exception e) {
                Logger.printException(e);
                throw new RuntimeException("Cannot init BillingModule : " + billingModule);
            }
        } else {
            paymentManager = new SyvimexPaymentManagerImpl();
        }
        toolbarManager = new ToolBarManagerImpl(GameController.getInstance().getContext());
    }

    protected void checkVersion(boolean check) {
        // Both branches start a new thread, so the init callback never runs inside init itself.
        // With the check on, the request is sent off the calling thread and the result arrives
        // through CheckVersionRequest.
        if (check) {
            new Thread() {
                @Override
                public final void run() {
                    new CheckVersionRequest(SyvimexPlatform.this).send();
                }
            }.start();
        } else {
            new Thread() {
                @Override
                public final void run() {
                    callback.onPlatformInitComplete(PlatformInitCompleteCallback.SUCCESS);
                }
            }.start();
        }
    }

    /**
     * Init Callback
     *
     */
    public static interface PlatformInitCompleteCallback extends NotProguard {
        /**
         * Zero means success; the negative values are failure codes passed to
         * onPlatformInitComplete.
         */
        public static final int SUCCESS        = 0;
        public static final int NETWORK_FAILED = -1;
        public static final int INIT_FAILED    = -2;
        public static final int WRONG_CONFIG   = -3;
        
        /**
         * Receives one of the codes above: SUCCESS from checkVersion or CheckVersionRequest, and
         * INIT_FAILED when the proxy cannot be created.
         */
        public void onPlatformInitComplete(int code);
    }

}

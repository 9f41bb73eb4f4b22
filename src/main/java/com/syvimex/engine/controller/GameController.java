/*
 * Keeps the platform's per-run state in one static instance. The constructor copies config values
 * and sets the static flags, onServiceInit adds the values read from the Context, and
 * onPlatformInit builds the shared managers and network objects and inits the EngineModule ones in
 * order. Other classes reach all of this through getInstance() and the public fields. A
 * main-looper Handler lets any thread post UI work such as the loading dialog and toasts.
 * onDestroy clears that handler, releases the modules in reverse order, closes the database and
 * drops the instance.
 */
package com.syvimex.engine.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import com.syvimex.R;
import com.syvimex.engine.SyvimexPlatform;
import com.syvimex.engine.SyvimexRunConfig;
import com.syvimex.engine.manager.EngineModule;
import com.syvimex.engine.manager.EventManager;
import com.syvimex.engine.manager.UserInfoStore;
import com.syvimex.engine.manager.impl.ActivityHolder;
import com.syvimex.engine.manager.impl.ExceptionManagerImpl;
import com.syvimex.engine.manager.impl.InviteManagerImpl;
import com.syvimex.engine.manager.impl.ShareManagerImpl;
import com.syvimex.engine.manager.impl.UserManagerImpl;
import com.syvimex.engine.network.ActionTracker;
import com.syvimex.engine.network.RequestDispatcher;
import com.syvimex.engine.thirdplatform.ThirdPlatformManager;
import com.syvimex.engine.track.TrackManagerImpl;
import com.syvimex.entity.User;
import com.syvimex.manager.ExceptionManager;
import com.syvimex.network.NetworkClient;
import com.syvimex.utils.SyvimexString;
import com.syvimex.utils.UserDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

/**
 * Holds the values of the run config and the shared modules of the platform. SyvimexPlatform.init
 * creates the one instance, then calls {@link #onServiceInit(Context)} and
 * {@link #onPlatformInit(SyvimexRunConfig)}; SyvimexPlatform.release ends it with
 * {@link #onDestroy()}.
 */
public final class GameController {

    /**
     * The constructor does not assign this, and the static init methods read it without a null
     * check, so it must be set before onServiceInit is called.
     */
    public static GameController instance;

    /** The config's debug flag. Requests then go to the test host. */
    public static boolean isTestMode;

    /** The config's switchuser flag. */
    public static boolean switchUserEnabled;

    /** The config's register flag. The register success page then shows the bind hint. */
    public static boolean showBindHint;

    /**
     * Copied from the config; ActionTracker sends appId and channelId as app_id and channel_id on
     * every pingback.
     */
    public String appId;
    public String channelId;

    /** The app key of the config. ServerApi signs every request with it. */
    public String signKey;

    /** The language of the config's locale, else the device's. */
    public String language;

    /** Extra attribute serverTag, empty when not given. It follows the host name's first part. */
    public String serverTag;

    /**
     * The config's extra attributes as a map; serverTag and domain are also read from the config
     * by name.
     */
    public Map<String, String> extraAttributes;

    /** One of SyvimexRunConfig's SCREEN_ORIENTATION_ values. */
    public int screenOrientation;

    /**
     * Display density from the context's DisplayMetrics, set in onServiceInit.
     */
    public float density;

    /** 1.0f on large screens, 0.75f on smaller ones. */
    public float layoutScale;

    /** The Facebook picture size: "large" on large screens, else "normal". */
    public String pictureType;

    /** The third platform named by the last requestFast or requestGetFriendInfor call. */
    public String thirdPlatform;

    /** The binding_arr of the last login answer, may be null. */
    public JSONArray bindingArray;

    /**
     * These stay null until onPlatformInit creates them.
     */
    public EventManager eventManager;
    public UserInfoStore userInfoStore;
    public ActivityHolder activityHolder;
    public ThirdPlatformManager thirdPlatformManager;
    public TrackManagerImpl trackManager;
    public ExceptionManager exceptionManager;
    public ShareManagerImpl shareManager;
    public InviteManagerImpl inviteManager;
    public UserDao userDao;
    /**
     * Holds the active user; saveLoginInfo and updateSession write to it.
     */
    public UserSession userSession;
    public NetworkClient networkClient;
    /**
     * Created in onServiceInit, so ActionTracker.buildParams needs that call to have run first.
     */
    public DeviceInfo deviceInfo;
    /**
     * Its queue collects pingbacks until DelayedStartTask or trackAction sends them.
     */
    public RequestDispatcher requestDispatcher;
    public ActionTracker actionTracker;

    /**
     * The context given to onServiceInit; dialogs fall back to it and toasts always use it.
     */
    private Context context;
    /**
     * Bound to the main looper in the constructor, so posted work always runs on the main thread,
     * whichever thread posts it.
     */
    private final Handler handler;
    private SQLiteOpenHelper databaseHelper;
    /**
     * Read and written only inside runnables posted to the handler, so every access happens on the
     * main thread.
     */
    private Dialog loadingDialog;

    /** The modules that get init on platform init and release on destroy, in init order. */
    private final List<EngineModule> modules = new ArrayList<EngineModule>();

    public GameController(SyvimexRunConfig config) {
        handler = new Handler(Looper.getMainLooper());

        appId = config.getAppId();
        channelId = config.getChannelId();
        signKey = config.getAppKey();
        Locale locale = config.getLocale();
        // With no locale in the config the device default is used; for example, a device set to
        // French gives "fr".
        language = locale != null ? locale.getLanguage() : Locale.getDefault().getLanguage();
        extraAttributes = config.getExtraAttributeMap();
        String tag = config.getExtraAttribute("serverTag");
        // An absent serverTag becomes the empty string, so readers never see null.
        serverTag = tag != null ? tag : "";
        screenOrientation = config.getScreenOrientation();

        // These flags are static, so building a second controller overwrites them for all code
        // that reads them.
        isTestMode = config.isDebug();
        switchUserEnabled = config.isSwitchuser();
        showBindHint = config.isRegister();
    }

    /**
     * Get the instance made by SyvimexPlatform.init, null before it and after onDestroy.
     */
    public static GameController getInstance() {
        return instance;
    }

    /**
     * Keeps the context and reads what depends on it: screen values, the device id and the user
     * database.
     */
    public static void onServiceInit(Context context) {
        // Reads instance without a null check, so the instance must be set before this call.
        GameController controller = instance;
        controller.context = context;

        controller.density = context.getResources().getDisplayMetrics().density;
        // The mask keeps only the size bits of screenLayout. SCREENLAYOUT_SIZE_LARGE (3) or XLARGE
        // (4) gives a scale of 1.0f, while NORMAL (2) or SMALL (1) gives 0.75f.
        int screenSize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        controller.layoutScale = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1.0f : 0.75f;
        // Derived from layoutScale rather than from the size, so the two always agree.
        controller.pictureType = controller.layoutScale == 1.0f ? "large" : "normal";

        controller.deviceInfo = new DeviceInfo();
        // Read only once, here; ExampleGameRun sets ANDROID_ID before the activity is built so
        // that this read sees it.
        controller.deviceInfo.udid = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Making the helper opens nothing; the file and the table are created on the first
        // getDatabase call.
        controller.databaseHelper = new UserDatabaseHelper(context);
    }

    /**
     * Creates the modules and inits each EngineModule with the config. The event manager comes
     * first, because the trackers register handlers when they are made.
     */
    public static void onPlatformInit(SyvimexRunConfig config) {
        GameController controller = instance;

        // This has to run before any request host is built, because hosts are built on
        // HostConfig.domain.
        String domain = config.getExtraAttribute("domain");
        if (domain != null) {
            HostConfig.domain = domain;
        }
        // Needs the context set by onServiceInit, so that call has to come first.
        SyvimexString.init(controller.context);

        controller.eventManager = new EventManager();
        controller.userInfoStore = new UserInfoStore();
        controller.activityHolder = new ActivityHolder();
        // Kept in a local of its implementation type because the field's ExceptionManager type is
        // not an EngineModule, and the module list needs one.
        ExceptionManagerImpl exceptionManagerImpl = new ExceptionManagerImpl();
        controller.exceptionManager = exceptionManagerImpl;
        controller.thirdPlatformManager = new ThirdPlatformManager();
        controller.trackManager = new TrackManagerImpl();

        // The objects made from here on are not added to modules, so they get no init(config) and
        // no release().
        controller.shareManager = new ShareManagerImpl();
        controller.inviteManager = new InviteManagerImpl();
        controller.userDao = new UserDao();
        controller.userSession = new UserSession();
        controller.networkClient = UserManagerImpl.SwitchBindListener.createNetworkClient();
        controller.requestDispatcher = new RequestDispatcher();
        controller.actionTracker = new ActionTracker();

        // List order is init order, and reversed it is release order: eventManager is inited first
        // and released last.
        controller.modules.add(controller.eventManager);
        controller.modules.add(controller.userInfoStore);
        controller.modules.add(controller.activityHolder);
        controller.modules.add(exceptionManagerImpl);
        controller.modules.add(controller.thirdPlatformManager);
        controller.modules.add(controller.trackManager);
        // If one init throws, the later modules stay uninited and the exception propagates out of
        // onPlatformInit.
        for (EngineModule module : controller.modules) {
            module.init(config);
        }
    }

    /**
     * Drops what is still posted, releases the modules in reverse order, closes the user
     * database and forgets the instance.
     */
    public static void onDestroy() {
        GameController controller = instance;
        // Returns early when there is no instance, so a second call does nothing.
        if (controller == null) {
            return;
        }
        // A null token removes every pending runnable and message on this handler, delayed ones
        // included, so none of them runs after release.
        controller.handler.removeCallbacksAndMessages(null);
        // Releases in reverse, so trackManager is released before eventManager, whose handlers it
        // registered.
        for (int i = controller.modules.size() - 1; i >= 0; i--) {
            controller.modules.get(i).release();
        }
        controller.modules.clear();
        if (controller.databaseHelper != null) {
            controller.databaseHelper.close();
        }
        // From here getInstance returns null, but code still holding the object keeps its fields,
        // modules included.
        instance = null;
    }

    /**
     * The context given to init, the game's activity when the game passes one.
     */
    public Context getContext() {
        return context;
    }

    /**
     * A writable database holding syvimex_user_table_100. UserDao closes it after each call, so
     * every call opens it again.
     */
    public SQLiteDatabase getDatabase() {
        // databaseHelper is set only in onServiceInit; on the first call SQLiteOpenHelper creates
        // syvimex_user.db and runs onCreate.
        return databaseHelper.getWritableDatabase();
    }

    /**
     * Run on the main thread.
     */
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Run on the main thread after delayMillis.
     */
    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Show the loading dialog with the message, or change the message of the one showing. May be
     * called from any thread.
     */
    public void showLoading(final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                // A new dialog is made when none exists or the last one was dismissed; otherwise
                // only the text changes, so repeated calls never stack dialogs.
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    Activity activity = activityHolder.getActivity();
                    // Prefers the current activity if it is not finishing, and otherwise falls
                    // back to the init context.
                    Context owner = activity != null && !activity.isFinishing() ? activity : context;
                    loadingDialog = new Dialog(owner, R.style.syvimex_fullscreen_transparent_dialog);
                    loadingDialog.setContentView(R.layout.syvimex_progress_dialog);
                    // Not cancelable, so the back key does not close it; hideLoading is what
                    // removes it.
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                }
                TextView text = (TextView) loadingDialog.findViewById(R.id.progress_dialog_text);
                text.setText(message);
            }
        });
    }

    /**
     * Hide the loading dialog if one is showing. May be called from any thread.
     */
    public void hideLoading() {
        post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Reset even when the dialog was not showing, so the next showLoading always
                // builds a fresh one.
                loadingDialog = null;
            }
        });
    }

    /**
     * Show a short toast. May be called from any thread.
     */
    public void showToast(final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                // Uses the init context, not the current activity.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores a login in userInfoStore (a guest also as the tourist session) and makes the user
     * active, which tells the game through UserLoginEvent.
     */
    public void saveLoginInfo(String username, String password, String userId, String displayName,
            String loginToken, String userType) {
        userInfoStore.setUsername(username);
        userInfoStore.setPassword(password);
        userInfoStore.saveUserSession(userId, displayName, loginToken);
        userInfoStore.setUserType(userType);
        // Only guests also get a tourist session; other user types leave it untouched.
        if (User.USERTYPE_GUEST.equals(userType)) {
            userInfoStore.saveTouristSession(userId, loginToken);
        }
        // Called last, so the UserLoginEvent it sends sees the store already updated. The third
        // platform values are null on this path, and the user carries whatever bindingArray holds
        // at this moment.
        userSession.setActiveUser(userId, displayName, loginToken, userType, null, null, null);
    }

    /**
     * Keeps the login token of the session, the one that orders are created with.
     */
    public void updateSession(String userId, String loginToken) {
        // Changes only the session token; the active User object keeps the token it was made with.
        userSession.loginToken = loginToken;
    }

    /**
     * The login page is no longer in progress.
     */
    public void onLoginFinished() {
        activityHolder.loginInProgress = false;
    }

    /**
     * The update check is over, whatever the user chose: init is complete.
     */
    public void finishUpdateCheck() {
        // Reads the callback that SyvimexPlatform holds without a null check, so init must have
        // stored it first.
        SyvimexPlatform.getInstance().callback.onPlatformInitComplete(
                SyvimexPlatform.PlatformInitCompleteCallback.SUCCESS);
    }

    /**
     * Creates the table of the saved accounts that UserDao reads and writes.
     */
    private static final class UserDatabaseHelper extends SQLiteOpenHelper {

        UserDatabaseHelper(Context context) {
            // Version 1 with no cursor factory. Raising the version calls onUpgrade, which does
            // nothing, so the table would keep its current columns.
            super(context, "syvimex_user.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The table has no primary key or unique constraint, so the same account can occur in
            // several rows.
            db.execSQL("CREATE TABLE syvimex_user_table_100 ("
                    + "username TEXT, password TEXT, userid TEXT, displayname TEXT, "
                    + "logintoken TEXT, usertype TEXT, login_time INTEGER, issaved INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

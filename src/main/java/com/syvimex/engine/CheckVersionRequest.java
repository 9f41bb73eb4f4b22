/*
 * Asks the server whether the running app build is current and sends the answer down one of three
 * paths. The constructor builds the URL, attaches the package's version name and code, and
 * installs a response callback; SyvimexPlatform.checkVersion then calls send(). A current build
 * reports SUCCESS through the owner platform's init callback. A newer build posts an UpdateDialog
 * with the server data, and any other code posts a CheckFailedDialog.
 */
package com.syvimex.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.network.ServerApi;
import com.syvimex.network.AccountRequest;
import com.syvimex.network.NetworkCode;
import com.syvimex.network.Response;
import com.syvimex.utils.Logger;

import org.json.JSONObject;

public class CheckVersionRequest extends AccountRequest {

    /**
     * Only handleLatestVersion reads this, so it must be set, which only the one-argument
     * constructor does.
     */
    public SyvimexPlatform owner;

    public CheckVersionRequest(SyvimexPlatform owner) {
        this();
        this.owner = owner;
    }

    public CheckVersionRequest() {
        super();
        setUrl(ServerApi.buildUrl("server") + "/api/server/check_update");

        Context context = GameController.getInstance().getContext();
        String pkg = context.getPackageName();
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("CheckVersionRequest", "Cannot get PackageInfo.");
            Logger.printException(e);
        }
        addParam("version_name", info.versionName);
        // versionCode is an int that becomes a string by concatenation, e.g. 57 becomes "57".
        addParam("version_code", info.versionCode + "");

        setCallback(new Response(){

            @Override
            public final void onResponse(Response.Result result) {
                int code = result.getCode();
                if (code == NetworkCode.NO_ERROR) {
                    handleLatestVersion();
                } else if (code == 1) {
                    handleNewVersion(result.getData());
                } else {
                    ServerApi.getErrorMessage(code);
                    handleCheckFailed(code);
                }
            }

        });
    }

    protected void handleNewVersion(JSONObject data) {
        Logger.info("onNewVersion : " + data);
        GameController.getInstance().post(new UpdateDialog(this, data));
    }

    protected void handleLatestVersion() {
        Logger.debug("onLastestVersion");
        owner.callback.onPlatformInitComplete(SyvimexPlatform.PlatformInitCompleteCallback.SUCCESS);
    }

    protected void handleCheckFailed(int errorCode) {
        Logger.debug("onCheckVersionFailed : " + errorCode);
        GameController.getInstance().post(new CheckFailedDialog(this));
    }

}

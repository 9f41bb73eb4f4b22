/*
 * Shows the dialog offered when the server reports a newer build; CheckVersionRequest posts it to
 * GameController. Confirming starts DownloadService with the update fields copied from the server
 * data. Either button then ends the update check through finishUpdateCheck.
 */
package com.syvimex.engine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.syvimex.engine.controller.GameController;
import com.syvimex.service.DownloadService;

import org.json.JSONObject;

public final class UpdateDialog implements Runnable {

    private final JSONObject data;
    
    public UpdateDialog(CheckVersionRequest parent, JSONObject data) {
        this.data = data;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(GameController.getInstance().getContext())
            .setTitle("检查更新")
            .setMessage("检查到新版本,现在进行更新吗?");
        final JSONObject info = data;
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                Context context = GameController.getInstance().getContext();
                Intent i = new Intent(context, DownloadService.class);
                // optString returns "" for a missing key, so every extra is a non-null String, and
                // size and version_code reach the service as text.
                i.putExtra("download_url", info.optString("download_url"));
                i.putExtra("size", info.optString("size"));
                i.putExtra("version_name", info.optString("version_name"));
                i.putExtra("version_code", info.optString("version_code"));
                i.putExtra("description", info.optString("description"));
                context.startService(i);
                GameController.getInstance().finishUpdateCheck();
            }

        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Cancel ends the check the same way as confirm, just without starting a download.
                GameController.getInstance().finishUpdateCheck();
            }

        }).create()
          .show();
    }

}

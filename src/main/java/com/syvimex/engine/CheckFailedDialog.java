/*
 * Shows an alert telling the user that the update check failed. CheckVersionRequest posts it to
 * GameController, and its only button ends the update check.
 */
package com.syvimex.engine;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.syvimex.engine.controller.GameController;

public final class CheckFailedDialog implements Runnable {

    public CheckFailedDialog(CheckVersionRequest parent) {

    }

    @Override
    public final void run() {
        // The dialog is built on the controller's context, so GameController must already exist.
        AlertDialog.Builder builder = new AlertDialog.Builder(GameController.getInstance().getContext())
            .setTitle("检查更新")
            .setMessage("检查更新失败.");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                GameController.getInstance().finishUpdateCheck();
            }

        }).create()
          .show();
    }

}

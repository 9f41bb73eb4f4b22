/*
 * Shows a two-button dialog that confirms switching an account binding to a third-party platform.
 * The OK button builds and sends a SwitchBindRequest that carries this dialog, so the request's
 * result handlers can reach the listener. The Cancel button only notifies the listener. The
 * platform name and bind id given to the constructor are held until OK is pressed.
 */
package com.syvimex.ui.origin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvimex.R;

public final class SwitchBindDialog extends Dialog
{

    private Button cancelButton;
    private Button okButton;
    public ChooseUpgradeStage.UpgradeDialogListener listener;
    public String platformName;
    String userBindId;

    public SwitchBindDialog(Context context, String platformName, String userBindId, int theme, ChooseUpgradeStage.UpgradeDialogListener listener)
    {
        super(context, theme);
        this.platformName = platformName;
        this.userBindId = userBindId;
        this.listener = listener;
    }

    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.syvimex_switchbind_dialog);
        okButton = (Button)findViewById(R.id.dialog_button_ok);
        cancelButton = (Button)findViewById(R.id.dialog_button_cancel);
        okButton.setBackgroundResource(R.drawable.syvimex_btn);
        cancelButton.setBackgroundResource(R.drawable.syvimex_btn);
        // Captured for the click handlers, which need the dialog's fields and not the anonymous
        // listener's own this.
        final SwitchBindDialog dialog = this;
        okButton.setOnClickListener(new android.view.View.OnClickListener() {
            
            public final void onClick(View view)
            {
                (new SwitchBindRequest(dialog, dialog.platformName, dialog.userBindId, null)).send();
            }
        });
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            
            public final void onClick(View view)
            {
                // Cancel reports through onConfirm, and does nothing when no listener was given.
                if(dialog.listener != null)
                {
                	dialog.listener.onConfirm();
                }
            }
        });
    }
}

/*
 * Shows an editable preview of a pending share and hands it to a third-party platform. The request
 * is taken from a static holder, which is cleared at once so only one activity consumes it; the
 * target platform name comes from the intent. Pressing share copies the edited text into the
 * request and forwards it, while back sends a USER_CANCEL ShareEvent. Start, stop and activity
 * results are forwarded to SyvimexPlatform.
 */
package com.syvimex.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvimex.R;
import com.syvimex.engine.SyvimexPlatform;
import com.syvimex.engine.SyvimexRunConfig;
import com.syvimex.engine.controller.GameController;
import com.syvimex.event.ShareEvent;
import com.syvimex.manager.ShareManager;

public class ShareActivity extends Activity
{

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only the two configured orientations are forced; any other value leaves the system's
        // orientation choice in place.
        if(GameController.getInstance().screenOrientation == SyvimexRunConfig.SCREEN_ORIENTATION_LANDSCAPE)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else
        if(GameController.getInstance().screenOrientation == SyvimexRunConfig.SCREEN_ORIENTATION_PORTRAIT)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.syvimex_origin_share_view);
        Intent intent = getIntent();
        final ShareManager.ShareRequest request = ShareManager.ShareRequest.Holder.request;
        // Cleared after reading, so the holder must be filled before this activity starts, and a
        // second start without refilling it finds null.
        ShareManager.ShareRequest.Holder.request = null;
        final String platformName = intent.getStringExtra("platform_name");
        final EditText editText = (EditText)findViewById(R.id.syvimex_share_edittext);
        editText.setText(request.getMessage());
        final ShareActivity context = this;
        ((TextView)findViewById(R.id.syvimex_share_appname)).setText(request.getAppName());
        ((TextView)findViewById(R.id.syvimex_share_description)).setText(request.getDescription());
        ((TextView)findViewById(R.id.syvimex_share_caption)).setText(request.getCaption());
        findViewById(R.id.syvimex_share_sharebtn).setOnClickListener(new android.view.View.OnClickListener() {
            
            public final void onClick(View view)
            {
                // The edited text replaces the original message before the request goes to the
                // platform looked up by name.
                request.setMessage(editText.getText().toString());
                GameController.getInstance().thirdPlatformManager.getThirdPlatformByName(platformName).requestShare(request);
                context.finish();
            }
        });
        // Without a picture the image view is hidden, so it takes no layout space.
        if(request.getPictureSource() != null)
        {
            ((ImageView)findViewById(R.id.syvimex_share_image)).setImageBitmap(request.getPictureSource());
        } else
        {
            findViewById(R.id.syvimex_share_image).setVisibility(View.GONE);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results are forwarded to SyvimexPlatform before the default handling runs.
        SyvimexPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onStart()
    {
        SyvimexPlatform.getInstance().onActivityStart();
        super.onStart();
    }

    protected void onStop()
    {
        SyvimexPlatform.getInstance().onActivityStop();
        super.onStop();
    }

    public void onBackPressed()
    {
        // Only the back path reports a cancel from here; the share button sends no ShareEvent
        // itself.
        GameController.getInstance().eventManager.dispatch(new ShareEvent(ShareEvent.USER_CANCEL, null));
        finish();
    }
}

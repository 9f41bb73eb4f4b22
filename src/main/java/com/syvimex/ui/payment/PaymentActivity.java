/*
 * Runs checkout in a WebView and reports the outcome as at most one PaymentEvent. onCreate loads
 * the pay page for the order id taken from the intent. The page signals its result by navigating
 * to custom-scheme URLs, which the WebViewClient intercepts. The eventPending flag is set in
 * onCreate and cleared by whichever exit path fires first, so a success, failure or cancel is
 * never dispatched twice. Every exit also clears the static currentRequest and finishes the
 * activity.
 */
package com.syvimex.ui.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.controller.HostConfig;
import com.syvimex.event.PaymentEvent;
import com.syvimex.manager.PaymentManager;
import com.syvimex.utils.Logger;

@SuppressLint({"SetJavaScriptEnabled"})
public class PaymentActivity extends Activity
{

    // Must be set before the activity starts, because onCreate reads its product id; every exit
    // path resets it to null.
    public static PaymentManager.PaymentRequest currentRequest;
    // True from onCreate until the first result event is sent; each exit checks and clears it so
    // only one event goes out.
    boolean eventPending;
    String orderId;
    String productId;
    private WebView webView;

    public PaymentActivity()
    {
        eventPending = false;
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        eventPending = true;
        setContentView(R.layout.syvimex_payment_view);
        webView = (WebView)findViewById(R.id.syvimex_payment_webview);
        findViewById(R.id.syvimex_payment_closebtn).setOnClickListener(new android.view.View.OnClickListener() {
        	
        	public final void onClick(View view) {
		            cancelPayment();
		        }
		    });
        
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(false);
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        // Initial zoom follows screen density: 320 dpi and up gets 150 percent, 240 to 319 gets
        // 100, and lower gets 75. A 480 dpi screen, for example, starts at 150.
        if(densityDpi >= 320)
        {
            webView.setInitialScale(150);
        } else
        if(densityDpi >= 240)
        {
            webView.setInitialScale(100);
        } else
        {
            webView.setInitialScale(75);
        }
        webView.setFocusable(true);
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            public final boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                boolean handled = false;
                if(!TextUtils.isEmpty(url))
                {
                    // back_to_app is handled like the close button and reports USER_CANCEL.
                    if(url.startsWith("sevengasdk://back_to_app"))
                    {
                        cancelPayment();
                        handled = true;
                    } else
                    if(url.startsWith("sevengasdk://pay_success"))
                    {
                        // Success carries the order id and product id; the failure paths send
                        // nulls.
                        if(eventPending)
                        {
                            eventPending = false;
                            GameController.getInstance().eventManager.dispatch(new PaymentEvent(PaymentEvent.SUCCESS, orderId, productId));
                        }
                        currentRequest = null;
                        finish();
                        handled = true;
                    } else
                    if(url.startsWith("sevengasdk://pay_fail"))
                    {
                        if(eventPending)
                        {
                            eventPending = false;
                            GameController.getInstance().eventManager.dispatch(new PaymentEvent(PaymentEvent.FAILED, null, null));
                        }
                        currentRequest = null;
                        finish();
                        handled = true;
                    }
                }
                if(!handled)
                {
                    // Ordinary links load in the same WebView; the true returned below means the
                    // system never opens any URL itself.
                    view.loadUrl(url);
                }
                return true;
            }

            public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                Logger.debug("onReceivedError");
                Logger.debug("errorCode = " + errorCode);
                Logger.debug("description = " + description);
                Logger.debug("failingUrl = " + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error counts as a payment failure unless another result was already sent.
                if(eventPending)
                {
                    eventPending = false;
                    GameController.getInstance().eventManager.dispatch(new PaymentEvent(PaymentEvent.FAILED, null, null));
                }
                currentRequest = null;
                finish();
            }

        });
        orderId = getIntent().getStringExtra("order_id");
        productId = currentRequest.getProductId();
        webView.setVisibility(View.VISIBLE);
        // The host is the test or pay subdomain of HostConfig.domain, chosen by
        // GameController.isTestMode, and the order id is passed as the sid query value.
        String payUrl = (GameController.isTestMode ? "https://test." + HostConfig.domain : "https://pay." + HostConfig.domain) + "/mobile/pay/select?sid=" + orderId;
        webView.loadUrl(payUrl);
    }

    void cancelPayment()
    {
        if(eventPending)
        {
            eventPending = false;
            GameController.getInstance().eventManager.dispatch(new PaymentEvent(PaymentEvent.USER_CANCEL, null, null));
        }
        currentRequest = null;
        finish();
    }

    public void onBackPressed()
    {
    	// Back behaves exactly like the close button: it sends USER_CANCEL once, then clears the
    	// request and finishes.
    	if(eventPending)
        {
            eventPending = false;
            GameController.getInstance().eventManager.dispatch(new PaymentEvent(PaymentEvent.USER_CANCEL, null, null));
        }
        currentRequest = null;
        finish();
    	
    }
}

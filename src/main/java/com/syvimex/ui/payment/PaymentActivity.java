package com.syvimex.ui.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

    public static PaymentManager.PaymentRequest currentRequest;
    boolean eventPending;
    String orderId;
    String productId;
    private WebView webView;

    public PaymentActivity()
    {
        eventPending = false;
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        requestWindowFeature(1);
        setRequestedOrientation(1);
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
        int i = getResources().getDisplayMetrics().densityDpi;
        if(i >= 320)
        {
            webView.setInitialScale(150);
        } else
        if(i >= 240)
        {
            webView.setInitialScale(100);
        } else
        {
            webView.setInitialScale(75);
        }
        webView.setFocusable(true);
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            public final boolean shouldOverrideUrlLoading(WebView webview, String s)
            {
                boolean flag = false;
                if(!TextUtils.isEmpty(s))
                {
                    if(s.startsWith("sevengasdk://back_to_app"))
                    {
                        cancelPayment();
                        flag = true;
                    } else
                    if(s.startsWith("sevengasdk://pay_success"))
                    {
                        if(eventPending)
                        {
                            eventPending = false;
                            GameController.getInstance().eventManager.dispatch(new PaymentEvent(0, orderId, productId));
                        }
                        currentRequest = null;
                        finish();
                        flag = true;
                    } else
                    if(s.startsWith("sevengasdk://pay_fail"))
                    {
                        if(eventPending)
                        {
                            eventPending = false;
                            GameController.getInstance().eventManager.dispatch(new PaymentEvent(3, null, null));
                        }
                        currentRequest = null;
                        finish();
                        flag = true;
                    }
                }
                if(!flag)
                {
                    webview.loadUrl(s);
                }
                return true;
            }

            public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl)
            {
                Logger.debug("onReceivedError");
                Logger.debug((new StringBuilder("errorCode = ")).append(errorCode).toString());
                Logger.debug((new StringBuilder("description = ")).append(description).toString());
                Logger.debug((new StringBuilder("failingUrl = ")).append(failingUrl).toString());
                super.onReceivedError(webview, errorCode, description, failingUrl);
                if(eventPending)
                {
                    eventPending = false;
                    GameController.getInstance().eventManager.dispatch(new PaymentEvent(3, null, null));
                }
                currentRequest = null;
                finish();
            }

        });
        orderId = getIntent().getStringExtra("order_id");
        productId = currentRequest.getProductId();
        webView.setVisibility(0);
        String s = (new StringBuilder(String.valueOf(GameController.isTestMode ? (new StringBuilder("https://test.")).append(HostConfig.domain).toString() : (new StringBuilder("https://pay.")).append(HostConfig.domain).toString()))).append("/mobile/pay/select?sid=").append(orderId).toString();
        webView.loadUrl(s);
    }

    void cancelPayment()
    {
        if(eventPending)
        {
            eventPending = false;
            GameController.getInstance().eventManager.dispatch(new PaymentEvent(1, null, null));
        }
        currentRequest = null;
        finish();
    }

    public void onBackPressed()
    {
    	if(eventPending)
        {
            eventPending = false;
            GameController.getInstance().eventManager.dispatch(new PaymentEvent(1, null, null));
        }
        currentRequest = null;
        finish();
    	
    }
}

/*
 * Shows a policy page inside a WebView in the login flow. The page address is chosen from
 * GameController's language, and any link followed from the page stays inside the same WebView.
 * The close button and onReturn both return through OriginalLoginActivity.switchStage to
 * getNextStage() with false.
 */
package com.syvimex.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;

public class PopupwindowStage extends Stage{
	private String policyUrl;
	private String language ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View policyview = View.inflate(getActivity(), R.layout.syvimex_fragment_popupwindow, null);
		WebView mPrivacyPolicy = (WebView) policyview.findViewById(R.id.popupwindow_webView);
		policyview.findViewById(R.id.popwindow_close_btn).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The close button goes through onReturn, so the button and back navigation leave
				// the stage the same way.
				onReturn();
			}
		});
		language = GameController.getInstance().language;
		if (language == "ru") {
			policyUrl = "https://www.game-publisher.example/userpolicy/ru";
		} 
		else if (language == "de") {
			policyUrl = "https://www.game-publisher.example/userpolicy/de";
		}else{
			policyUrl = "https://www.game-publisher.example/userpolicy/en";
		}
		mPrivacyPolicy.loadUrl(policyUrl);
		// Links followed after the first load go through this client.
		mPrivacyPolicy.setWebViewClient(new PolicyWebViewClient());
		return policyview;
	}
	
	@Override
	protected final void onReturn() {
		((OriginalLoginActivity) getActivity()).switchStage(getNextStage(), false);

	}
	
	// Keeps followed links inside the policy WebView
	final class PolicyWebViewClient extends WebViewClient {
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			 
			// The link loads in this same view. Returning true tells the WebView the URL has been
			// handled, so it is not passed on to another app.
			view.loadUrl(url);

			return true;
		}
	}
}

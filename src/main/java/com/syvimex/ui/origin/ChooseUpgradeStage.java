/*
 * Lets a guest account choose a platform to bind to, and hides the buttons for platforms it cannot
 * use. onCreateView reads the shared GameController.bindingArray into boundPlatforms and
 * bindingPlatformName, then creates the SwitchBindListener, and only then calls setupBindButtons,
 * which needs both. Each third-party button asks the platform manager for a bind with a
 * PlatformBindCallback; the syvimex button hands off to the activity instead. When a bind reports
 * a switch, the callback stores a SwitchBindDialog in the shared dialog field, and
 * SwitchBindListener later dismisses that same dialog and closes the stage.
 */
package com.syvimex.ui.origin;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.thirdplatform.ThirdPlatform;
import com.syvimex.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游客升级，选择平台账号
 */
@SuppressLint("InflateParams")
public class ChooseUpgradeStage extends Stage {
	private ArrayList<String> availablePlatforms;
	private ArrayList<String> boundPlatforms;
	private ImageView facebookButton;
	private ImageView googleGameButton;
	private ImageView googlePlusButton;
	private ImageView syvimexButton;
	private ImageView vkButton;
	private ImageView closeButton;
	private TextView chooseUpgradeHint;
	private TextView chooseUpgradeTitle;
	UpgradeDialogListener listener;
	Dialog dialog;
	private boolean supportGoogle;
	/**
	 * Platform named by the binding entry whose binding_id is "0". It stays null when bindingArray
	 * is null or no entry matches, and then setupBindButtons takes its logging branch.
	 */
	private String bindingPlatformName;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.syvimex_fragment_choose_upgrade, null);

		// 是否支持GooglePlay登陆
		supportGoogle = GameController.getInstance().thirdPlatformManager.getThirdPlatformByName(
				"GoogleGame").isSupportGoogle();

		// 已经绑定过的平台列表, 获取游客已绑定的第三方参数
		boundPlatforms= new ArrayList<String>();
		final JSONArray bindInfo = GameController.getInstance().bindingArray;
		if (bindInfo != null) {
			// Each entry adds its tp_name to boundPlatforms, and an entry with binding_id "0" also
			// sets bindingPlatformName, so the last such entry wins. Example:
			// [{tp_name:"VK",binding_id:"0"},{tp_name:"Facebook",binding_id:"7"}] gives [VK,
			// Facebook] and "VK".
			for (int i = 0; i < bindInfo.length(); i++) {
				final JSONObject o = bindInfo.optJSONObject(i);
				String platformName = o.optString("tp_name");
				boundPlatforms.add(platformName);
				// 对应bindId为0的平台
				String id = o.optString("binding_id");
				if ("0".equals(id)) {
					bindingPlatformName = platformName;
				}
			}
		} 

		// 可选账号类型
		availablePlatforms = new ArrayList<String>();
		availablePlatforms.add("syvimex");
		availablePlatforms.add("vk");
		availablePlatforms.add("facebook");
		if (supportGoogle) {
			availablePlatforms.add("googlegame");
		}

		for (String bound : boundPlatforms) {
			for (int i = 0; i < availablePlatforms.size(); i++) {
				String available = availablePlatforms.get(i);
				if (bound.equalsIgnoreCase(available)) {
					availablePlatforms.remove(available);
				}
			}
		}

		closeButton= (ImageView)contentView.findViewById(R.id.choose_upgrade_stage_close_btn);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onReturn();
			}
		});
		
		// This is set before setupBindButtons wires any click, so the listener already exists when
		// onSwitchBind passes it to the dialog.
		listener= new SwitchBindListener(this);

		setupBindButtons(contentView);

		return contentView;
	}

	private void setupBindButtons(View contentView) {
		syvimexButton = (ImageView) contentView
				.findViewById(R.id.syvimex_bind_syvimex);
		vkButton = (ImageView) contentView.findViewById(R.id.syvimex_bind_vk);
		facebookButton = (ImageView) contentView
				.findViewById(R.id.syvimex_bind_facebook);
		googlePlusButton = (ImageView) contentView
				.findViewById(R.id.syvimex_bind_googleplus);
		googleGameButton = (ImageView) contentView
				.findViewById(R.id.syvimex_bind_googlegame);
		
		
		// Every button is made visible first. The checks further down then hide some of them, so
		// those checks must stay after these calls or these calls would undo them.
		googleGameButton.setVisibility(View.VISIBLE);

		chooseUpgradeHint = (TextView) contentView
				.findViewById(R.id.syvimex_choose_upgrade_text);
		chooseUpgradeHint.setVisibility(View.GONE);
		chooseUpgradeTitle = (TextView) contentView
				.findViewById(R.id.syvimex_choose_upgrade);
		chooseUpgradeTitle.setVisibility(View.VISIBLE);

		// Each third-party button looks up its platform by the manager's name and calls
		// requestBind with "bind". The callback keeps that same name for a later switch dialog.
		googleGameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				GameController.getInstance().thirdPlatformManager.getThirdPlatformByName(
						"GoogleGame")
						.requestBind(new PlatformBindCallback(ChooseUpgradeStage.this, "GoogleGame"), "bind");
			}
		});
		facebookButton.setVisibility(View.VISIBLE);

		facebookButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				GameController.getInstance().thirdPlatformManager.getThirdPlatformByName(
						"Facebook").requestBind(new PlatformBindCallback(ChooseUpgradeStage.this, "Facebook"), "bind");
			}
		});
		googlePlusButton.setVisibility(View.GONE);

		vkButton.setVisibility(View.VISIBLE);
		vkButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				GameController.getInstance().thirdPlatformManager.getThirdPlatformByName("VK")
						.requestBind(new PlatformBindCallback(ChooseUpgradeStage.this, "VK"), "bind");
			}
		});

		syvimexButton.setVisibility(View.VISIBLE);
		syvimexButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				((OriginalLoginActivity) getActivity()).openSyvimexUpgrade();
			}
		});

		 Logger.log("","isSupportGoogle : " + supportGoogle);
		// Buttons are hidden in layers: GoogleGame when it is unsupported, syvimex when any bound
		// entry is Syvimex (in any case), and then the main account's own platform. GooglePlus is
		// always hidden. Example: main platform "Facebook", supportGoogle false and no Syvimex
		// binding leaves only syvimex and VK visible.
		if(!supportGoogle) {
			googleGameButton.setVisibility(View.GONE);
		}

		if (boundPlatforms.size() > 0) {
			for (String bound : boundPlatforms) {
				if (bound.equalsIgnoreCase("Syvimex")) {
					syvimexButton.setVisibility(View.GONE);
				}
			}
		}
		
		// Hide the button of the platform the main account belongs to
	if ("Syvimex".equalsIgnoreCase(bindingPlatformName)) {
		syvimexButton.setVisibility(View.GONE);
	} else if ("VK".equalsIgnoreCase(bindingPlatformName)) {
		vkButton.setVisibility(View.GONE);
	} else if ("Facebook".equalsIgnoreCase(bindingPlatformName)) {
		facebookButton.setVisibility(View.GONE);
	} else if ("GoogleGame".equalsIgnoreCase(bindingPlatformName)) {
		googleGameButton.setVisibility(View.GONE);
	} else {
		Log.e("ChooseUpgradeStage", "该主帐号为不支持平台帐号");
	}
	}

	@Override
	protected void onReturn() {
		// Closing passes true to finishStage, as the cancel callback does; bind success and
		// failure pass false.
		finishStage(true);
	}
	
	public interface UpgradeDialogListener {
		void onLater();
		void onDismiss();
		void onConfirm();
	}

	/**
	 * Every dialog outcome does the same thing: it dismisses the dialog stored in stage.dialog and
	 * returns from the stage. So these callbacks may run only after onSwitchBind has stored a
	 * dialog there.
	 */
	public static class SwitchBindListener implements ChooseUpgradeStage.UpgradeDialogListener {
		private ChooseUpgradeStage stage;
		SwitchBindListener(ChooseUpgradeStage stage) {
			this.stage= stage;
		}

		public SwitchBindListener() {}
	
		@Override
		public void onLater() {
			stage.dialog.dismiss();
			stage.onReturn();
		}
	
		@Override
		public void onDismiss() {
			stage.dialog.dismiss();
			stage.onReturn();
		}
	
		@Override
		public void onConfirm() {
			stage.dialog.dismiss();
			stage.onReturn();
		}
	
		/**
		 * Returns true for a non-null string that has at least one non-whitespace character; null,
		 * "" and "  " all give false.
		 */
		public static boolean isNotBlank(String input) {
			return input != null && !input.trim().equals("");
		}

	}

	/**
	 * Reports a bind result to the stage and hides the loading indicator in each terminal case.
	 * platformName is used only to pass on to the switch dialog.
	 */
	static final class PlatformBindCallback implements ThirdPlatform.BindCallback {
		final ChooseUpgradeStage stage;
	
		private final String platformName;
		PlatformBindCallback(ChooseUpgradeStage stage, String platformName) {
			this.stage= stage;
			this.platformName = platformName;
		}
	
		@Override
		public void onUserCancel() {
			this.stage.finishStage(true);
			GameController.getInstance().hideLoading();
		}

		@Override
		public void onBindSuccess() {
			this.stage.finishStage(false);
			GameController.getInstance().hideLoading();
		}

		@Override
		public void onBindFailed() {
			this.stage.finishStage(false);
			GameController.getInstance().hideLoading();
		}

		@Override
		public void onSwitchBind(final String bindId) {
			// The dialog is built in a Runnable posted through GameController. It stores the new
			// dialog in stage.dialog, so SwitchBindListener dismisses that same instance.
			GameController.getInstance().post(new Runnable() {
				@Override
				public void run() {
					stage.dialog= new SwitchBindDialog(stage.getActivity(), platformName, bindId, R.style.mydialog,stage.listener);
					stage.dialog.show();
				}
			});
		}
	}
}

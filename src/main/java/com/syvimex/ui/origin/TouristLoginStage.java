/*
 * Guest login page: it fills the username with the last account that logged in, according to the
 * local user store, and logs in with the password stored for whatever name is in the field. It
 * also offers a dropdown of the other stored accounts and one icon button per enabled third-party
 * platform. On success the login info and session are saved and the flow ends without cancel
 * events. On failure an error toast returns to the login page, and a wrong name or password also
 * opens the account login page. The return button ends the flow with cancel events.
 */
package com.syvimex.ui.origin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.thirdplatform.ThirdPlatform;
import com.syvimex.network.LoginRequest;
import com.syvimex.network.NetworkCode;
import com.syvimex.utils.Logger;
import com.syvimex.utils.UserDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 游客登入页面
 * 
 */
public class TouristLoginStage extends Stage {

	/**
	 * Its width, measured in onCreateView, sets the size of every third-party button.
	 */
	private ImageView accountLoginButton;
	/**
	 * Account dropdown, built by buildAccountDropdown and shared by the toggle button and the row
	 * handlers; null while no list is built.
	 */
	PopupWindow loginPopup;
	/**
	 * Filled from userDao for the typed name on each login tap, because this page never asks the
	 * user for a password.
	 */
	String savedPassword;
	EditText usernameEdit;
	private  Button loginButton;
	private ImageView clearButton;
	private ImageView userLogoView;
	private DropdownAdapter dropdownAdapter;
	UserDao userDao;
	/**
	 * Type of the account last looked up; the dropdown rows overwrite it, and it decides which
	 * logo updateUserLogo shows.
	 */
	String accountType;

	/**
	 * 下一个阶段，创建页面时重置为null
	 */
	Stage nextStage;
	
	/**
	 * Answers with this stage's own field instead of the activity's nextStage.
	 */
	@Override
	public final Stage getNextStage() {
		return nextStage;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		nextStage = null;
		final View view = inflater.inflate(R.layout.syvimex_fragment_tourist_login, null);
		// Records this stage as the last one shown, in the user info store.
		GameController.getInstance().userInfoStore.setLastStage("TouristLoginStage");
		accountLoginButton = (ImageView) view.findViewById(R.id.touristlogin_syvimex_login);
		accountLoginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((OriginalLoginActivity) getActivity()).showAccountLogin();
			}
		});
		view.findViewById(R.id.tourist_return_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onReturn();
			}
		});
		userDao = GameController.getInstance().userDao;
		usernameEdit = (EditText) view.findViewById(R.id.touris_login_username_edittext);
		loginButton = (Button) view.findViewById(R.id.syvimex_fragment_tourist_login);
		clearButton = (ImageView) view.findViewById(R.id.tourist_login_username_clear);
		userLogoView = (ImageView) view.findViewById(R.id.login_userlogo);
		loginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The name is read at tap time, so a name typed in or picked from the dropdown is
				// the one used.
				final String username = usernameEdit.getText().toString();
				// 获取密码
				savedPassword = userDao.getPassword(username);
				// A name with no stored password, including an empty field, only logs a line and
				// sends no request.
				if (TextUtils.isEmpty(savedPassword)) {
					Logger.log("TouristLoginStage", "游客密码为空");
					return;
				}
				// The anonymous LoginRequest subclass receives the server's outcome through one of
				// its two callbacks after send().
				new LoginRequest(username, savedPassword) {
					@Override
					protected final void onLoginSuccess(final String username,
							final String password, final String userId,
							final String displayName, final String loginToken,
							final String userType) {
						
						GameController.getInstance().userInfoStore.saveFacebookUser(null, GameController.getInstance().userInfoStore.getFacebookUserId());

						GameController.getInstance().saveLoginInfo(username, password, userId,
								displayName, loginToken, userType);
						// The login info is saved and the type is marked GUEST_LOGIN before the
						// session is updated with the new user id and token.
						GameController.getInstance().userInfoStore.setLoginType("GUEST_LOGIN");
						
						GameController.getInstance().updateSession(userId, loginToken);
						
						GameController.getInstance().userInfoStore.setClickNoneLogin(false);
						
						// The local record is written through post, so finishStage below can
						// run before it is saved.
						GameController.getInstance().post(new Runnable() {
							@Override
							public void run() {
									// The timestamp is taken when the posted task runs, not at the
									// moment the login succeeded.
									long time = System.currentTimeMillis();
									userDao.saveUser(username, password, userId, displayName, loginToken, userType, time, 1);
								}
						});
						
						// No cancel events are sent because the login succeeded.
						finishStage(false);
					}

					@Override
					protected final void onLoginFailed(final int code,
							final String message) {
						
						// On a wrong name or password the account login page opens 500 ms later. showError below
						// runs first and has already returned to the login page, which detaches
						// this stage, so the page is taken now.
						final OriginalLoginActivity page = (OriginalLoginActivity) getActivity();
						// Only USERNAME_PASSWORD_ERROR reopens the account login page; any other
						// code leaves just the toast and the return to login from showError.
						GameController.getInstance().postDelayed(new Runnable() {
							public void run() {
								if(code == NetworkCode.USERNAME_PASSWORD_ERROR){
									page.showAccountLogin();
								}
							}
						}, 500);

						showError(message);
					}
				
				}.send();
			}
		});
		// Toggles the account dropdown: an existing popup is shown or dismissed, and when there is
		// none a new one is built only if the store holds at least one username.
		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if( loginPopup != null)
				{
					if(!loginPopup.isShowing()){
						loginPopup.showAsDropDown(usernameEdit);
					}else
						loginPopup.dismiss();
				}else if(userDao.getAllUsernames().length > 0)
				{
					userDao.getAllUsernames();
					buildAccountDropdown();
					if(!loginPopup.isShowing()){
						loginPopup.showAsDropDown(usernameEdit);
					}else
						loginPopup.dismiss();
				}
			}
		});

		// 测量登陆按钮大小，用作三方登陆按钮的大小
		final View button = accountLoginButton;
		// Measures the account button before layout so that getMeasuredWidth already has a value
		// when the third-party buttons are sized.
		ViewGroup.LayoutParams p = button.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A zero parent spec makes the child's own layout width decide: an exact width is measured
		// exactly, while MATCH_PARENT or WRAP_CONTENT is measured without a bound.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed height such as 48 px is measured exactly; MATCH_PARENT (-1) and WRAP_CONTENT
		// (-2) are not positive, so they fall through to UNSPECIFIED.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		button.measure(childWidthSpec, childHeightSpec);
		
		// The last logged-in name fills the field and its stored type picks the logo; an empty
		// type keeps the layout's default logo.
		String username = userDao.getLastLoginUsername();
		usernameEdit.setText(username);
		accountType = userDao.getUserType(username);
		if(!TextUtils.isEmpty(accountType))
			updateUserLogo(accountType);
		setupThirdPartyButtons(view);
		return view;
	}

	/**
	 * Lists every stored username except the one currently in the field: with a, b and c stored
	 * and b typed, the rows are a and c.
	 */
	void buildAccountDropdown() {
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		//添加除了当前用户的其它用户
		String[] usernames = userDao.getAllUsernames();
		for (int i = 0; i < usernames.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			if (!usernames[i].equals(usernameEdit.getText().toString())) {
				item.put("name", usernames[i]);
				data.add(item);
			}
		}
		//适配器
		dropdownAdapter = new DropdownAdapter(getActivity(), data,
				R.layout.syvimex_fragment_pulldown, new String[] { "name", "drawable" },
				new int[] { R.id.dropdown_textview, R.id.dropdown_delete });
		ListView subviews = new ListView(getActivity());
		subviews.setAdapter(dropdownAdapter);
		// The popup takes the username field's width at build time; because it is focusable and
		// outside-touchable with a background, a tap outside dismisses it.
		loginPopup = new PopupWindow(subviews, usernameEdit.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		
		loginPopup.setFocusable(true);
	    loginPopup.setOutsideTouchable(true);
	    loginPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.white));
	    
	    loginPopup.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Dropping the reference on dismiss makes the next toggle rebuild the list from
				// the store.
				loginPopup = null;
			}
		});
	}

	
	void updateUserLogo(String accountType)
	{
		// Only "syvimex_guest" gets the guest logo; any other type, or none, shows the account logo.
		if ("syvimex_guest".equals(accountType)) 
		{
			userLogoView.setBackgroundResource(R.drawable.geust_logo_icon);
		}else
		{
			userLogoView.setBackgroundResource(R.drawable.syvimex_logo_icon);
		}
	}
	
	
	@Override
	public void onStop(){
		super.onStop();
		// Closes the shared user store each time this page stops.
		userDao.close();
	}

	/**
	 * 设置三方登陆的按钮
	 * 
	 */
	private void setupThirdPartyButtons(final View view) {
		// 获取显示的三方登陆
		final boolean supportGoogle = GameController.getInstance().thirdPlatformManager.getThirdPlatformByName("GoogleGame").isSupportGoogle();
		final List<String> tpNames = GameController.getInstance().thirdPlatformManager.getEnabledThirdPlatformNames();
		final LinearLayout layout = (LinearLayout) view.findViewById(R.id.touristlogin_tplogin_layout);
		// With no enabled platforms, both the button row and its divider are hidden.
		if (tpNames.size() == 0) {
			layout.setVisibility(View.GONE);
			// 把分割线去除
			view.findViewById(R.id.touristlogin_tplogin_divider).setVisibility(View.GONE);
		} else {
			for (int i = 0; i < tpNames.size(); i++) {
				final String name = tpNames.get(i);
				final ThirdPlatform tp = GameController.getInstance().thirdPlatformManager.getThirdPlatformByName(name);

				ImageView buttonView = new ImageView(view.getContext());

				buttonView.setImageResource(tp.getIconResource());

				// 按钮宽高都取登陆按钮的测量宽度
				int width = accountLoginButton.getMeasuredWidth();
				LayoutParams params = new LayoutParams(width, width);

				// Every button but the first one shown gets a left margin.
				if (layout.getChildCount() > 0) {
					int padding = (int) view.getContext().getResources().getDimension(R.dimen.syvimex_layout_value_12);
					params.leftMargin = padding;
				}
				buttonView.setLayoutParams(params);
				buttonView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle data = new Bundle();
						data.putString("tpName", name);
						((OriginalLoginActivity) getActivity()).startThirdPlatformLogin(data);
					}
				});

				// A button skipped here is not counted by getChildCount above, so the next added
				// button can still be the first one and get no left margin.
				if (!supportGoogle) {
					// 不支持Google时，屏蔽掉google game的登陆入口
					if (!name.equalsIgnoreCase("GoogleGame"))
						layout.addView(buttonView);
				} else
					layout.addView(buttonView);
			}
		}	
	}

	@Override
	protected final void onReturn() {
		// The base onReturn does nothing, so the effect is ending the flow with both cancel
		// events.
		super.onReturn();
		//对于访客登陆，返回直接登录
		finishStage(true);
	}
	
	/**
	 * Caches a dropdown row's views so that recycled rows skip findViewById.
	 */
	final class DropdownHolder { 
		TextView nameText;
		ImageButton deleteButton;
		ImageView userLogoView;
	} 
	
	/**
	 * Adapter over the row maps from buildAccountDropdown, each holding a username under "name";
	 * getView binds the rows itself, so the from/to mapping passed to SimpleAdapter is not what
	 * fills them.
	 */
	final class DropdownAdapter extends SimpleAdapter {
	
		List<HashMap<String, Object>> items;
	
		public DropdownAdapter(Context context,
				List<HashMap<String, Object>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
			this.items = data;
		}
	
		@Override
		public final int getCount() {
			return items.size();
		}
	
		@Override
		public final Object getItem(int position) {
			// Returns the position itself rather than the row's map.
			return position;
		}
	
		@Override
		public final long getItemId(int position) {
			return position;
		}
		
		@SuppressLint("InflateParams")
		@Override
		public final View getView(final int position, View view, ViewGroup parent) {
			final DropdownHolder holder;
			// A new row inflates the layout and stores its views in a holder tag; a recycled row
			// takes them back from the tag.
			if (view == null) {
				holder = new DropdownHolder();
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.syvimex_fragment_pulldown, null);
				holder.deleteButton = (ImageButton) view.findViewById(R.id.dropdown_delete);
				holder.nameText = (TextView) view.findViewById(R.id.dropdown_textview);
				holder.userLogoView = (ImageView) view.findViewById(R.id.dropdown_userlogo);
				view.setTag(holder);
	
			} else {
				holder = (DropdownHolder) view.getTag();
			}
	
			// Also overwrites the stage's accountType field with this row's type each time a row
			// is bound.
			accountType = userDao.getUserType(items.get(position).get("name").toString());
			if ("syvimex_guest".equals(accountType)) {
				//如果是游客类型 隐藏删除账号的按钮
				holder.userLogoView.setBackgroundResource(R.drawable.geust_logo_icon);
				holder.deleteButton.setVisibility(View.GONE);
			}else{
				holder.userLogoView.setBackgroundResource(R.drawable.syvimex_logo_icon);
				holder.deleteButton.setVisibility(View.VISIBLE);
			}
			holder.nameText.setText(items.get(position).get("name").toString());
	
			// Touching the name fills the field, updates the logo and dismisses the popup;
			// returning true consumes the touch, so the row click handler below does not also fire
			// from the name.
			holder.nameText.setOnTouchListener(new OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					usernameEdit.setText((String) items.get(position).get("name"));
					accountType = userDao.getUserType((String) items.get(position).get("name"));
					updateUserLogo(accountType);
					if(loginPopup != null){
						loginPopup.dismiss();
					}
					return true;
				}
	
			});
			// The first dismiss nulls loginPopup through its listener, so buildAccountDropdown
			// creates a fresh popup without the deleted name before it is shown again. When no
			// accounts remain, the popup is cleared instead.
			holder.deleteButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (userDao.getAllUsernames().length > 0) {
						//删除这个下拉列表中的其中一个账号
						userDao.deleteByUsername((String) items
								.get(position).get("name"));
						loginPopup.dismiss();
					}
					if (userDao.getAllUsernames().length > 0) {
						//更新本地帐号列表下拉菜单
						buildAccountDropdown();
						loginPopup.showAsDropDown(usernameEdit);
					} else{
						//所有的帐号都被删除 下拉菜单已经被销毁，所以这里把下拉菜单设置为null
						if(loginPopup != null){
							loginPopup.dismiss();
							loginPopup = null;
						}
					}
				}
			});
	
			// A tap elsewhere on the row picks the account just as touching the name does.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					usernameEdit.setText((String) items.get(position).get("name"));
					accountType = userDao.getUserType((String) items.get(position).get("name"));
					updateUserLogo(accountType);
					loginPopup.dismiss();
				}
			});
			view.setSelected(false);
			
			return view;
		}
	
	}

}

/*
 * Wraps one EditText with a clear button and an alert icon, and shows the clear button when the
 * field has focus and holds text and hides it otherwise. The constructor picks a leading icon pair
 * from the EditText's tag and sizes it by the screen density. It then installs a text watcher, a
 * focus listener and a ClearButtonListener, and all of them read the same helper fields.
 * flashAlert swaps the clear button for the alert icon for three seconds, then restores the clear
 * button from the current focus and text. The remaining public methods forward to the EditText.
 */
package com.syvimex.ui.input;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;

public final class InputFieldHelper {
	protected ImageView clearButton;
	protected ImageView alertIcon;
	protected EditText editText;
	/**
	 * Leading icons for the unfocused and focused states. Both stay null when the tag is missing
	 * or matches none of the five known values, and the field then shows no leading icon.
	 */
	protected Drawable normalIcon, selectedIcon;

	public InputFieldHelper(EditText editText, ImageView clearButton, ImageView alertIcon) {
		this.editText = editText;
		this.clearButton = clearButton;
		this.alertIcon = alertIcon;

		String tag = (String) this.editText.getTag();
		Resources res = editText.getResources();
		if (tag != null) {
			if (tag.equals("username_old")) {
				normalIcon = res.getDrawable(R.drawable.syvimex_icon_username_normal);
				selectedIcon = res.getDrawable(R.drawable.syvimex_icon_username_selected);
			} else if (tag.equals("password")) {
				normalIcon = res.getDrawable(R.drawable.syvimex_icon_password_normal);
				selectedIcon = res.getDrawable(R.drawable.syvimex_icon_password_selected);
			} else if (tag.equals("email")) {
				normalIcon = res.getDrawable(R.drawable.syvimex_icon_mail_normal);
				selectedIcon = res.getDrawable(R.drawable.syvimex_icon_mail_selected);
			}else if (tag.equals("guest")) {
				normalIcon = res.getDrawable(R.drawable.geust_logo_icon);
				selectedIcon = res.getDrawable(R.drawable.geust_logo_icon);
			}else if (tag.equals("username")) {
				normalIcon = res.getDrawable(R.drawable.syvimex_icon_name);
				selectedIcon = res.getDrawable(R.drawable.syvimex_icon_name);
			}
		}
		// The icon edge is 24 density-independent pixels converted to pixels and truncated; a
		// density of 1.5 gives 36 px, and 2.0 gives 48 px.
		int inputFieldIconSize = (int) (GameController.getInstance().density * 24f);
		
		// setCompoundDrawables draws with the bounds already set on each drawable, so the bounds
		// must be set before the icon is attached.
		if (normalIcon != null) normalIcon.setBounds(0, 0, inputFieldIconSize, inputFieldIconSize);
		if (selectedIcon != null) selectedIcon.setBounds(0, 0, inputFieldIconSize, inputFieldIconSize);
		this.editText.setCompoundDrawables(normalIcon, null, null, null);
		
		final InputFieldHelper helper = this;
		this.editText.addTextChangedListener(new TextWatcher() {
			@Override
			public final void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			@Override
			public final void beforeTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			@Override
			public final void afterTextChanged(Editable s) {
				// Runs after every edit, including programmatic setText and the clear button's
				// empty text, so clearing the field also hides the button.
				helper.clearButton.setVisibility(s.length() > 0 && helper.editText.hasFocus() ? View.VISIBLE : View.GONE);
			}
		});
		this.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public final void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && helper.editText.getText().length() > 0) {
					helper.clearButton.setVisibility(View.VISIBLE);
				} else {
					helper.clearButton.setVisibility(View.GONE);
				}
				// Swaps the leading icon on each focus change; passing null shows no icon when
				// none was loaded.
				helper.editText.setCompoundDrawables(hasFocus ? helper.selectedIcon : helper.normalIcon, null, null, null);

			}
		});
		this.clearButton.setOnClickListener(new ClearButtonListener(this));
		
	}

	/**
	 * Hides the clear button at once so the alert icon takes its place. A second call within 3000
	 * ms posts another runnable, and each one hides the alert when it fires.
	 */
	public final void flashAlert() {
		this.clearButton.setVisibility(View.GONE);
		this.alertIcon.setVisibility(View.VISIBLE);
		final InputFieldHelper helper = this;
		this.alertIcon.postDelayed(new Runnable() {
			@Override
			public final void run() {
				helper.alertIcon.setVisibility(View.GONE);
				if (helper.editText.hasFocus() && helper.editText.getText().length() > 0) {
					helper.clearButton.setVisibility(View.VISIBLE);
				} else {
					helper.clearButton.setVisibility(View.GONE);
				}
			}
		}, 3000);
	}
	
	public final String getText()
	{
		return this.editText.getText().toString();
	}
	public final void setText(String value)
	{
		this.editText.setText(value);
	}
	public final void setInputType(int inputType)
	{
		this.editText.setInputType(inputType);
	}

	public final void invalidateText()
	{
		// postInvalidate can be called off the UI thread; it schedules a redraw rather than
		// drawing immediately.
		this.editText.postInvalidate();
	}
}

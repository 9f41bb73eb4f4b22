/*
 * Turns a clickable layout and an ImageView into a two-state toggle. Each click flips checked,
 * reports the new value to the listener with a null button, and redraws the image. The listener
 * must be set before the first click.
 */
package com.syvimex.ui.input;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.syvimex.R;

public final class PasswordToggle {
	private ImageView checkImage;
	protected boolean checked;
	protected CompoundButton.OnCheckedChangeListener checkedChangeListener;
	
	public PasswordToggle(View toggleLayout, ImageView checkImage, Boolean initialToggleStatus)
	{
		this.checkImage = checkImage;
		// Auto-unboxes the Boolean, so the argument must not be null.
		checked = initialToggleStatus;

		toggleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				checked = !checked;
				
				checkedChangeListener.onCheckedChanged(null, checked);
				refreshIcon();
			}
		});
		
		refreshIcon();
	}
	protected final void refreshIcon()
	{
		checkImage.setImageResource(checked ? R.drawable.syvimex_checkbox_normal : R.drawable.syvimex_checkbox_checked);
	}
	public final void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener)
	{
		this.checkedChangeListener = checkedChangeListener;
	}
}

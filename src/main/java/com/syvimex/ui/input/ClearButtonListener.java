/*
 * Clear-button click handler that posts a ClearTextRunnable onto the message queue of the helper's
 * EditText.
 */
package com.syvimex.ui.input;

import android.view.View;

final class ClearButtonListener implements View.OnClickListener
{
	final InputFieldHelper helper;
	
	ClearButtonListener(InputFieldHelper helper)
	{
		this.helper = helper;
	}
	@Override
	public final void onClick(View v)
	{
		helper.editText.post(new ClearTextRunnable(this));
	}
}

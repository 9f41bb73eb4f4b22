/*
 * Posted by ClearButtonListener; when it runs, it sets the helper's EditText text to empty.
 */
package com.syvimex.ui.input;

final class ClearTextRunnable implements Runnable
{
	private ClearButtonListener listener;
	
	ClearTextRunnable(ClearButtonListener listener)
	{
		this.listener = listener;
	}
	@Override
	public final void run()
	{
		listener.helper.editText.setText("");
	}
}

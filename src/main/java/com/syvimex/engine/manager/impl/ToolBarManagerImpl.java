/*
 * Builds a draggable floating toolbar view, with window parameters and a touch handler that makes
 * it follow the finger and then slide to the nearest side edge. The constructor does all the setup
 * from the context's window service and the screen size. show, hide and release only log a
 * warning.
 */
package com.syvimex.engine.manager.impl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.syvimex.R;
import com.syvimex.manager.ToolBarManager;
import com.syvimex.utils.Logger;

public final class ToolBarManagerImpl implements ToolBarManager {

	WindowManager mWindowManager;
	WindowManager.LayoutParams mParams;
	View mToolBar;
	int screenWidth;
	int screenHeight;
	boolean listShow;
	private boolean mShow;

	public ToolBarManagerImpl(Context context) {
		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		screenWidth = mWindowManager.getDefaultDisplay().getWidth();
		screenHeight = mWindowManager.getDefaultDisplay().getHeight();

		mToolBar = View.inflate(context,
				R.layout.syvimex_toolbar, null);

		mParams = new WindowManager.LayoutParams();
		mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not focusable, so key input stays with the window underneath.
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

		mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		mParams.format = PixelFormat.RGBA_8888;

		mToolBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				final float x = event.getRawX();
				final float y = event.getRawY();

				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if (!listShow) {
						// The raw touch point becomes an offset from the screen center: on a
						// 1080-wide screen, a touch at x=900 gives x=360.
						mParams.x = (int) (x - screenWidth / 2.0F);
						mParams.y = (int) (y - screenHeight / 2.0F);
						mWindowManager.updateViewLayout(mToolBar, mParams);
					}
					break;
				case MotionEvent.ACTION_UP:
					if (!listShow) {
						// slide the toolbar to the nearest screen edge
						final float targetX = mParams.x < 0 ? -screenWidth / 2
								: screenWidth / 2;
						// Eases toward the edge: each pass moves a fifth of the remaining gap and
						// re-posts itself until it is within 5 px. For example, 360 heading to 540
						// becomes 396, then 424, and so on.
						mToolBar.post(new Runnable() {

							@Override
							public void run() {
								if (Math.abs(mParams.x - targetX) > 5) {
									mParams.x -= (mParams.x - targetX) / 5;
									mWindowManager.updateViewLayout(mToolBar,
											mParams);
									view.post(this);
								}
							}
						});
					}
					break;
				}
				// Returning false leaves the event unconsumed, so the click listener can still
				// fire.
				return false;
			}

		});

		mToolBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
			}
		});

	}

	@Override
	public final void show() {
		Logger.warn("Do Not Support ToolBar.");
	}

	@Override
	public final void hide() {
		Logger.warn("Do Not Support ToolBar.");
	}

	@Override
	public final void release() {
		Logger.warn("Do Not Support ToolBar.");
	}

}

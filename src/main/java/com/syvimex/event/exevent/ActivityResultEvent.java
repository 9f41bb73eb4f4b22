/*
 * An immutable Event that carries the three arguments unchanged, including a null data Intent when
 * the result had none; it adds no logic of its own.
 */
package com.syvimex.event.exevent;

import android.content.Intent;

import com.syvimex.event.Event;

/**
 * Carries the arguments of Activity.onActivityResult as the game passed them on.
 */
public final class ActivityResultEvent implements Event {

	private int requestCode;
	private int resultCode;
	private Intent data;

	public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
	}

	public final int getRequestCode() {
		return requestCode;
	}

	public final int getResultCode() {
		return resultCode;
	}

	public final Intent getData() {
		return data;
	}
}

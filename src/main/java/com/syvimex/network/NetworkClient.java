/*
 * Runs NetworkRequest objects through the subclass's process, wrapping each in onStart and
 * onFinish. By default each request gets a new thread plus a watchdog thread that interrupts it if
 * it is still alive after 11 seconds. disableThreading(true) runs requests on the caller's thread
 * with no watchdog.
 */
package com.syvimex.network;

import com.syvimex.utils.Logger;

public abstract class NetworkClient {

	private boolean threaded;
	
	protected NetworkClient() {
		threaded = true;
	}
	
	public final void execute(final NetworkRequest request) {
		if (threaded) {
			final NetworkClient client = this;

			final Thread thread = new Thread() {
				
				@Override
				public final void run() {
					request.onStart();
					client.process(request);
					request.onFinish();
				}
			};
			
			// watchdog: interrupts the connect thread if it is still running after 11 s
			Thread daemon = new Thread() {
				@Override
				public final void run() {
					try {
						Thread.sleep(11000);
					} catch (InterruptedException e) {
						Logger.warn("NetworkClient", "Network Daemon Thread has been interrupted.");
					}
					// interrupt only sets the thread's interrupt flag or breaks blocking calls
					// that honour it; whether the request stops depends on process.
					if (thread.isAlive()) {
						Logger.log("NetworkClient", "Connect Thread run 10s , try interrupt it.");
						thread.interrupt();						
					}
				}
			};
			
			// The watchdog starts first, so its 11 s sleep covers the whole request thread.
			daemon.start();
			thread.start();
		} else {
			request.onStart();
			process(request);
			request.onFinish();
		}
	}
	
	protected abstract void process(NetworkRequest request);
	
	// true runs each request on the calling thread, false on a thread of its own
	public final void disableThreading(boolean disable) {
		threaded = !disable;
	}
	
}

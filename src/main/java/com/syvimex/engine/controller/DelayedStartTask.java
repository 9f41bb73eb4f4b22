/*
 * A Runnable that empties the controller's RequestDispatcher queue when the main-thread handler
 * runs it; it holds nothing but the controller it was given.
 */
package com.syvimex.engine.controller;

/**
 * Posted 2 s after init: sends the requests queued meanwhile, the open pingback among them.
 */
public final class DelayedStartTask implements Runnable {

    private final GameController controller;

    public DelayedStartTask(GameController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.requestDispatcher.sendQueued();
    }
}

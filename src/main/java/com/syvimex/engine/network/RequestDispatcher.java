/*
 * Owns the queue of pending ServerApi requests and drains it in sendQueued, turning each request
 * into a NetworkRequest that is sent without reading any answer. ActionTracker fills the queue,
 * and DelayedStartTask or trackAction drains it.
 */
package com.syvimex.engine.network;

import com.syvimex.network.NetworkRequest;

/**
 * Sends queued ServerApi requests through the shared network client. Nothing is read from the
 * answers.
 */
public class RequestDispatcher {

    private final RequestQueue queue = new RequestQueue();

    public RequestQueue getQueue() {
        return queue;
    }

    /**
     * Empties the queue: each request is posted on a worker thread to its message (the URL) with
     * the single form parameter a = its data.
     */
    public void sendQueued() {
        ServerApi request;
        // Polls until the queue is empty, so requests that other threads add during the loop go
        // out in the same call.
        while ((request = queue.poll()) != null) {
            new NetworkRequest()
                    .setUrl(request.message)
                    .addParam("a", request.data)
                    .send();
        }
    }
}

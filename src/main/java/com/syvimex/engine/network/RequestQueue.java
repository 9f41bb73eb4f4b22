/*
 * A thread-safe first-in, first-out list built on ConcurrentLinkedQueue. Any class may enqueue,
 * but poll is package-private, so only code in this package can take requests out.
 */
package com.syvimex.engine.network;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Requests waiting to be sent by the RequestDispatcher. May be used from any thread.
 */
public class RequestQueue {

    private final ConcurrentLinkedQueue<ServerApi> requests = new ConcurrentLinkedQueue<ServerApi>();

    /**
     * Queues a request: its message is the URL, its data the encoded params.
     */
    public void enqueue(ServerApi request) {
        requests.add(request);
    }

    /**
     * Takes the oldest request out, null when none is left.
     */
    ServerApi poll() {
        return requests.poll();
    }
}

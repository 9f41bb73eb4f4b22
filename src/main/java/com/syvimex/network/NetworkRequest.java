/*
 * Holds one HTTP request's URL, params, method (POST by default), callback and state flags. send
 * hands the whole object to GameController's networkClient, which reads these fields back through
 * the getters. Subclasses hook setCallback, onStart and onFinish.
 */
package com.syvimex.network;

import java.util.HashMap;
import java.util.Map;

import com.syvimex.engine.controller.GameController;

public class NetworkRequest {
    protected String url;
    /**
     * A HashMap, so parameter order in the built body or query is unspecified. getParams returns
     * this live map, which AccountRequest clears and refills on start.
     */
    protected Map<String, String> params;
    
    private Response callback;
    /**
     * volatile so that a flag written on one thread, such as by cancel, is seen by a request
     * running on another.
     */
    private volatile boolean started;
    private volatile boolean completed;
    private volatile boolean cancelled;
    private String method;
    
    public NetworkRequest() {
    	cancelled = false;
		completed = false;
		started = false;
    	params = new HashMap<String, String>();
    	method = "POST";
    }
    
    /**
     * May be called again on the same object; AccountRequest re-sends itself this way after
     * switching to the fallback host.
     */
    public final void send() {
    	GameController.getInstance().networkClient.execute(this);
    }
    
    public final NetworkRequest setUrl(final String url) {
    	this.url = url;
    	return this;
    }
    
    public final NetworkRequest addParam(final String key, final String value) {
    	params.put(key, value);
    	return this;
    }
    
    public NetworkRequest setCallback(final Response callback) {
    	this.callback = callback;
    	return this;
    }
    
    public final NetworkRequest setMethod(final String method) {
    	this.method = method;
    	return this;
    }
    
    public final boolean isCancelled() {
		return cancelled;
	}
    
    public final String getMethod() {
		return method;
	}
    
    public final String getUrl() {
		return url;
	}
    
    public final Map<String, String> getParams() {
		return params;
	}
    
    public final Response getCallback() {
		return callback;
	}
    
	protected void onStart() {
		started = true;
	}
	
	protected void onFinish() {
		started = false;
		completed = true;
	}
    
	/**
	 * Sets a flag only. HttpClientImpl checks it before and after executing, and a cancelled
	 * request gets no callback.
	 */
	public final void cancel() {
		cancelled = true;
	}
}

/*
 * Hooks told when a request starts, then handed its ServerApi result to store.
 */
package com.syvimex.engine.network;

public interface RequestCallback {

    public abstract void onStart();

    public abstract void onResult(ServerApi result);

    public abstract ServerApi getResult();

    public abstract void setResult(ServerApi result);

}

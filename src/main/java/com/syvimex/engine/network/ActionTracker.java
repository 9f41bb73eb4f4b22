/*
 * Builds pingback requests. Both public methods start from the four shared params, add their own,
 * wrap the result as a ServerApi aimed at the user host, and add it to the RequestDispatcher's
 * queue. Open pingbacks wait for the next sendQueued, such as the one DelayedStartTask makes.
 * Action pingbacks send the queue at once, taking any queued open pingback along with them.
 */
package com.syvimex.engine.network;

import com.syvimex.engine.controller.GameController;
import com.syvimex.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports pingbacks to the user server. Each one carries app_id, lang, channel_id and udid like
 * the other requests, and goes through the RequestDispatcher's queue.
 */
public class ActionTracker {

    /**
     * Queues a pingback of the given type; it is sent with the next sendQueued. Type 2 is the
     * open pingback (api/pingback/open), sent once at init; other types are only logged.
     * 
     * @param type the pingback type
     * @param info values added to the params, may be null
     */
    public void trackEvent(int type, Map<String, String> info) {
        // Any other type is dropped after a warning, so nothing is queued; for example, type 1 is
        // only logged.
        if (type != 2) {
            Logger.warn("ActionTracker", "Unknown event type : " + type);
            return;
        }
        Map<String, String> params = buildParams();
        // info is merged last, so its keys replace the shared ones; for example, a "lang" entry
        // replaces the controller's language.
        if (info != null) {
            params.putAll(info);
        }
        enqueue("/api/pingback/open", params);
    }

    /**
     * Queues an action pingback (api/pingback/action) and sends the queue.
     * 
     * @param actionType the action
     * @param resultType the action's result
     * @param info values added to the params, may be null
     */
    public void trackAction(String actionType, String resultType, Map<String, String> info) {
        Map<String, String> params = buildParams();
        // Set before info is merged, so an action_type or result_type key in info would replace
        // these values.
        params.put("action_type", actionType);
        params.put("result_type", resultType);
        if (info != null) {
            params.putAll(info);
        }
        enqueue("/api/pingback/action", params);
        GameController.getInstance().requestDispatcher.sendQueued();
    }

    private Map<String, String> buildParams() {
        // Needs a live instance on which onServiceInit has run, because deviceInfo is read without
        // a check.
        GameController controller = GameController.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", controller.appId);
        params.put("lang", controller.language);
        params.put("channel_id", controller.channelId);
        params.put("udid", controller.deviceInfo.udid);
        return params;
    }

    private void enqueue(String path, Map<String, String> params) {
        // buildUrl("user") gives the user host, and the path follows it; the domain attribute has
        // to be applied before this runs.
        String url = ServerApi.buildUrl("user") + path;
        ServerApi request = new ServerApi(url, ServerApi.encodeParams(params));
        // Only queued here; nothing is sent until sendQueued runs.
        GameController.getInstance().requestDispatcher.getQueue().enqueue(request);
    }
}

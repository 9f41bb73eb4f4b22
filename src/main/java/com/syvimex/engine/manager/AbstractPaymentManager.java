/*
 * Base for payment managers. requestPay keeps the calling activity through a soft reference and
 * hands the request to the subclass's doPay. That subclass can later get an activity through
 * getActivityContext and report a failure as a PaymentEvent.
 */
package com.syvimex.engine.manager;

import android.app.Activity;

import com.syvimex.engine.controller.GameController;
import com.syvimex.event.PaymentEvent;
import com.syvimex.manager.PaymentManager;

import java.lang.ref.SoftReference;

public abstract class AbstractPaymentManager implements PaymentManager {
    
    protected SoftReference<Activity> activityRef;
    
    /**
     * The activity of the last pay call, or the controller's context when it is gone.
     */
    protected Activity getActivityContext(){
        if(activityRef == null || activityRef.get() == null){
            // Used when no pay call has been made or the activity was collected; the cast requires
            // the init context to be an Activity.
            return (Activity) GameController.getInstance().getContext();
        }
        return activityRef.get();
    }
    
    /**
     * reference为soft,
     * 每次调用时重新给activityRef赋值
     */
    @Override
    public void requestPay(Activity activity, PaymentRequest request) {
        activityRef = new SoftReference<Activity>(activity);
        // The reference is set before doPay runs, so doPay and anything it starts can reach the
        // activity.
        doPay(request);
    }
    
    protected abstract void doPay(PaymentRequest request);
    
    protected void notifyPayFailed(String orderId) {
        // The failure event carries the order id but no product id, with code FAILED, which is 3.
        GameController.getInstance().eventManager.dispatch(new PaymentEvent(PaymentEvent.FAILED, orderId, null));
    }
}

/*
 * Tracks who is logged in. setActiveUser builds a UserImpl from the login values plus
 * GameController's current bindingArray, stores it with its token, and sends a successful
 * UserLoginEvent through the controller's event manager. loginToken can later differ from the
 * active user's token, because GameController.updateSession changes only the field.
 */
package com.syvimex.engine.controller;

import com.syvimex.entity.User;
import com.syvimex.event.UserLoginEvent;

import org.json.JSONArray;

/**
 * The user logged in now and the login token of the session.
 */
public final class UserSession {

    /** The logged in user, null before a login and after a logout. */
    public User activeUser;

    /** The login token that orders are created with. */
    public String loginToken;

    /**
     * Makes the user active with GameController's binding array and tells the game through a
     * successful UserLoginEvent.
     */
    public void setActiveUser(String userId, String displayName, String loginToken, String userType,
            String tpName, String tpUid, String headPortrait) {
        // Needs the controller instance with its eventManager, which exists only after
        // onPlatformInit.
        GameController controller = GameController.getInstance();
        // The binding array is read at this moment, so the login answer's binding_arr has to be
        // stored in the controller before this call.
        User user = new UserImpl(userId, displayName, loginToken, userType, tpName, tpUid, headPortrait,
                controller.bindingArray);
        // Both fields are set before the dispatch, so handlers that read the session already see
        // the new user.
        this.activeUser = user;
        this.loginToken = loginToken;
        // Result 0 is UserLoginEvent.SUCCESS.
        controller.eventManager.dispatch(new UserLoginEvent(0, user));
    }

    /**
     * A user as the server answered it. The values are kept as given.
     */
    public class UserImpl implements User {

        private final String userId;
        private final String displayName;
        private final String token;
        private final String userType;
        private final String thirdPlatformName;
        private final String thirdPlatformUserId;
        private final String headPortrait;
        /**
         * The same JSONArray object the controller held when the user was made, not a copy of it.
         */
        private final JSONArray bindingArr;

        public UserImpl(String userId, String displayName, String token, String userType,
                String tpName, String tpUid, String headPortrait, JSONArray bindingArr) {
            this.userId = userId;
            this.displayName = displayName;
            this.token = token;
            this.userType = userType;
            this.thirdPlatformName = tpName;
            this.thirdPlatformUserId = tpUid;
            this.headPortrait = headPortrait;
            this.bindingArr = bindingArr;
        }

        @Override
        public String getToken() {
            return token;
        }

        @Override
        public String getUserId() {
            return userId;
        }

        @Override
        public String getUserType() {
            return userType;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public String getThirdPlatfromUserId() {
            return thirdPlatformUserId;
        }

        @Override
        public JSONArray getBindingArr() {
            return bindingArr;
        }

        @Override
        public String getThirdPlatformHeadPortrait() {
            return headPortrait;
        }

        @Override
        public String getThirdPlatformName() {
            return thirdPlatformName;
        }
    }
}

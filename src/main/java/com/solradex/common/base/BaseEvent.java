/*
 * Plain event classes that carry at most one value. LoginSuccess also extends LoginSuccessEvent,
 * so EventBus subscribers of either type receive it.
 */
package com.solradex.common.base;

import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;

import EventMode.LoginSuccessEvent;
import UmModel.MyUserInfo;

/**
 * Events of the common module, posted on the default EventBus.
 */
public class BaseEvent {

    public static class LoginOutEvent {
    }

    /**
     * Also the older generations' login event, with the user just logged in (one user for all).
     */
    public static class LoginSuccess extends LoginSuccessEvent {
        public LoginSuccess() {
            // The user is read from UserInfoDataManager when the event is built, so the event must
            // be created after the new user is stored; only uid, name, head and sign are copied.
            super(new MyUserInfo());
            UserInfo user = UserInfoDataManager.getUserInfo();
            getUserInfo().setUid(user.uid);
            getUserInfo().setUserName(user.userName);
            getUserInfo().setUserHead(user.userHead);
            getUserInfo().setUserSign(user.userSign);
        }
    }

    public static class TokenExpireEvent {
    }

    public static class UpdateUserInfo {
    }

    public static class ModifyNameEvent {
        private String name;

        public ModifyNameEvent(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static class SmoothToTopEvent {
        private int pos;

        public SmoothToTopEvent(int pos) {
            this.pos = pos;
        }

        public int getPos() {
            return pos;
        }
    }
}

package com.solradex.common.base;

/**
 * Events of the common module, posted on the default EventBus.
 */
public class BaseEvent {

    public static class LoginOutEvent {
    }

    public static class LoginSuccess {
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

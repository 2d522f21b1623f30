package com.solradex.im;

import com.solradex.im.model.ChatMsg;

import java.util.List;

/**
 * Events of the IM module, posted on the default EventBus (ChatManager posts them on the main
 * thread).
 */
public class Event {

    /**
     * The socket's login state changed (ChatManager.socketLogined).
     */
    public static class ChatEvent {
    }

    /**
     * The server refused the message just sent; msg is its reason.
     */
    public static class MaxMessageEvent {
        private String msg;

        public MaxMessageEvent(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * A message from another user arrived.
     */
    public static class ReceiverMsgEvent {
        private ChatMsg chatMsg;

        public ReceiverMsgEvent(ChatMsg chatMsg) {
            this.chatMsg = chatMsg;
        }

        public ChatMsg getChatMsg() {
            return chatMsg;
        }
    }

    /**
     * The messages kept by the server while this user was offline, sent after login.
     */
    public static class ReceiverOfflineMsgEvent {
        private List<ChatMsg> chatMsgs;

        public ReceiverOfflineMsgEvent(List<ChatMsg> chatMsgs) {
            this.chatMsgs = chatMsgs;
        }

        public List<ChatMsg> getChatMsgs() {
            return chatMsgs;
        }
    }

    /**
     * The server accepted a message of this user.
     */
    public static class SendMsgEvent {
        private ChatMsg chatMsg;

        public SendMsgEvent(ChatMsg chatMsg) {
            this.chatMsg = chatMsg;
        }

        public ChatMsg getChatMsg() {
            return chatMsg;
        }
    }

    /**
     * The count of unread pushes changed; type 1 comments, 2 likes (0 both).
     */
    public static class UpdateMsgNum {
        private int type;

        public UpdateMsgNum(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}

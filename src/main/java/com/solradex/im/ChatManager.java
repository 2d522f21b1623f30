package com.solradex.im;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.im.model.ChatMsg;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import de.greenrobot.event.EventBus;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * The chat connection (Socket.IO client, io.socket:socket.io-client) of the logged-in user.
 * <p>
 * Server: getSocketUrl(), i.e. the host of BaseCommonValue.ROOT_URL with its port + 1
 * (http://127.0.0.1:18081 by default). Events:
 * <ul>
 * <li>client → "login" {uid, token} with an ack; the server answers the ack with
 * {code, msg} (code 200 = logged in, as in JsonResponse) and then may emit "offline".</li>
 * <li>client → "message" ChatMsg JSON {uid, username, userhead, toid, toname, tohead, msg,
 * msgtype} with an ack; the server answers {code, msg, data} where data is the stored ChatMsg
 * (createtime set). code 200 posts Event.SendMsgEvent, any other code Event.MaxMessageEvent(msg).</li>
 * <li>server → "message" ChatMsg JSON for this user → Event.ReceiverMsgEvent.</li>
 * <li>server → "offline" JSON array of ChatMsg kept while this user was away →
 * Event.ReceiverOfflineMsgEvent.</li>
 * </ul>
 * Every change of socketLogined posts Event.ChatEvent. All events are posted on the main thread.
 */
public class ChatManager {

    public static final int CODE_OK = 200;

    private static ChatManager instance;

    public boolean socketLogined = false;
    public Socket mSocket;
    public int uid;

    private String socketUrl;
    private final Gson gson = new Gson();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ChatManager() {
    }

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    /**
     * The socket server: the host of ROOT_URL with the next port (18080 → 18081).
     */
    public static String getSocketUrl() {
        try {
            URI uri = new URI(BaseCommonValue.ROOT_URL);
            int port = uri.getPort() > 0 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
            return uri.getScheme() + "://" + uri.getHost() + ":" + (port + 1);
        } catch (URISyntaxException e) {
            return BaseCommonValue.ROOT_URL;
        }
    }

    /**
     * Connects (or logs in again on the open connection) as the logged-in user; nothing happens
     * while nobody is logged in.
     */
    public synchronized void onLogin() {
        UserInfo user = UserInfoDataManager.getUserInfo();
        if (user.uid > 0) {
            uid = user.uid;
        }
        if (uid <= 0) {
            return;
        }
        String url = getSocketUrl();
        if (mSocket != null && !url.equals(socketUrl)) {
            mSocket.off();
            mSocket.disconnect();
            mSocket = null;
        }
        if (mSocket == null) {
            try {
                IO.Options options = new IO.Options();
                options.forceNew = true;
                mSocket = IO.socket(url, options);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return;
            }
            socketUrl = url;
            mSocket.on(Socket.EVENT_CONNECT, onConnect);
            mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
            mSocket.on("message", onMessage);
            mSocket.on("offline", onOffline);
        }
        if (mSocket.connected()) {
            login();
        } else {
            mSocket.connect();
        }
    }

    /**
     * Sends a message; the answer comes as Event.SendMsgEvent or Event.MaxMessageEvent.
     */
    public void sendMsg(final ChatMsg chatMsg) {
        // Callers check socketLogined first.
        if (mSocket == null || !socketLogined) {
            return;
        }
        try {
            JSONObject json = new JSONObject(gson.toJson(chatMsg));
            mSocket.emit("message", json, new Ack() {
                @Override
                public void call(Object... args) {
                    JSONObject result = args.length > 0 && args[0] instanceof JSONObject ? (JSONObject) args[0] : null;
                    if (result != null && result.optInt("code") == CODE_OK) {
                        ChatMsg sent = chatMsg;
                        JSONObject data = result.optJSONObject("data");
                        if (data != null) {
                            sent = gson.fromJson(data.toString(), ChatMsg.class);
                        }
                        post(new Event.SendMsgEvent(sent));
                    } else {
                        post(new Event.MaxMessageEvent(result != null ? result.optString("msg", "发送失败") : "发送失败"));
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void login() {
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            UserInfo user = UserInfoDataManager.getUserInfo();
            json.put("token", user.uid == uid && user.token != null ? user.token : "");
            mSocket.emit("login", json, new Ack() {
                @Override
                public void call(Object... args) {
                    JSONObject result = args.length > 0 && args[0] instanceof JSONObject ? (JSONObject) args[0] : null;
                    setLogined(result != null && result.optInt("code") == CODE_OK);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setLogined(boolean logined) {
        if (socketLogined != logined) {
            socketLogined = logined;
            post(new Event.ChatEvent());
        }
    }

    private void post(final Object event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }

    private final Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            login();
        }
    };

    private final Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            setLogined(false);
        }
    };

    private final Emitter.Listener onMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args.length > 0 && args[0] != null) {
                ChatMsg msg = gson.fromJson(args[0].toString(), ChatMsg.class);
                if (msg != null) {
                    post(new Event.ReceiverMsgEvent(msg));
                }
            }
        }
    };

    private final Emitter.Listener onOffline = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args.length > 0 && args[0] != null) {
                List<ChatMsg> msgs = gson.fromJson(args[0].toString(), new TypeToken<List<ChatMsg>>() {
                }.getType());
                if (msgs != null && !msgs.isEmpty()) {
                    post(new Event.ReceiverOfflineMsgEvent(msgs));
                }
            }
        }
    };
}

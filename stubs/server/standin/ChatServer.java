// Stand-in for the app's chat server (not available): a Socket.IO server (netty-socketio) on
// 127.0.0.1, one port above the HTTP stand-in, speaking what com.solradex.im.ChatManager speaks:
// "login" {uid, token} and "message" (ChatMsg) with acks {code, msg[, data]}; "message" and
// "offline" pushed to the receiver. Messages go into the store's imMsgs (read by im/user/getImMsgList).
package standin;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.BroadcastOperations;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.protocol.Packet;
import com.corundumstudio.socketio.protocol.PacketType;
import com.corundumstudio.socketio.transport.NamespaceClient;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import standin.Store.ImMsg;
import standin.Store.User;

final class ChatServer {

    /** The longest message taken, in characters (the app sets no limit of its own). */
    static final int MAX_LENGTH = 500;

    /** The client's key for the uid it logged in as. */
    private static final String UID = "uid";

    /** Guards the store, as for the HTTP calls. */
    private final Object lock;
    private final Supplier<Store> store;
    private final SocketIOServer server;
    private final ObjectMapper jackson = new ObjectMapper();

    private ChatServer(int port, Object lock, Supplier<Store> store) {
        this.lock = lock;
        this.store = store;
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(port);
        c.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(c);
        server.addEventListener("login", Map.class, this::login);
        server.addEventListener("message", Map.class, this::message);
        // as engine.io does, a closed session's waiting poll is answered; else the client's request stays open
        server.addDisconnectListener(client -> ((NamespaceClient) client).getBaseClient().send(new Packet(PacketType.NOOP), Transport.POLLING));
    }

    /** Starts a chat server on 127.0.0.1:port on the store that store gives, guarded by lock. */
    static ChatServer start(int port, Object lock, Supplier<Store> store) throws IOException {
        ChatServer chat = new ChatServer(port, lock, store);
        try {
            chat.server.start();
        } catch (Exception e) {
            chat.server.stop();
            throw new IOException("chat server can't listen on 127.0.0.1:" + port, e);
        }
        return chat;
    }

    void stop() {
        server.stop();
    }

    /** {uid, token}: the user's current token logs the client in as uid, then "offline" follows. */
    private void login(SocketIOClient client, Map<?, ?> data, AckRequest ack) {
        int uid = num(data.get("uid"));
        Object token = data.get("token");
        synchronized (lock) {
            Store s = store.get();
            Integer before = client.get(UID);
            if (before != null) {
                client.leaveRoom(room(before));
                client.del(UID);
            }
            User u = s.users.get(uid);
            if (u == null || u.token == null || !u.token.equals(token)) {
                ack.sendAckData(answer(401, "登录已过期，请重新登录", null));
                return;
            }
            client.set(UID, uid);
            client.joinRoom(room(uid));
            ack.sendAckData(answer(200, "ok", null));
            List<ImMsg> kept = s.offline.remove(uid);
            if (kept != null && !kept.isEmpty()) {
                List<Object> list = new ArrayList<>();
                for (ImMsg m : kept) {
                    list.add(plain(s.imMsg(m, uid)));
                }
                client.sendEvent("offline", list);
            }
        }
    }

    /** A ChatMsg from the logged-in client: stored, answered, and pushed to (or kept for) toid. */
    private void message(SocketIOClient client, Map<?, ?> data, AckRequest ack) {
        synchronized (lock) {
            Store s = store.get();
            Integer uid = client.get(UID);
            if (uid == null || !s.users.containsKey(uid)) {
                ack.sendAckData(answer(401, "登录已过期，请重新登录", null));
                return;
            }
            int toid = num(data.get("toid"));
            String text = data.get("msg") == null ? "" : data.get("msg").toString();
            if (!s.users.containsKey(toid)) {
                ack.sendAckData(answer(400, "用户不存在", null));
                return;
            }
            if (text.trim().isEmpty()) {
                ack.sendAckData(answer(400, "消息不能为空", null));
                return;
            }
            if (text.codePointCount(0, text.length()) > MAX_LENGTH) {
                ack.sendAckData(answer(400, "消息太长了，最多" + MAX_LENGTH + "字", null));
                return;
            }
            ImMsg m = new ImMsg();
            m.id = s.next("im");
            m.uid = uid;
            m.toid = toid;
            m.msg = text;
            m.msgtype = num(data.get("msgtype"));
            m.createtime = Store.nowTime();
            s.imMsgs.add(m);
            ack.sendAckData(answer(200, "ok", s.imMsg(m, uid)));
            BroadcastOperations to = server.getRoomOperations(room(toid));
            if (to.getClients().isEmpty()) {
                List<ImMsg> kept = s.offline.get(toid);
                if (kept == null) {
                    kept = new ArrayList<>();
                    s.offline.put(toid, kept);
                }
                kept.add(m);
            } else {
                to.sendEvent("message", plain(s.imMsg(m, toid)));
            }
        }
    }

    private static String room(int uid) {
        return "user-" + uid;
    }

    private Map<String, Object> answer(int code, String msg, JsonObject data) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("code", code);
        a.put("msg", msg);
        if (data != null) {
            a.put("data", plain(data));
        }
        return a;
    }

    /** A Gson tree as plain maps and lists, which the server's Jackson writes as they are. */
    private Object plain(JsonElement e) {
        try {
            return jackson.readValue(e.toString(), Object.class);
        } catch (IOException x) {
            throw new IllegalStateException(x);
        }
    }

    private static int num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        return o == null ? 0 : Store.parseInt(o.toString());
    }
}

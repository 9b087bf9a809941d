// Stand-in for the game's server, which this app cannot have: it serves the messenger only.
// Run with the app's classes: java -cp target/classes stubs/GameServer.java PORT DATAFILE
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import simple_client.models.UserModel;
import simple_client.paket.model.social.AcceptFriendshipRequest;
import simple_client.paket.model.social.ChatMessage;
import simple_client.paket.model.social.FriendData;
import simple_client.paket.model.social.FriendListAnswer;
import simple_client.paket.model.social.FriendshipStatus;
import simple_client.paket.model.social.MessageType;
import simple_client.paket.model.social.MessagesAnswer;
import simple_client.paket.model.social.SelectFriendMessage;
import simple_client.paket.model.social.SendMessageRequest;

/**
 * Reads the data file (see gameserver.txt) and keeps it in memory. A connecting app gets the
 * player, never VIP, and the friend list; then it may ask for the messages with a friend, send
 * one, or accept a friendship.
 */
public class GameServer {
    private static String me;
    private static final ArrayList<FriendData> friends = new ArrayList<>();
    private static final Map<Integer, ArrayList<ChatMessage>> messages = new HashMap<>();

    public static void main(String[] args) throws IOException, ParseException {
        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        for (String line : Files.readAllLines(Path.of(args[1]))) {
            String[] f = line.trim().split(" ", 6);
            if (f[0].equals("me")) {
                me = f[1];
            } else if (f[0].equals("friend")) {
                friends.add(new FriendData(Integer.parseInt(f[1]), f[2], Integer.parseInt(f[4]), FriendshipStatus.valueOf(f[3])));
            } else if (f[0].equals("message")) {
                messagesOf(Integer.parseInt(f[1])).add(new ChatMessage(f[3].equals("out"), MessageType.valueOf(f[4]),
                        f.length > 5 ? f[5] : "", dates.parse(f[2])));
            }
        }
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress())) {
            System.out.println("game server of " + me + " on port " + server.getLocalPort());
            while (true) {
                Socket client = server.accept();
                new Thread(() -> serve(client)).start();
            }
        }
    }

    private static ArrayList<ChatMessage> messagesOf(int friendId) {
        return messages.computeIfAbsent(friendId, id -> new ArrayList<>());
    }

    private static void serve(Socket client) {
        try (client) {
            ObjectOutputStream out = new ObjectOutputStream(client.getOutputStream());
            synchronized (GameServer.class) {
                send(out, new UserModel(me, false));
                send(out, new FriendListAnswer(friends));
            }
            ObjectInputStream in = new ObjectInputStream(client.getInputStream());
            while (true) {
                Object request = in.readObject();
                synchronized (GameServer.class) {
                    if (request instanceof SelectFriendMessage select) {
                        send(out, new MessagesAnswer(messagesOf(select.getFriendId())));
                    } else if (request instanceof SendMessageRequest sent) {
                        messagesOf(sent.getFriendId()).add(new ChatMessage(true, MessageType.TEXT, sent.getText(), new java.util.Date()));
                        System.out.println(me + " to " + sent.getFriendId() + ": " + sent.getText());
                    } else if (request instanceof AcceptFriendshipRequest accept) {
                        for (FriendData friend : friends) {
                            if (friend.getId() == accept.getFriendId()) {
                                friend.setStatus(FriendshipStatus.FRIENDS);
                                System.out.println(me + " and " + friend.getName() + " are friends now");
                            }
                        }
                    }
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            System.out.println("app left: " + e);
        }
    }

    /**
     * reset: the next send writes the objects anew, with what has changed since.
     */
    private static void send(ObjectOutputStream out, Object message) throws IOException {
        out.writeObject(message);
        out.reset();
        out.flush();
    }
}

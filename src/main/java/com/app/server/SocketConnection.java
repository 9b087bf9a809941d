package com.app.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.main.sLog;
import com.artibus.pokerleague.R;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The connection to the game server at the server_host and server_port settings. Objects go both
 * ways as Java serialization; what arrives is handed to the receiver on the UI thread.
 */
public class SocketConnection {

    public interface Receiver {
        void receive(Object message);
    }

    /**
     * Connecting and sending run here in order, off the UI thread.
     */
    private static final ExecutorService network = Executors.newSingleThreadExecutor();
    private static Socket socket;
    private static ObjectOutputStream out;

    /**
     * Drops the connection made before, if any.
     */
    public static void connect(Context context, final Receiver receiver) {
        final String host = context.getString(R.string.server_host);
        final int port = context.getResources().getInteger(R.integer.server_port);
        final Handler ui = new Handler(Looper.getMainLooper());
        network.execute(() -> {
            try {
                if (socket != null) {
                    socket.close();
                }
                out = null;
                final Socket connection = new Socket(host, port);
                socket = connection;
                out = new ObjectOutputStream(connection.getOutputStream());
                out.flush();
                new Thread(() -> {
                    try {
                        ObjectInputStream in = new ObjectInputStream(connection.getInputStream());
                        while (true) {
                            Object message = in.readObject();
                            ui.post(() -> receiver.receive(message));
                        }
                    } catch (IOException | ClassNotFoundException e) {
                        sLog.debug("MyLog", "connection ended: " + e);
                    }
                }).start();
            } catch (IOException e) {
                sLog.debug("MyLog", "no connection to " + host + ":" + port + ": " + e);
            }
        });
    }

    /**
     * Nothing is sent while there is no connection.
     */
    public static void send(final Object message) {
        network.execute(() -> {
            try {
                if (out != null) {
                    out.writeObject(message);
                    out.flush();
                }
            } catch (IOException e) {
                sLog.debug("MyLog", "not sent: " + e);
            }
        });
    }
}

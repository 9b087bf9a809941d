/*
 * Builds and shows the messenger popup, then opens the server connection with itself as receiver.
 * Incoming objects arrive on the UI thread and update the shared user instance, the friend list or
 * the shown messages. Outgoing requests target the user last picked through selectUser.
 */
package com.app.popup;

import com.app.resources.ResourceLoader;
import com.app.server.PopupHost;
import com.app.server.SocketConnection;
import com.app.ui.messenger.MessengerView;

import simple_client.models.UserModel;
import simple_client.paket.model.social.AcceptFriendshipRequest;
import simple_client.paket.model.social.FriendData;
import simple_client.paket.model.social.FriendListAnswer;
import simple_client.paket.model.social.MessagesAnswer;
import simple_client.paket.model.social.SendMessageRequest;

/**
 * Shows the MessengerView and joins it to the game server: the friend list and the messages come
 * from there, and what the user writes or accepts goes there.
 */
public class MessengerPopup implements SocketConnection.Receiver {
    private final MessengerView view;
    /**
     * Stays 0 until selectUser is called, so a message or acceptance sent before that carries user
     * id 0.
     */
    private int selectedUser;

    public MessengerPopup(PopupHost host) {
        view = new MessengerView(host, this);
        ResourceLoader.setBackground(view, "/Popup/images/popup_light_ground.png", host);
        host.showPopup(view);
        SocketConnection.connect(host, this);
    }

    public void selectUser(int userId) {
        selectedUser = userId;
    }

    public void sendMessage() {
        // The request is only queued on the network thread; view.sendMessage then runs at once
        // without waiting for the server.
        SocketConnection.send(new SendMessageRequest(selectedUser, view.getSendEditable().getText().toString()));
        view.sendMessage();
    }

    public void acceptFriendship() {
        SocketConnection.send(new AcceptFriendshipRequest(selectedUser));
    }

    @Override
    public void receive(Object message) {
        if (message instanceof UserModel) {
            UserModel.setInstance((UserModel) message);
        } else if (message instanceof FriendListAnswer) {
            // Clearing first makes each friend list answer replace the shown list rather than add
            // to it.
            view.clearFriends();
            for (FriendData friend : ((FriendListAnswer) message).getFriends()) {
                view.addFriend(friend);
            }
        } else if (message instanceof MessagesAnswer) {
            view.setMessages(((MessagesAnswer) message).getMessages());
        }
    }
}

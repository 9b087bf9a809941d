package com.app.ui.messenger;

import java.util.Comparator;

import simple_client.paket.model.social.ChatMessage;

/**
 * Oldest first: setMessages puts each message on top, so the newest ends there.
 */
public class MessageComparator implements Comparator<ChatMessage> {

    public MessageComparator(MessengerView view) {
    }

    @Override
    public int compare(ChatMessage a, ChatMessage b) {
        return a.getDate().compareTo(b.getDate());
    }
}

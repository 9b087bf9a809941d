// Stand-in for the game's client library (simple_client), which this app cannot have.
package simple_client.paket.model.social;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The server's answer to a SelectFriendMessage.
 */
public class MessagesAnswer implements Serializable {
    private final ArrayList<ChatMessage> messages;

    public MessagesAnswer(ArrayList<ChatMessage> messages) {
        this.messages = messages;
    }

    public ArrayList<ChatMessage> getMessages() {
        return messages;
    }
}

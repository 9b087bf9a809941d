// Stand-in for the game's client library (simple_client), which this app cannot have: a message.
package simple_client.paket.model.social;

import java.io.Serializable;
import java.util.Date;

/**
 * A message between the player and one friend; mine when the player wrote it.
 */
public class ChatMessage implements Serializable {
    private final boolean mine;
    private final MessageType type;
    private final String text;
    private final Date date;

    public ChatMessage(boolean mine, MessageType type, String text, Date date) {
        this.mine = mine;
        this.type = type;
        this.text = text;
        this.date = date;
    }

    public boolean isMine() {
        return mine;
    }

    public MessageType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public Date getDate() {
        return date;
    }
}

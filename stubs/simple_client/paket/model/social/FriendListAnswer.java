// Stand-in for the game's client library (simple_client), which this app cannot have.
package simple_client.paket.model.social;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The player's friends, sent by the server when the app connects.
 */
public class FriendListAnswer implements Serializable {
    private final ArrayList<FriendData> friends;

    public FriendListAnswer(ArrayList<FriendData> friends) {
        this.friends = friends;
    }

    public ArrayList<FriendData> getFriends() {
        return friends;
    }
}

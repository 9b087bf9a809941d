// Stand-in for the game's client library (simple_client), which this app cannot have: a friend.
package simple_client.paket.model.social;

import java.io.Serializable;

/**
 * A friend of the player, with the number of messages not read yet. Id -1 is the support contact.
 */
public class FriendData implements Serializable {
    private final int id;
    private final String name;
    private final int count;
    private FriendshipStatus status;

    public FriendData(int id, String name, int count, FriendshipStatus status) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public FriendshipStatus getStatus() {
        return status;
    }

    public void setStatus(FriendshipStatus status) {
        this.status = status;
    }
}

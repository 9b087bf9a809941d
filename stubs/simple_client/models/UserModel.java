// Stand-in for the game's client library (simple_client), which this app cannot have: the player.
package simple_client.models;

import java.io.Serializable;

/**
 * The player, as the game server sends it when the app connects. VIP is bought in the game; this
 * app never sets it.
 */
public class UserModel implements Serializable {
    private static UserModel instance = new UserModel("", false);

    private final String name;
    private boolean vip;

    public UserModel(String name, boolean vip) {
        this.name = name;
        this.vip = vip;
    }

    public static UserModel getInstance() {
        return instance;
    }

    public static void setInstance(UserModel user) {
        instance = user;
    }

    public String getName() {
        return name;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}

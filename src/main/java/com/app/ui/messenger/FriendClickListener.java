/*
 * Handles taps on an ordinary friend row: it logs the tap and passes the friend id to the popup.
 * It then has the row reload the conversation, unless that same friend is already open.
 */
package com.app.ui.messenger;

import android.view.View;
import android.widget.TextView;

import com.app.main.sLog;

class FriendClickListener implements View.OnClickListener {
    final FriendItemView owner;
    final TextView countText;

    FriendClickListener(FriendItemView owner, TextView countText) {
        this.owner = owner;
        this.countText = countText;
    }

    @Override
    public void onClick(View v) {
        sLog.debug("MyLog", "tap on user " + owner.friend.getId()
                + " " + owner.friend.getName());

        owner.popup.selectUser(owner.friend.getId());

        // The null check has to come first, because getCurUsrId dereferences the current friend.
        if (owner.messenger.getCurFriend() == null) {
            owner.selectFriend(countText, false);
        } else if (owner.messenger.getCurUsrId() != owner.friend.getId()) {
            owner.selectFriend(countText, false);
        }
    }
}

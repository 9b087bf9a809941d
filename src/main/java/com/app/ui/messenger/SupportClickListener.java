/*
 * Handles taps on the support row: logs the tap and passes its id to the popup. It then always
 * reselects the row with the support flag set, even when that conversation is already open.
 */
package com.app.ui.messenger;

import android.view.View;
import android.widget.TextView;

import com.app.main.sLog;

class SupportClickListener implements View.OnClickListener {
    final FriendItemView owner;
    final TextView countText;

    SupportClickListener(FriendItemView owner, TextView countText) {
        this.owner = owner;
        this.countText = countText;
    }

    @Override
    public void onClick(View v) {
        sLog.debug("MyLog", "tap on support " + owner.friend.getId()
                + " " + owner.friend.getName());

        owner.popup.selectUser(owner.friend.getId());

        owner.selectFriend(countText, true);
    }
}

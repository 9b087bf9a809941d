package com.app.resources;

/**
 * The screens; each has a layout file assets/layouts/&lt;name&gt;.txt.
 */
public enum ActivityID {
	iMenu, iHelp, iCombinations, iMessenger, iLobby
}

/*
 * Callback that GameSparksService invokes only after an authentication reply without errors.
 */
package com.privotia.gamesparks;

public interface IPlayerLoggedListener {
	public void onPlayerLogged();
}

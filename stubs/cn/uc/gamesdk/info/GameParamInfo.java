package cn.uc.gamesdk.info;

/** Stand-in for the UC game SDK (a sign-in and billing service that can't be had here): the game's ids, given to initSDK. */
public class GameParamInfo {

	private int cpId;
	private int gameId;
	private int serverId;

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
}

package cn.uc.gamesdk;

/** Stand-in for the UC game SDK (a sign-in and billing service that can't be had here): a setting that the game passes it. */
public enum UCLogLevel {
	DEBUG
}

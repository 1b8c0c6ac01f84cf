package cn.uc.gamesdk;

/** Stand-in for the UC game SDK (a sign-in and billing service that can't be had here): answers a call with a code and its data. */
public interface UCCallbackListener<T> {

	void callback(int code, T data);
}

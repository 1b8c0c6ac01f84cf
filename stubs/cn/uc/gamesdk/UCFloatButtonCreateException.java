package cn.uc.gamesdk;

/** Stand-in for the UC game SDK (a sign-in and billing service that can't be had here): thrown by the calls that declare it. */
public class UCFloatButtonCreateException extends Exception {
}

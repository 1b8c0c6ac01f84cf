package cn.uc.gamesdk.info;

/** Stand-in for the UC game SDK (a sign-in and billing service that can't be had here): the order that a payment answers with. */
public class OrderInfo {
}

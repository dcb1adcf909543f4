package com.obvalia.baselogic.base;

/** Gives the "paysrc" value sent with a payment order. */
public interface PaySrcCreator {
    int create();
}

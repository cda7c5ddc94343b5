package com.zensara.wallet.bean;

/**
 * Tags a product application in ApplyProFlagBean with the shelf it came from.
 */
public enum ShelfA {
    RECOMMEND, BANNER
}

package com.caldario.epaper.modules.me.ui;

import java.util.Comparator;

/**
 * Orders the order parameters by key; the signature and the URL both use this order.
 */
class KeyComparator implements Comparator<String> {

    KeyComparator(BuyServiceActivity buyServiceActivity) {
    }

    @Override
    public int compare(String key1, String key2) {
        return key1.compareTo(key2);
    }

}

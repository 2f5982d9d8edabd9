package com.caldario.epaper.modules.me.ui;

import java.util.Comparator;

/**
 * 订单参数按键名的字典序（签名和地址都按这个顺序）。
 */
class KeyComparator implements Comparator<String> {

    KeyComparator(BuyServiceActivity buyServiceActivity) {
    }

    @Override
    public int compare(String key1, String key2) {
        return key1.compareTo(key2);
    }

}

package com.zensara.wallet.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RandomUtil {
    private static final Random RANDOM = new Random();

    public static String randomOne(String[] items) {
        return items[RANDOM.nextInt(items.length)];
    }

    /**
     * A random int from min to max, both included.
     */
    public static int randomRange(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    /**
     * count distinct items of list in random order (all of them if the list is shorter).
     */
    public static List getListByDataCount(List list, int count) {
        List copy = new ArrayList(list);
        Collections.shuffle(copy, RANDOM);
        return copy.subList(0, Math.min(count, copy.size()));
    }
}

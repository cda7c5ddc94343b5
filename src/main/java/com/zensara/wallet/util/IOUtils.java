/*
 * Closes several resources in one call. An IOException from one close is swallowed, so it never
 * stops the rest; other exceptions still propagate.
 */
package com.zensara.wallet.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {
    /**
     * Closes each non-null argument, ignoring failures.
     */
    public static void close(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

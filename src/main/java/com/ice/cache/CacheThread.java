/*
 * A thread whose run only logs a warning, then ends.
 */
package com.ice.cache;

import com.ice.core.Log2;

public class CacheThread extends Thread {

    @Override
    public void run() {
        Log2.logWarning("Cache thread is running");
    }
}

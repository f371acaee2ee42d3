/*
 * Hands each task to one shared cached thread pool, which reuses idle threads and creates more
 * when all are busy.
 */
package com.elnorex.phonelocation.net.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutors {
    private static final ExecutorService networkIO = Executors.newCachedThreadPool();

    public static void runNetworkIO(Runnable runnable) {
        networkIO.execute(runnable);
    }
}

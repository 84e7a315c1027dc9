/*
 * Supplies one process-wide ThreadPoolExecutor for processing work. It is built on the first
 * getExecutor() call unless setExecutor installed one beforehand, and its worker threads come from
 * a factory that asks for a large stack.
 */
package com.dravonia.myopeninghours.app.processor;

import android.support.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadConfig {
    private final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private final static int CORE_POOL_SIZE = CPU_COUNT + 1;
    /**
     * With 4 processors this gives 5 core and 9 maximum threads. Threads beyond the core count end
     * after KEEP_ALIVE seconds of idleness.
     */
    private final static int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private final static int KEEP_ALIVE = 1;

    private final static ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            // Each new thread gets a fresh group and the same name.
            ThreadGroup group = new ThreadGroup("OpeningHoursProcessorThreadGroup");
            // Requests a 262,144-byte stack for each worker thread: Rhino needs it to load opening_hours.js.
            return new Thread(group, runnable, "OpeningHoursProcessorThread", 256 * 1024);
        }
    };
    
    private static ThreadPoolExecutor executor;

    /**
     * Bounded to 128 tasks. Extra threads up to the maximum start only once the queue is full, and
     * any further task is then rejected by the executor's default handler.
     */
    private final static BlockingQueue<Runnable> poolWorkQueue =
            new LinkedBlockingQueue<>(128);

    public static void setExecutor(ThreadPoolExecutor executor) {
        ThreadConfig.executor = executor;
    }

    public static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE,
                TimeUnit.SECONDS,
                poolWorkQueue,
                threadFactory
            );
        }

        return executor;
    }
}

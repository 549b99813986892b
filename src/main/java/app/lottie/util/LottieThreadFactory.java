/*
 * Creates named, non-daemon threads at maximum priority. Each factory takes a fresh pool number
 * from a counter shared by all instances, and numbers its own threads from 1, so the second
 * factory's third thread is named lottie-2-thread-3.
 */
package app.lottie.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class LottieThreadFactory implements ThreadFactory {

    /**
     * Shared by every factory instance, so no two factories in one process build the same name
     * prefix.
     */
    public static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);

    public final ThreadGroup threadGroup;
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public final String namePrefix;

    public LottieThreadFactory() {
        final SecurityManager securityManager = System.getSecurityManager();
        final Thread currentThread = Thread.currentThread();

        this.threadGroup = securityManager != null
                ? securityManager.getThreadGroup()
                : currentThread.getThreadGroup();
        this.namePrefix = new StringBuilder()
                .append("lottie-")
                .append(POOL_NUMBER.getAndIncrement())
                .append("-thread-")
                .toString();
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        final String name = namePrefix + threadNumber.getAndIncrement();
        final Thread thread = new Thread(threadGroup, runnable, name, 0);

        thread.setDaemon(false);
        thread.setPriority(Thread.MAX_PRIORITY);
        return thread;
    }
}

package ch.jaldania.client.services.helpers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolHelper {
    private ThreadPoolHelper() {
    }

    /** an executor that runs each task in a new virtual thread named after name */
    public static ExecutorService newVirtualThreadExecutor(String name) {
        // With name "io", the threads are io-0, io-1 and so on; no thread is ever reused.
        return Executors.newThreadPerTaskExecutor(Thread.ofVirtual().name(name + "-", 0).factory());
    }
}

/*
 * Chains a crash filter in front of whatever default uncaught-exception handler was installed
 * before. The listener sees each uncaught exception first and, by returning true, keeps it from
 * the earlier handler. register only swaps the listener, while attach also installs the one
 * instance as the default handler.
 */
package com.daltarel.sdk;

/**
 * Puts the SDK's crash filter in front of the default uncaught-exception handler.
 */
public class SdkHost implements Thread.UncaughtExceptionHandler {
    private static final SdkHost instance = new SdkHost();
    private SdkHostListener listener;
    private Thread.UncaughtExceptionHandler previous;

    public interface SdkHostListener {
        boolean handleCrash(Thread thread, Throwable throwable);
    }

    public static SdkHost getInstance() {
        return instance;
    }

    public static void register(SdkHostListener listener) {
        instance.listener = listener;
    }

    public void attach(SdkHostListener listener) {
        this.listener = listener;
        // The check keeps a second attach from saving this instance as previous, which would make
        // uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (listener != null && listener.handleCrash(thread, throwable)) {
            return;
        }
        // With no earlier handler and no listener claiming it, the exception goes no further.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    public static String getStackLine(Throwable t, int i) {
        StackTraceElement[] trace = t.getStackTrace();
        return i < trace.length ? trace[i].toString() : "";
    }

    public static String getMessage(Throwable t) {
        return t.getMessage() == null ? "" : t.getMessage();
    }
}

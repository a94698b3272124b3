/*
 * Temporarily replaces the process-wide default uncaught-exception handler. A
 * SecureElementContentSigner.SignatureException is then kept in a field instead of reaching the
 * previous handler, and any other throwable is passed on to it. handleSignatureException() must
 * run before setBackGlobalExceptionHandler(), which restores the handler the former saved.
 */
package com.solrelia.lsmobile.apps.utils;

import com.solrelia.lsmobile.security.SecureElementContentSigner;

public class SignatureExceptionCatcher {

    private Exception uncaughtException;
    private Thread.UncaughtExceptionHandler globalExceptionHandler;

    public void handleSignatureException() {
        globalExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (e instanceof SecureElementContentSigner.SignatureException) {
                    // Only the latest signature exception is kept, and the thread that threw it
                    // still ends.
                    uncaughtException = (Exception) e;

                } else {
                    globalExceptionHandler.uncaughtException(t, e);
                }

            }
        });

    }

    public void setBackGlobalExceptionHandler(){
        Thread.setDefaultUncaughtExceptionHandler(globalExceptionHandler);
    }

    public Exception getUncaughtException() {
        return uncaughtException;
    }

    public void setUncaughtException(Exception uncaughtException) {
        this.uncaughtException = uncaughtException;
    }
}

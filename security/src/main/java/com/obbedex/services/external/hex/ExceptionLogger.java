/*
 * Passes a throwable on to Logger, which logs it at error level.
 */
package com.obbedex.services.external.hex;

public class ExceptionLogger {

    public static void log(Throwable throwable) {
        Logger.log(throwable);
    }
}

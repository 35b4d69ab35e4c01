/* Part of the comment SDK stand-in (see CyanSdk): a refused request. */
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {
    public CyanException(String message) {
        super(message);
    }
}

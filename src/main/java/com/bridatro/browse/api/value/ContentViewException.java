/*
 * Checked exception taking a message and an optional cause; the not-found exceptions extend it.
 */
package com.bridatro.browse.api.value;

public class ContentViewException extends Exception {
    public ContentViewException(String msg) {
        super(msg);
    }

    public ContentViewException(String msg, Throwable cause) {
        super(msg, cause);
    }
}

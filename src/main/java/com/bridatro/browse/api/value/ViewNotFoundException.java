/*
 * Signals a missing view by name, formatting the name into the message and keeping it for getView,
 * with or without a cause.
 */
package com.bridatro.browse.api.value;

public class ViewNotFoundException extends ContentViewException {
    private String view = null;

    public ViewNotFoundException(String view, Throwable cause) {
        super(String.format("view not found: %s", view), cause);
        this.view = view;
    }

    public ViewNotFoundException(String view) {
        super(String.format("view not found: %s", view));
        this.view = view;
    }

    public String getView() {
        return view;
    }
}

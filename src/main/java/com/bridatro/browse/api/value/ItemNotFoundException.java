/*
 * Signals a missing item, formatting its URI into the message and keeping the URI for getItemId,
 * with or without a cause.
 */
package com.bridatro.browse.api.value;

import java.net.URI;

public class ItemNotFoundException extends ContentViewException {
    private URI itemId = null;

    public ItemNotFoundException(URI itemId) {
        super(String.format("item not found: %s", itemId));
        this.itemId = itemId;
    }

    public ItemNotFoundException(URI itemId, Throwable cause) {
        super(String.format("item not found: %s", itemId), cause);
        this.itemId = itemId;
    }

    public URI getItemId() {
        return itemId;
    }
}

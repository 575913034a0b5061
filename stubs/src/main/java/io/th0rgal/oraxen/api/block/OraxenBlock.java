// Stand-in for the Oraxen plug-in's API: only what Ananke World Control looks up. Not Oraxen's code.
package io.th0rgal.oraxen.api.block;

public final class OraxenBlock {
    private final String itemId;

    public OraxenBlock(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }
}

/*
 * Asks a list of resolvers in order and returns the first id that is neither null nor blank, or
 * null when none gives one. The list is copied at construction, so later changes to the caller's
 * list don't alter the lookup order.
 */
package com.ixretix.ananke.worldcontrol.custom;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;

public final class CompositeCustomBlockIdResolver implements CustomBlockIdResolver {
    private final List<CustomBlockIdResolver> resolvers;

    public CompositeCustomBlockIdResolver(List<CustomBlockIdResolver> resolvers) {
        this.resolvers = new ArrayList<>(resolvers);
    }

    @Override
    public String resolveId(Block block) {
        for (CustomBlockIdResolver resolver : resolvers) {
            String id = resolver.resolveId(block);
            if (id != null && !id.isBlank()) {
                return id;
            }
        }
        return null;
    }
}

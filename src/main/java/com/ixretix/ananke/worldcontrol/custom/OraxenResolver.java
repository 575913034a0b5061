/*
 * Resolves an id in two reflective steps: getOraxenBlock turns a world block into an Oraxen block
 * object, then getItemId on that object gives the id. tryCreate binds both methods once and
 * returns null if either class or method is absent. resolveId returns null for blocks with no
 * Oraxen object and on any failure.
 */
package com.ixretix.ananke.worldcontrol.custom;

import java.lang.reflect.Method;

import org.bukkit.block.Block;

public final class OraxenResolver implements CustomBlockIdResolver {
    private final Method getOraxenBlock;
    private final Method getItemId;

    private OraxenResolver(Method getOraxenBlock, Method getItemId) {
        this.getOraxenBlock = getOraxenBlock;
        this.getItemId = getItemId;
    }

    public static OraxenResolver tryCreate() {
        try {
            Class<?> oraxenBlocks = Class.forName("io.th0rgal.oraxen.api.OraxenBlocks");
            Method getOraxenBlock = oraxenBlocks.getMethod("getOraxenBlock", Block.class);
            // getItemId is looked up on the declared block type, so it can be invoked on any
            // object getOraxenBlock returns of that type.
            Class<?> oraxenBlock = Class.forName("io.th0rgal.oraxen.api.block.OraxenBlock");
            Method getItemId = oraxenBlock.getMethod("getItemId");
            return new OraxenResolver(getOraxenBlock, getItemId);
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Override
    public String resolveId(Block block) {
        try {
            Object oraxenBlock = getOraxenBlock.invoke(null, block);
            if (oraxenBlock == null) {
                return null;
            }
            Object id = getItemId.invoke(oraxenBlock);
            return id == null ? null : id.toString();
        } catch (Throwable ignored) {
            return null;
        }
    }
}

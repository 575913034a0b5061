/*
 * Resolves a block's id through Nexo's static getNexoBlockId, which tryCreate binds by reflection;
 * tryCreate returns null when that API can't be found. resolveId converts the result with toString
 * and turns a null result or any thrown error into null.
 */
package com.ixretix.ananke.worldcontrol.custom;

import java.lang.reflect.Method;

import org.bukkit.block.Block;

public final class NexoResolver implements CustomBlockIdResolver {
    private final Method getNexoBlockId;

    private NexoResolver(Method getNexoBlockId) {
        this.getNexoBlockId = getNexoBlockId;
    }

    public static NexoResolver tryCreate() {
        try {
            Class<?> nexoBlocks = Class.forName("com.nexomc.nexo.api.NexoBlocks");
            Method getNexoBlockId = nexoBlocks.getMethod("getNexoBlockId", Block.class);
            return new NexoResolver(getNexoBlockId);
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Override
    public String resolveId(Block block) {
        try {
            Object id = getNexoBlockId.invoke(null, block);
            return id == null ? null : id.toString();
        } catch (Throwable ignored) {
            return null;
        }
    }
}

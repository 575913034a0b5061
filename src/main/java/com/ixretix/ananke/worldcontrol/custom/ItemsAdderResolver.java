/*
 * Reads a block's ItemsAdder namespaced id through reflection, so the API classes are only needed
 * at runtime. tryCreate binds the three API methods once and returns null if the class or any
 * method is missing, so callers must check for null. resolveId then confirms the block is custom,
 * fetches its instance and returns that instance's id as a string.
 */
package com.ixretix.ananke.worldcontrol.custom;

import java.lang.reflect.Method;

import org.bukkit.block.Block;

public final class ItemsAdderResolver implements CustomBlockIdResolver {
    private final Method isCustomBlock;
    private final Method getInstance;
    private final Method getNamespacedID;

    private ItemsAdderResolver(Method isCustomBlock, Method getInstance, Method getNamespacedID) {
        this.isCustomBlock = isCustomBlock;
        this.getInstance = getInstance;
        this.getNamespacedID = getNamespacedID;
    }

    public static ItemsAdderResolver tryCreate() {
        try {
            Class<?> customBlock = Class.forName("dev.lone.itemsadder.api.CustomBlock");
            Method isCustomBlock = customBlock.getMethod("isCustomBlock", Block.class);
            Method getInstance = customBlock.getMethod("getInstance", Block.class);
            Method getNamespacedID = customBlock.getMethod("getNamespacedID");
            return new ItemsAdderResolver(isCustomBlock, getInstance, getNamespacedID);
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Override
    public String resolveId(Block block) {
        try {
            // Both lookups are static methods, hence the null receiver; any result other than
            // Boolean true counts as not custom.
            Object is = isCustomBlock.invoke(null, block);
            if (!(is instanceof Boolean) || !((Boolean) is)) {
                return null;
            }
            Object instance = getInstance.invoke(null, block);
            if (instance == null) {
                return null;
            }
            Object id = getNamespacedID.invoke(instance);
            return id == null ? null : id.toString();
        } catch (Throwable ignored) {
            return null;
        }
    }
}

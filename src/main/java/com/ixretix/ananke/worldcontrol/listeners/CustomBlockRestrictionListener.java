/*
 * Stops players without the ananke.worldcontrol.bypass permission from placing, breaking or
 * clicking custom blocks that CustomBlockControl does not allow, but only while custom block
 * control is enabled in settings. Placement reads the id from the held item's persistent data
 * under the configured keys. Break and interact ask the CustomBlockIdResolver about the world
 * block instead. Each id found is trimmed and lowercased, passed to ensureKnown and then to
 * isAllowed. A denied action is cancelled and the blocked-custom-block message is sent.
 */
package com.ixretix.ananke.worldcontrol.listeners;

import com.ixretix.ananke.worldcontrol.config.CustomBlockControl;
import com.ixretix.ananke.worldcontrol.config.PluginSettings;
import com.ixretix.ananke.worldcontrol.custom.CustomBlockIdResolver;
import com.ixretix.ananke.worldcontrol.util.Text;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public final class CustomBlockRestrictionListener implements Listener {
    private final PluginSettings settings;
    private final CustomBlockControl customBlocks;
    /**
     * May be null, in which case break and interact find no id and the action goes ahead.
     */
    private final CustomBlockIdResolver resolver;

    public CustomBlockRestrictionListener(
        PluginSettings settings,
        CustomBlockControl customBlocks,
        CustomBlockIdResolver resolver
    ) {
        this.settings = settings;
        this.customBlocks = customBlocks;
        this.resolver = resolver;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        if (!settings.customBlocksEnabled()) {
            return;
        }
        Player player = event.getPlayer();
        if (player.hasPermission("ananke.worldcontrol.bypass")) {
            return;
        }

        // The id comes from the item in hand, not the placed block, so placement is judged by what
        // the player holds.
        String id = resolveFromItem(event.getItemInHand(), settings.customBlockPdcKeys());
        if (id == null) {
            return;
        }

        // ensureKnown runs before the allow check on every path, whether or not the action ends up
        // blocked.
        customBlocks.ensureKnown(id);
        if (!customBlocks.isAllowed(id)) {
            event.setCancelled(true);
            Text.send(player, settings.messageBlockedCustomBlock());
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        if (!settings.customBlocksEnabled()) {
            return;
        }
        Player player = event.getPlayer();
        if (player.hasPermission("ananke.worldcontrol.bypass")) {
            return;
        }

        String id = resolveFromBlock(event.getBlock());
        if (id == null) {
            return;
        }

        customBlocks.ensureKnown(id);
        if (!customBlocks.isAllowed(id)) {
            event.setCancelled(true);
            Text.send(player, settings.messageBlockedCustomBlock());
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInteract(PlayerInteractEvent event) {
        if (!settings.customBlocksEnabled()) {
            return;
        }
        Player player = event.getPlayer();
        if (player.hasPermission("ananke.worldcontrol.bypass")) {
            return;
        }

        // Clicks in the air carry no block and are left alone.
        Block clicked = event.getClickedBlock();
        if (clicked == null) {
            return;
        }

        String id = resolveFromBlock(clicked);
        if (id == null) {
            return;
        }

        customBlocks.ensureKnown(id);
        if (!customBlocks.isAllowed(id)) {
            event.setCancelled(true);
            Text.send(player, settings.messageBlockedCustomBlock());
        }
    }

    private String resolveFromBlock(Block block) {
        if (resolver == null) {
            return null;
        }
        String id = resolver.resolveId(block);
        if (id == null) {
            return null;
        }
        // Normalising with Locale.ROOT keeps ids comparable on any server locale, e.g. " Foo:Bar "
        // becomes "foo:bar". The item path normalises the same way.
        return id.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Returns the first non-blank string stored under the configured keys, tried in list order.
     * For example, with keys [a:x, b:y] and only b:y set, b:y's value is returned.
     */
    private static String resolveFromItem(ItemStack item, List<String> pdcKeys) {
        if (item == null || pdcKeys == null || pdcKeys.isEmpty()) {
            return null;
        }

        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return null;
        }

        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        if (pdc == null) {
            return null;
        }

        for (NamespacedKey key : parseKeys(pdcKeys)) {
            if (key == null) {
                continue;
            }
            String value = pdc.get(key, PersistentDataType.STRING);
            if (value == null || value.isBlank()) {
                continue;
            }
            return value.trim().toLowerCase(Locale.ROOT);
        }

        return null;
    }

    /**
     * Turns config strings into keys, dropping blank entries and any that NamespacedKey.fromString
     * rejects. A value without a colon is read by fromString in the minecraft namespace.
     */
    private static List<NamespacedKey> parseKeys(List<String> raw) {
        List<NamespacedKey> out = new ArrayList<>(raw.size());
        for (String value : raw) {
            if (value == null || value.isBlank()) {
                continue;
            }
            NamespacedKey key = NamespacedKey.fromString(value);
            if (key != null) {
                out.add(key);
            }
        }
        return out;
    }
}

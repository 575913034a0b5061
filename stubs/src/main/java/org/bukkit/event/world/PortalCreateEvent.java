// Stand-in for the Paper server API (org.bukkit): only what Ananke World Control calls. Not Paper's code.
package org.bukkit.event.world;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/**
 * Unlike Paper's event, this stub holds no list of portal blocks to inspect.
 */
public class PortalCreateEvent extends WorldEvent implements Cancellable {
    public enum CreateReason { FIRE, NETHER_PAIR, END_PLATFORM }

    private final Entity entity;
    private final CreateReason reason;
    private boolean cancelled;

    public PortalCreateEvent(World world, Entity entity, CreateReason reason) {
        super(world);
        this.entity = entity;
        this.reason = reason;
    }

    public Entity getEntity() {
        return entity;
    }

    public CreateReason getReason() {
        return reason;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}

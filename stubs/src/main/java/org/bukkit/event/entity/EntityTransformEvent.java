// Stand-in for the Paper server API (org.bukkit): only what Ananke World Control calls. Not Paper's code.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/**
 * Paper's event also lists every resulting entity, for example several for a split slime, while
 * this stub keeps only one.
 */
public class EntityTransformEvent extends EntityEvent implements Cancellable {
    public enum TransformReason {
        CURED, FROZEN, INFECTION, DROWNED, SHEARED, LIGHTNING, SPLIT, PIGLIN_ZOMBIFIED, METAMORPHOSIS, UNKNOWN
    }

    private final Entity transformed;
    private final TransformReason reason;
    private boolean cancelled;

    public EntityTransformEvent(Entity original, Entity transformed, TransformReason reason) {
        super(original);
        this.transformed = transformed;
        this.reason = reason;
    }

    public Entity getTransformedEntity() {
        return transformed;
    }

    public TransformReason getTransformReason() {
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

// Stand-in for the Paper server API (org.bukkit): only what Ananke World Control calls. Not Paper's code.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

/**
 * Unlike Paper's event, this stub holds no knockback force to read or change.
 */
public class EntityKnockbackEvent extends EntityEvent implements Cancellable {
    public enum KnockbackCause { DAMAGE, ENTITY_ATTACK, EXPLOSION, SHIELD_BLOCK, SWEEP_ATTACK, UNKNOWN }

    private final KnockbackCause cause;
    private boolean cancelled;

    public EntityKnockbackEvent(LivingEntity entity, KnockbackCause cause) {
        super(entity);
        this.cause = cause;
    }

    public KnockbackCause getCause() {
        return cause;
    }

    @Override
    public LivingEntity getEntity() {
        return (LivingEntity) super.getEntity();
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

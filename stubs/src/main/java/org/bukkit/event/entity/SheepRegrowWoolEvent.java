// Stand-in for the Paper server API (org.bukkit): only what Ananke World Control calls. Not Paper's code.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class SheepRegrowWoolEvent extends EntityEvent implements Cancellable {
    private boolean cancelled;

    public SheepRegrowWoolEvent(Entity sheep) {
        super(sheep);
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

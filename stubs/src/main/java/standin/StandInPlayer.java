// Stand-in for the Paper server: a plain working part of it, for tests and the launcher. Not Paper's code.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/** A player: a name, an inventory, a food level, permissions and the messages received. */
public final class StandInPlayer extends StandInLivingEntity implements Player {
    private final String name;
    private final StandInPlayerInventory inventory = new StandInPlayerInventory();
    private int foodLevel = 20;

    public StandInPlayer(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public StandInPlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public int getFoodLevel() {
        // Always 20, the full level, in this stub; Paper's changes with hunger.
        return foodLevel;
    }

    @Override
    public boolean isOnline() {
        return true;
    }
}

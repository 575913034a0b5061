// Stand-in for the Paper server: a plain working part of it, for tests and the launcher. Not Paper's code.
package standin;

import java.util.Locale;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.SpawnCategory;

/** An entity of a type at a location. */
public class StandInEntity extends StandInSender implements Entity {
    private final EntityType type;
    private Location location;

    public StandInEntity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    @Override
    public SpawnCategory getSpawnCategory() {
        return switch (type) {
            case ZOMBIE, SKELETON, CREEPER, ENDERMAN, PHANTOM, GHAST, WITHER, RAVAGER, ZOMBIE_VILLAGER -> SpawnCategory.MONSTER;
            case COW, SHEEP -> SpawnCategory.ANIMAL;
            case BAT -> SpawnCategory.AMBIENT;
            case COD -> SpawnCategory.WATER_AMBIENT;
            case SQUID -> SpawnCategory.WATER_ANIMAL;
            // Every type not listed above gives MISC in this stub, whereas Paper files other
            // animals and monsters under their own categories.
            default -> SpawnCategory.MISC;
        };
    }

    @Override
    public String getName() {
        return type.name().toLowerCase(Locale.ROOT);
    }
}

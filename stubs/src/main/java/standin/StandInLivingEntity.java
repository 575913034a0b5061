// Stand-in for the Paper server: a plain working part of it, for tests and the launcher. Not Paper's code.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class StandInLivingEntity extends StandInEntity implements LivingEntity {
    public StandInLivingEntity(EntityType type, Location location) {
        super(type, location);
    }
}

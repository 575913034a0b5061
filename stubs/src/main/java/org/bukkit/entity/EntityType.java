// Stand-in for the Paper server API (org.bukkit): only what Ananke World Control calls. Not Paper's code.
package org.bukkit.entity;

/** The entity types that the plug-in names, and a few that its jobs need. */
public enum EntityType {
    PLAYER(Player.class), ZOMBIE(LivingEntity.class), SKELETON(LivingEntity.class), CREEPER(LivingEntity.class),
    ENDERMAN(LivingEntity.class), PHANTOM(LivingEntity.class), GHAST(LivingEntity.class), WITHER(LivingEntity.class),
    RAVAGER(LivingEntity.class), VILLAGER(LivingEntity.class), ZOMBIE_VILLAGER(LivingEntity.class),
    COW(LivingEntity.class), SHEEP(LivingEntity.class), BAT(LivingEntity.class), COD(LivingEntity.class),
    SQUID(LivingEntity.class), ITEM(Item.class), ARROW(Projectile.class), TRIDENT(Projectile.class),
    FIREBALL(Projectile.class), LIGHTNING_BOLT(LightningStrike.class), FALLING_BLOCK(Entity.class),
    TNT(Entity.class), TNT_MINECART(Entity.class), END_CRYSTAL(Entity.class), UNKNOWN(null);

    private final Class<? extends Entity> entityClass;

    EntityType(Class<? extends Entity> entityClass) {
        this.entityClass = entityClass;
    }

    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }
}

// Stand-in for a Minecraft entity (part of the stand-in server): place, identity and data.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.Vector;

public class StandInEntity implements Entity {
    protected final StandInServer server;
    private final UUID uuid;
    private final EntityType type;
    private final String name;
    private final StandInDataContainer data = new StandInDataContainer();
    protected Location location;
    private int fireTicks;

    public StandInEntity(StandInServer server, UUID uuid, EntityType type, String name, Location location) {
        this.server = server;
        this.uuid = uuid;
        this.type = type;
        this.name = name;
        this.location = location.clone();
    }

    @Override
    public UUID getUniqueId() { return uuid; }

    @Override
    public EntityType getType() { return type; }

    @Override
    public String getName() { return name; }

    @Override
    public Server getServer() { return server; }

    @Override
    public Location getLocation() { return location.clone(); }

    @Override
    public World getWorld() { return location.getWorld(); }

    @Override
    public PersistentDataContainer getPersistentDataContainer() { return data; }

    @Override
    public boolean teleport(Location to) {
        return teleport(to, PlayerTeleportEvent.TeleportCause.PLUGIN);
    }

    @Override
    public boolean teleport(Location to, PlayerTeleportEvent.TeleportCause cause) {
        // This always moves the entity and returns true; Paper's teleport returns false for an
        // entity that has passengers or has been removed.
        location = to.clone();
        return true;
    }

    @Override
    public void setVelocity(Vector velocity) {
        // This only prints the vector and the entity does not move; on Paper the velocity is
        // applied to the entity.
        server.show(this, "velocity: " + velocity);
    }

    @Override
    public void setFireTicks(int ticks) {
        this.fireTicks = ticks;
        server.show(this, "fire ticks: " + ticks);
    }

    @Override
    public int getFireTicks() { return fireTicks; }

    @Override
    public void remove() {
        ((StandInWorld) getWorld()).removeEntity(this);
    }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public boolean hasPermission(String permission) { return false; }

    @Override
    public boolean isOp() { return false; }

    @Override
    public void setOp(boolean value) {
    }

    @Override
    public String toString() {
        return type + " " + name;
    }

    /** An item lying on the ground. */
    public static class DroppedItem extends StandInEntity implements Item {
        private final ItemStack stack;

        public DroppedItem(StandInServer server, ItemStack stack, Location location) {
            super(server, UUID.randomUUID(), EntityType.ITEM, stack.getType().name(), location);
            this.stack = stack;
        }

        @Override
        public ItemStack getItemStack() { return stack; }
    }

    /** A lightning bolt. */
    public static class Lightning extends StandInEntity implements LightningStrike {
        public Lightning(StandInServer server, Location location) {
            super(server, UUID.randomUUID(), EntityType.LIGHTNING_BOLT, "lightning", location);
        }
    }
}

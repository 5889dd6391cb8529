// Stand-in for a connected player (part of the stand-in server): keeps the player's state and
// prints what the player would see or hear as one console line naming the player.
package standin;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.scoreboard.Scoreboard;

public class StandInPlayer extends StandInLiving implements Player {
    private final StandInInventory inventory;
    private boolean online;
    private boolean op;
    private GameMode gameMode = GameMode.SURVIVAL;
    private int foodLevel = 20;
    private float saturation = 5;
    private int level;
    private float exp;
    private float walkSpeed = 0.2f;
    private float flySpeed = 0.1f;
    private boolean allowFlight;
    private boolean flying;
    boolean sneaking;
    boolean sprinting;
    /**
     * The scoreboard stays null until setScoreboard is called; on Paper a player starts with the
     * server's main scoreboard.
     */
    private Scoreboard scoreboard;
    private Inventory openInventory;

    public StandInPlayer(StandInServer server, UUID uuid, String name, Location location) {
        super(server, uuid, EntityType.PLAYER, name, location);
        // This player inventory has 36 slots; Paper's player inventory also holds armour and the
        // off hand, for 41 slots in all.
        this.inventory = new StandInInventory(server, null, 36, name, this);
    }

    void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public boolean isOnline() { return online; }

    @Override
    public void sendMessage(String message) {
        server.show(this, "message: " + message);
    }

    @Override
    public boolean isOp() { return op; }

    @Override
    public void setOp(boolean value) { op = value; }

    @Override
    public boolean hasPermission(String permission) {
        return server.getPluginManager().hasPermission(this, permission);
    }

    @Override
    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        Set<PermissionAttachmentInfo> result = new LinkedHashSet<>();
        for (String permission : server.getPluginManager().getPermissionNames()) {
            result.add(new PermissionAttachmentInfo(permission, hasPermission(permission)));
        }
        return result;
    }

    @Override
    public void kickPlayer(String message) {
        server.show(this, "kicked: " + message);
        server.quit(this);
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        server.show(this, "title: " + title + " / " + subtitle + " (" + fadeIn + ", " + stay + ", " + fadeOut + " ticks)");
    }

    @Override
    public void sendActionBar(String message) {
        server.show(this, "action bar: " + message);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.show(this, "hears sound " + sound + " (volume " + volume + ", pitch " + pitch + ")");
    }

    /** Fires PlayerTeleportEvent, and PlayerChangedWorldEvent when the world changes. */
    @Override
    public boolean teleport(Location to, PlayerTeleportEvent.TeleportCause cause) {
        Location from = getLocation();
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, from, to.clone(), cause);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        // The player moves to the requested location, so a listener that changes the event's
        // destination has no effect; Paper moves the player to the event's getTo.
        location = to.clone();
        server.show(this, "teleported to " + location);
        if (from.getWorld() != to.getWorld()) {
            server.getPluginManager().callEvent(new PlayerChangedWorldEvent(this, from.getWorld()));
        }
        return true;
    }

    void moveTo(Location to) {
        location = to.clone();
        server.show(this, "moved to " + location);
    }

    @Override
    public PlayerInventory getInventory() { return inventory; }

    @Override
    public GameMode getGameMode() { return gameMode; }

    @Override
    public void setGameMode(GameMode mode) {
        PlayerGameModeChangeEvent event = new PlayerGameModeChangeEvent(this, mode);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            gameMode = mode;
            server.show(this, "game mode: " + mode);
        }
    }

    @Override
    public InventoryView openInventory(Inventory top) {
        // No InventoryOpenEvent or InventoryCloseEvent is fired here; on Paper a listener can
        // cancel the opening.
        closeInventory();
        openInventory = top;
        server.show(this, "opens inventory \"" + top.getTitle() + "\": " + StandInInventory.describe(top));
        return getOpenInventory();
    }

    @Override
    public InventoryView getOpenInventory() {
        Inventory top = openInventory != null ? openInventory : inventory;
        return new InventoryView() {
            @Override
            public Inventory getTopInventory() { return top; }

            @Override
            public HumanEntity getPlayer() { return StandInPlayer.this; }
        };
    }

    /** True while a chest or menu inventory is open. */
    boolean hasInventoryOpen() {
        return openInventory != null;
    }

    @Override
    public void closeInventory() {
        if (openInventory != null) {
            server.show(this, "closes inventory \"" + openInventory.getTitle() + "\"");
            openInventory = null;
        }
    }

    @Override
    public int getFoodLevel() { return foodLevel; }

    @Override
    public void setFoodLevel(int value) {
        foodLevel = value;
        server.show(this, "food: " + value);
    }

    @Override
    public float getSaturation() { return saturation; }

    @Override
    public void setSaturation(float value) {
        saturation = value;
        server.show(this, "saturation: " + value);
    }

    @Override
    public int getLevel() { return level; }

    @Override
    public void setLevel(int value) {
        level = value;
        server.show(this, "level: " + value);
    }

    @Override
    public float getExp() { return exp; }

    /** Progress toward the next level, from 0 to 1. */
    @Override
    public void setExp(float value) {
        if (value < 0 || value > 1) {
            throw new IllegalArgumentException("Experience progress must be between 0.0 and 1.0 (" + value + ")");
        }
        exp = value;
        server.show(this, "xp: " + value);
    }

    @Override
    public void giveExp(int amount) {
        // This only prints the amount and leaves the level and exp unchanged; Paper adds the
        // experience to the player.
        server.show(this, "gets " + amount + " experience");
    }

    @Override
    public float getWalkSpeed() { return walkSpeed; }

    @Override
    public void setWalkSpeed(float value) {
        walkSpeed = checkSpeed(value);
        server.show(this, "walk speed: " + value);
    }

    @Override
    public float getFlySpeed() { return flySpeed; }

    @Override
    public void setFlySpeed(float value) {
        flySpeed = checkSpeed(value);
        server.show(this, "fly speed: " + value);
    }

    private static float checkSpeed(float value) {
        if (value < -1 || value > 1) {
            throw new IllegalArgumentException(value + " is too high");
        }
        return value;
    }

    @Override
    public boolean getAllowFlight() { return allowFlight; }

    @Override
    public void setAllowFlight(boolean flight) {
        allowFlight = flight;
        server.show(this, "allow flight: " + flight);
    }

    @Override
    public boolean isFlying() { return flying; }

    @Override
    public void setFlying(boolean value) {
        if (value && !allowFlight) {
            throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        }
        flying = value;
        server.show(this, "flying: " + value);
    }

    @Override
    public boolean isSneaking() { return sneaking; }

    @Override
    public boolean isSprinting() { return sprinting; }

    /**
     * The ping is always 0 here; Paper reports the connection's measured latency.
     */
    @Override
    public int getPing() { return 0; }

    @Override
    public Scoreboard getScoreboard() { return scoreboard; }

    @Override
    public void setScoreboard(Scoreboard board) {
        scoreboard = board;
        server.show(this, "scoreboard: " + board);
    }

    @Override
    public void setPlayerListHeaderFooter(String header, String footer) {
        server.show(this, "tab header: " + header + " | footer: " + footer);
    }

    @Override
    public void remove() {
    }

    @Override
    public World getWorld() { return location.getWorld(); }
}

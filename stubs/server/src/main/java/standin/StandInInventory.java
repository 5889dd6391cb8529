// Stand-in for an inventory (part of the stand-in server): slots of item stacks; a player's own
// inventory prints the items the player gains or loses.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {
    private final StandInServer server;
    private final InventoryHolder holder;
    private final ItemStack[] slots;
    private final String title;
    private final StandInPlayer owner;

    public StandInInventory(StandInServer server, InventoryHolder holder, int size, String title, StandInPlayer owner) {
        this.server = server;
        this.holder = holder;
        this.slots = new ItemStack[size];
        this.title = title;
        this.owner = owner;
    }

    @Override
    public int getSize() { return slots.length; }

    @Override
    public String getTitle() { return title; }

    @Override
    public InventoryHolder getHolder() { return holder != null ? holder : owner; }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item == null ? null : item.clone();
    }

    /** Fills similar stacks up to 64 first, then empty slots. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (int pass = 0; pass < 2 && left > 0; pass++) {
                for (int slot = 0; slot < slots.length && left > 0; slot++) {
                    ItemStack current = slots[slot];
                    if (pass == 0 && current != null && current.isSimilar(items[i])) {
                        int moved = Math.min(left, current.getMaxStackSize() - current.getAmount());
                        current.setAmount(current.getAmount() + moved);
                        left -= moved;
                    } else if (pass == 1 && current == null) {
                        ItemStack stack = items[i].clone();
                        stack.setAmount(Math.min(left, stack.getMaxStackSize()));
                        slots[slot] = stack;
                        left -= stack.getAmount();
                    }
                }
            }
            report("gets", items[i], items[i].getAmount() - left);
            if (left > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (int slot = 0; slot < slots.length && left > 0; slot++) {
                ItemStack current = slots[slot];
                if (current != null && current.isSimilar(items[i])) {
                    int taken = Math.min(left, current.getAmount());
                    current.setAmount(current.getAmount() - taken);
                    if (current.getAmount() == 0) {
                        slots[slot] = null;
                    }
                    left -= taken;
                }
            }
            report("loses", items[i], items[i].getAmount() - left);
            if (left > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    private void report(String verb, ItemStack item, int amount) {
        if (owner != null && holder == null && amount > 0) {
            server.show(owner, verb + " " + amount + " x " + item.getType() + item.getItemMeta());
        }
    }

    @Override
    public ItemStack[] getContents() {
        // These are copies, so changing them leaves the slots unchanged; Paper returns stacks that
        // mirror the slots.
        ItemStack[] copy = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) {
            copy[i] = slots[i] == null ? null : slots[i].clone();
        }
        return copy;
    }

    @Override
    public void clear() {
        java.util.Arrays.fill(slots, null);
        if (owner != null && holder == null) {
            server.show(owner, "inventory cleared");
        }
    }

    /** The main hand is slot 0 here. */
    @Override
    public ItemStack getItemInMainHand() {
        // Slot 0 always stands for the main hand here, because no held slot can be chosen; on
        // Paper the main hand is the selected hotbar slot.
        return slots[0] == null ? new ItemStack(org.bukkit.Material.AIR, 0) : slots[0];
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }

    /** "slot=stack" for each filled slot. */
    static String describe(Inventory inventory) {
        List<String> filled = new ArrayList<>();
        ItemStack[] contents = inventory.getContents();
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] != null) {
                filled.add(i + "=" + contents[i] + contents[i].getItemMeta());
            }
        }
        return filled.isEmpty() ? "empty" : String.join(", ", filled);
    }
}

// Stand-in for the Bukkit API (see README): 36 slots, one stack each.
package org.bukkit.inventory;

import java.util.*;

public class Inventory {

    public final List<ItemStack> items = new ArrayList<>();

    // Returns what did not fit, by its index.
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            if (items.size() < 36) items.add(stacks[i]);
            else left.put(i, stacks[i]);
        }
        return left;
    }
}

// Stand-in for the Bukkit API (see README).
package org.bukkit.inventory;

import java.util.*;

public class Inventory {

    public final List<ItemStack> items = new ArrayList<>();

    public void addItem(ItemStack... stacks) {
        items.addAll(List.of(stacks));
    }
}

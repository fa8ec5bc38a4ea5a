// Stand-in for the Bukkit API (see README).
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {

    public void dropItemNaturally(Location location, ItemStack item) {
        System.out.println("[world] dropped " + item);
    }
}

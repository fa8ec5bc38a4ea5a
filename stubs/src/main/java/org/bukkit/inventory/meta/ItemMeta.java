// Stand-in for the Bukkit API (see README).
package org.bukkit.inventory.meta;

import java.util.List;

public class ItemMeta {

    public String displayName;
    public List<String> lore;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLore(List<String> lore) {
        this.lore = lore;
    }
}

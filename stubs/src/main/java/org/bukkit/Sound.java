// Stand-in for the Bukkit API (see README).
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_PLING
}

// Stand-in for the Bukkit API (see README).
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {

    private final Map<String, Object> yml;

    public PluginDescriptionFile(Map<String, Object> yml) {
        this.yml = yml;
    }

    public String getName() {
        return (String) yml.get("name");
    }

    public String getVersion() {
        // A missing version gives the text null; Bukkit rejects such files.
        return String.valueOf(yml.get("version"));
    }
}

// Stand-in for the Paper server API (org.bukkit): only what Ananke World Control calls. Not Paper's code.
package org.bukkit.block;

import org.bukkit.Material;

public interface BlockState {
    Material getType();

    Block getBlock();
}

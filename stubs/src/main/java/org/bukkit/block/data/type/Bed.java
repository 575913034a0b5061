// Stand-in for the Paper server API (org.bukkit): only what Ananke World Control calls. Not Paper's code.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;

/** One part of a bed; the other part lies next to it, the way it faces. */
public interface Bed extends Directional {
}

// Stand-in for the Paper server API (org.bukkit): only what Ananke World Control calls. Not Paper's code.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;

/** One half of a door; the other half stands above it. */
public interface Door extends Directional {
}

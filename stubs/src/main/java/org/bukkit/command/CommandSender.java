// Stand-in for the Paper server API (org.bukkit): only what Ananke World Control calls. Not Paper's code.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public interface CommandSender {
    /** Paper reads only section-sign codes as colours: an ampersand code stays in the text. */
    void sendMessage(String message);

    void sendMessage(Component message);

    boolean hasPermission(String name);

    String getName();
}

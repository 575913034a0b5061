// Stand-in for the Paper server: a plain working part of it, for tests and the launcher. Not Paper's code.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.command.CommandSender;

/** Keeps the text of each message as the reader would see it, and the permissions granted. */
public abstract class StandInSender implements CommandSender {
    private final List<String> messages = new ArrayList<>();
    private final Set<String> permissions = new HashSet<>();

    /** As on Paper, only section-sign codes are colours: an ampersand code stays in the text. */
    @Override
    public void sendMessage(String message) {
        sendMessage(LegacyComponentSerializer.legacySection().deserialize(message));
    }

    @Override
    public void sendMessage(Component message) {
        messages.add(PlainTextComponentSerializer.plainText().serialize(message));
    }

    @Override
    public boolean hasPermission(String name) {
        return permissions.contains(name);
    }

    public void addPermission(String name) {
        permissions.add(name);
    }

    /** The messages received so far, as plain text. */
    public List<String> messages() {
        return messages;
    }
}

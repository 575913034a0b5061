/*
 * Turns ampersand-coded text, including hex colors, into Adventure components and sends them to
 * command senders, and normalizes such text by passing it through the same serializer both ways.
 */
package com.ixretix.ananke.worldcontrol.util;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.command.CommandSender;

public final class Text {
    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacyAmpersand().toBuilder()
            .hexColors()
            .build();

    private Text() {
    }

    public static Component color(String input) {
        if (input == null) {
            return Component.empty();
        }
        return LEGACY.deserialize(input);
    }

    public static void send(CommandSender sender, String message) {
        sender.sendMessage(color(message));
    }

    public static String legacy(String input) {
        if (input == null) {
            return "";
        }
        // Deserializing then serializing rewrites the input in this serializer's own code form. A
        // null input gives an empty string instead.
        return LEGACY.serialize(LEGACY.deserialize(input));
    }
}

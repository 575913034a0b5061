// Stand-in for the Paper server API (org.bukkit): only what Ananke World Control calls. Not Paper's code.
package org.bukkit;

import java.util.Locale;
import java.util.Objects;

public final class NamespacedKey {
    public static final String MINECRAFT = "minecraft";

    private final String namespace;
    private final String key;

    public NamespacedKey(String namespace, String key) {
        if (!namespace.matches("[a-z0-9._-]+") || !key.matches("[a-z0-9/._-]+")) {
            throw new IllegalArgumentException("Invalid key " + namespace + ":" + key);
        }
        this.namespace = namespace;
        this.key = key;
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey(MINECRAFT, key);
    }

    /** "ns:key", or "key" in the minecraft namespace; null when it isn't a valid key. */
    public static NamespacedKey fromString(String string) {
        // Lower-casing first lets "Foo" parse as minecraft:foo; Bukkit's fromString does not
        // lower-case, so there an upper-case letter gives null.
        String[] parts = string.toLowerCase(Locale.ROOT).split(":", -1);
        try {
            return switch (parts.length) {
                case 1 -> minecraft(parts[0]);
                case 2 -> new NamespacedKey(parts[0].isEmpty() ? MINECRAFT : parts[0], parts[1]);
                default -> null;
            };
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    public String getNamespace() {
        return namespace;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamespacedKey other && namespace.equals(other.namespace) && key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, key);
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}

// Stand-in for the Paper server: a plain working part of it, for tests and the launcher. Not Paper's code.
package standin;

import net.kyori.adventure.text.Component;

/** The server console: it holds every permission and prints what it is sent. */
public final class StandInConsole extends StandInSender {
    @Override
    public void sendMessage(Component message) {
        super.sendMessage(message);
        System.out.println(messages().get(messages().size() - 1));
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}

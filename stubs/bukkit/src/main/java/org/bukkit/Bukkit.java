/* Stand-in for Bukkit's static entry point: it hands out the one running stand-in Server. */
package org.bukkit;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }
}

/*
 * Checks that time is left unchanged when no time-lock is set. Once environment.time-lock is set
 * to 6000 in config.yml and reloaded, every world is held at 6000 across ticks, even after its
 * time is set to something else.
 */
package com.ixretix.ananke.worldcontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TimeLockTest {
    @TempDir
    Path root;

    @Test
    void defaultLeavesTimeAloneAndALockHoldsEveryWorldAtIt() {
        var h = Harness.started(root);
        h.world().setTime(1234);
        h.server.tick(20);
        assertEquals(1234, h.world().getTime());

        h.edit("config.yml", y -> y.set("environment.time-lock", 6000));
        h.console("awc reload");
        h.server.tick(20);
        h.server.getWorlds().forEach(w -> assertEquals(6000, w.getTime(), w.getName()));
        h.world().setTime(1);
        h.server.tick(20);
        assertEquals(6000, h.world().getTime());
    }
}

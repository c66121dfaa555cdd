package com.jwt.calpol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: launches the app under Robolectric on a phone-sized screen and runs the steps given
 * in -Dsteps="..." or in the file named by -Dsteps.file=... (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = HostLocationManager.class)
public class AppHost {
    @Test
    public void start() throws Exception {
        String steps = System.getProperty("steps", "");
        String file = System.getProperty("steps.file", "");
        // A non-empty steps.file wins over any -Dsteps text. The file is read whole as UTF-8 and
        // replaces the inline steps rather than adding to them.
        if (!file.isEmpty()) {
            steps = new String(Files.readAllBytes(Paths.get(file)), "UTF-8");
        }
        new AppDriver(System.out).launch().run(steps);
    }
}

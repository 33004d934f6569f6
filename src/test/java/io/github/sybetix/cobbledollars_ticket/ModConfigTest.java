/*
 * Tests the config lifecycle end to end: each test writes or deletes config.json, runs the mod
 * entrypoint as the loader would, then inspects what ModConfig.get() returns. All tests share that
 * one file on disk, so each sets it up itself instead of relying on test order.
 */
package io.github.sybetix.cobbledollars_ticket;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

public class ModConfigTest {

    /**
     * Resolved once from ModConfig's config directory, which is the working directory's config
     * folder here.
     */
    static final Path FILE = ModConfig.getConfigDir().resolve("config.json");

    /** Writes the config file (or deletes it for null), then starts the mod as the loader does. */
    public static ModConfig.SlotMachineConfig start(String json) throws IOException {
        Files.createDirectories(FILE.getParent());
        if (json == null) {
            Files.deleteIfExists(FILE);
        } else {
            Files.writeString(FILE, json);
        }
        // Going through onInitialize rather than ModConfig.load directly keeps the entrypoint's
        // wiring under test.
        new Cobbledollars_ticket().onInitialize();
        return ModConfig.get();
    }

    static void assertDefaults(ModConfig.SlotMachineConfig config) {
        assertArrayEquals(new int[]{120000, 25000, 6000, 1000}, config.normalPayouts);
        assertArrayEquals(new int[]{1500000, 200000, 50000, 10000}, config.premiumPayouts);
        assertArrayEquals(new double[]{0.0095, 0.040, 0.15, 0.200}, config.normalProbabilities[3]);
        assertArrayEquals(new double[]{0.005, 0.010, 0.05, 0.150}, config.premiumProbabilities[0]);
    }

    @Test
    void startWritesAndLoadsDefaults() throws IOException {
        assertDefaults(start(null));
        // Finding the default premium jackpot 1500000 in the file shows that defaults are also
        // written to disk when no file exists.
        assertTrue(Files.readString(FILE).contains("1500000"));
    }

    @Test
    void editedFileIsReadAndValidated() throws IOException {
        var config = start("""
                {"normalPayouts": [25999, 999, 0, -1500],
                 "premiumPayouts": [57500, 10000, 9999, -1],
                 "normalProbabilities": [[0.1, 0.2, 0.3, 0.4], null, [0.5], [0.6, 0.6, 0.6, 0.6]],
                 "premiumProbabilities": [[0.1, 0.2, 0.3, 0.4]]}""");
        // Expected: 25999 comes back as 25000, 57500 as 50000, 999 and 9999 as 0, while 0 and
        // negatives stay unchanged.
        assertArrayEquals(new int[]{25000, 0, 0, -1500}, config.normalPayouts);
        assertArrayEquals(new int[]{50000, 10000, 0, -1}, config.premiumPayouts);
        assertArrayEquals(new double[]{0.1, 0.2, 0.3, 0.4}, config.normalProbabilities[0]);
        // The null row and the one-element row are expected to become the default rows for levels
        // 1 and 2.
        assertArrayEquals(new double[]{0.0025, 0.010, 0.07, 0.120}, config.normalProbabilities[1]);
        assertArrayEquals(new double[]{0.0045, 0.020, 0.10, 0.150}, config.normalProbabilities[2]);
        // A full-length row is kept even though its entries sum to 2.4.
        assertArrayEquals(new double[]{0.6, 0.6, 0.6, 0.6}, config.normalProbabilities[3]);
        // A one-row table is replaced whole: row 0 holds the default, not the given 0.1, 0.2, 0.3,
        // 0.4.
        assertEquals(4, config.premiumProbabilities.length);
        assertArrayEquals(new double[]{0.005, 0.010, 0.05, 0.150}, config.premiumProbabilities[0]);

        assertArrayEquals(new int[]{120000, 25000, 6000, 1000}, start("{\"normalPayouts\": [1, 2]}").normalPayouts);
    }

    @Test
    void brokenFileGivesDefaultsAndIsRewritten() throws IOException {
        assertDefaults(start("{ broken"));
        // Starting again from the rewritten file must still give defaults, so what replaced the
        // broken file loads cleanly.
        assertDefaults(start(Files.readString(FILE)));
    }

    @Test
    void levelsOutsideTheTableArePinnedToTheEnds() throws IOException {
        var config = start(null);
        for (int level = 0; level < 4; level++) {
            assertSame(config.normalProbabilities[level], config.getNormalLevelProbs(level));
            assertSame(config.premiumProbabilities[level], config.getPremiumLevelProbs(level));
        }
        // Level -1 clamps to row 0 and level 4 to row 3.
        assertSame(config.normalProbabilities[0], config.getNormalLevelProbs(-1));
        assertSame(config.premiumProbabilities[3], config.getPremiumLevelProbs(4));
    }
}

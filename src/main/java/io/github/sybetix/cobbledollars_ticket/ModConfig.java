/*
 * Loads the slot-machine settings from a JSON file in a subfolder of the Fabric config directory
 * and keeps them as a shared SlotMachineConfig reachable through get(). load() reads the file,
 * falls back to built-in defaults when the file is absent or unreadable and writes those defaults
 * out, then repairs the result with ensureValid() before publishing it. Until load() runs, get()
 * returns a default instance built from the same tables.
 */
package io.github.sybetix.cobbledollars_ticket;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import net.fabricmc.loader.api.FabricLoader;

public final class ModConfig {

    private static final String CONFIG_DIR_NAME = "CobbleDollarNotes";
    private static final String CONFIG_FILE_NAME = "config.json";

    /**
     * Pretty printing keeps the written default file readable for hand editing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Four rows of four probabilities each; fixProbabilities treats these shapes as the required
     * sizes, and clampLevel assumes exactly four rows.
     */
    private static final double[][] DEFAULT_NORMAL_PROBABILITIES = new double[][]{
            {0.0005, 0.005, 0.04, 0.100},
            {0.0025, 0.010, 0.07, 0.120},
            {0.0045, 0.020, 0.10, 0.150},
            {0.0095, 0.040, 0.15, 0.200}
    };

    private static final double[][] DEFAULT_PREMIUM_PROBABILITIES = new double[][]{
            {0.005, 0.010, 0.05, 0.150},
            {0.010, 0.020, 0.08, 0.200},
            {0.015, 0.040, 0.12, 0.250},
            {0.020, 0.060, 0.15, 0.300}
    };

    /**
     * Index order must match the WinningResult constant order, since prizes are looked up by
     * ordinal.
     */
    private static final int[] DEFAULT_NORMAL_PAYOUTS = new int[]{
            120_000,  // JACKPOT
            25_000,   // BIG_WIN
            6_000,    // SMALL_WIN
            1_000     // CHERRY_MATCH
    };

    private static final int[] DEFAULT_PREMIUM_PAYOUTS = new int[]{
            1_500_000, // JACKPOT
            200_000,   // BIG_WIN
            50_000,    // SMALL_WIN
            10_000     // CHERRY_MATCH
    };

    /**
     * Replaced as a whole by load() rather than mutated in place, so readers see either the
     * initial defaults or the last loaded config.
     */
    private static SlotMachineConfig INSTANCE = new SlotMachineConfig();

    private ModConfig() { }

    public static SlotMachineConfig get() {
        return INSTANCE;
    }

    public static Path getConfigDir() {
        return FabricLoader.getInstance().getConfigDir().resolve(CONFIG_DIR_NAME);
    }

    public static void load() {
        Path configDir = getConfigDir();
        Path configPath = configDir.resolve(CONFIG_FILE_NAME);

        try {
            // A failure here is only logged; the later read or write then fails and is logged too,
            // leaving the defaults in use.
            Files.createDirectories(configDir);
        } catch (IOException e) {
            Cobbledollars_ticket.LOGGER.error("[Cobbledollars Ticket] Failed to create config directory", e);
        }

        SlotMachineConfig config = null;
        if (Files.exists(configPath)) {
            try (Reader reader = Files.newBufferedReader(configPath)) {
                // Gson yields null for an empty file, which the check below treats like a missing
                // one.
                config = GSON.fromJson(reader, SlotMachineConfig.class);
            } catch (IOException | JsonParseException e) {
                Cobbledollars_ticket.LOGGER.error("[Cobbledollars Ticket] Failed to read config, using defaults", e);
            }
        }

        // Reached when the file is missing, empty or failed to parse; in the last case the
        // defaults overwrite the broken file.
        if (config == null) {
            config = new SlotMachineConfig();
            try (Writer writer = Files.newBufferedWriter(configPath)) {
                GSON.toJson(config, writer);
            } catch (IOException e) {
                Cobbledollars_ticket.LOGGER.error("[Cobbledollars Ticket] Failed to write default config", e);
            }
        }

        // Runs on loaded and default configs alike, so hand-edited files with wrong sizes or odd
        // amounts are repaired before use.
        config.ensureValid();
        // Published only after repair, so get() never hands out an unvalidated config.
        INSTANCE = config;
    }

    public static final class SlotMachineConfig {

        /**
         * Copies keep edits to one instance from touching the shared default tables.
         */
        public double[][] normalProbabilities = deepCopy(DEFAULT_NORMAL_PROBABILITIES);
        public double[][] premiumProbabilities = deepCopy(DEFAULT_PREMIUM_PROBABILITIES);
        public int[] normalPayouts = Arrays.copyOf(DEFAULT_NORMAL_PAYOUTS, DEFAULT_NORMAL_PAYOUTS.length);
        public int[] premiumPayouts = Arrays.copyOf(DEFAULT_PREMIUM_PAYOUTS, DEFAULT_PREMIUM_PAYOUTS.length);


        /**
         * Copies each row separately; copying only the outer array would leave the rows shared.
         */
        private static double[][] deepCopy(double[][] src) {
            double[][] copy = new double[src.length][];
            for (int i = 0; i < src.length; i++) {
                copy[i] = Arrays.copyOf(src[i], src[i].length);
            }
            return copy;
        }

        /**
         * Replaces each array that is null or the wrong size with defaults, then rounds positive
         * payouts down to a whole unit.
         */
        public void ensureValid() {
            this.normalProbabilities = fixProbabilities(this.normalProbabilities, DEFAULT_NORMAL_PROBABILITIES);
            this.premiumProbabilities = fixProbabilities(this.premiumProbabilities, DEFAULT_PREMIUM_PROBABILITIES);

            // Only the length is checked; individual amounts are kept as given, including negative
            // ones.
            if (this.normalPayouts == null || this.normalPayouts.length != DEFAULT_NORMAL_PAYOUTS.length) {
                this.normalPayouts = Arrays.copyOf(DEFAULT_NORMAL_PAYOUTS, DEFAULT_NORMAL_PAYOUTS.length);
            }
            if (this.premiumPayouts == null || this.premiumPayouts.length != DEFAULT_PREMIUM_PAYOUTS.length) {
                this.premiumPayouts = Arrays.copyOf(DEFAULT_PREMIUM_PAYOUTS, DEFAULT_PREMIUM_PAYOUTS.length);
            }

            // 当選額を額面ごとに丸める
            for (int i = 0; i < this.normalPayouts.length; i++) {
                if (this.normalPayouts[i] > 0) { // 0円(当たり外れの外れ)などは丸めない
                    // Integer division truncates, e.g. 25_999 becomes 25_000 and 999 becomes 0.
                    this.normalPayouts[i] = (this.normalPayouts[i] / 1000) * 1000;
                }
            }

            for (int i = 0; i < this.premiumPayouts.length; i++) {
                if (this.premiumPayouts[i] > 0) {
                    // Same rounding at a step of 10_000, e.g. 149_999 becomes 140_000.
                    this.premiumPayouts[i] = (this.premiumPayouts[i] / 10000) * 10000;
                }
            }
        }

        /**
         * Keeps every row of the right length and swaps only bad rows, e.g. if row 2 has three
         * values only that row becomes the default row while rows 0, 1 and 3 stay. Values are not
         * checked, so negatives or sums above one pass through.
         */
        private double[][] fixProbabilities(double[][] value, double[][] defaults) {
            if (value == null || value.length != defaults.length) {
                return deepCopy(defaults);
            }
            double[][] fixed = new double[defaults.length][defaults[0].length];
            for (int level = 0; level < defaults.length; level++) {
                double[] levelDefaults = defaults[level];
                double[] srcRow = (value[level] != null && value[level].length == levelDefaults.length)
                        ? value[level]
                        : levelDefaults;
                // Copying detaches the result from both the parsed arrays and the defaults.
                fixed[level] = Arrays.copyOf(srcRow, levelDefaults.length);
            }
            return fixed;
        }

        /**
         * Returns the stored row itself, so writes to it change the live config; out-of-range
         * levels are clamped first, e.g. -1 reads level 0 and 7 reads level 3.
         */
        public double[] getNormalLevelProbs(int level) {
            level = clampLevel(level);
            return this.normalProbabilities[level];
        }

        public double[] getPremiumLevelProbs(int level) {
            level = clampLevel(level);
            return this.premiumProbabilities[level];
        }

        /**
         * Bounds are fixed at 0..3 to match the four rows that fixProbabilities guarantees.
         */
        private int clampLevel(int level) {
            if (level < 0) return 0;
            if (level >= 4) return 3;
            return level;
        }

    }
}

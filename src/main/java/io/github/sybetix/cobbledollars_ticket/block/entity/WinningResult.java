/*
 * Lists slot-machine outcomes, each with a built-in normal and premium prize and a lowercase name.
 * getPrize reads the amount from the loaded ModConfig payout arrays by ordinal and uses the
 * built-in prize only when that array is null or too short.
 */
package io.github.sybetix.cobbledollars_ticket.block.entity;

import io.github.sybetix.cobbledollars_ticket.ModConfig;

public enum WinningResult {
    JACKPOT(120000, 1500000, "jackpot"),
    BIG_WIN(25000, 200000 , "big_win"),
    SMALL_WIN(6000, 50000, "small_win"),
    CHERRY_MATCH(1000, 10000  , "cherry_match"),
    MISS(0, 0 , "miss");

    private final int normalPrize;
    private final int premiumPrize;
    private final String name;

    WinningResult(int normalPrize, int premiumPrize, String name) {
        this.normalPrize = normalPrize;
        this.premiumPrize = premiumPrize;
        this.name = name;
    }


    /**
     * MISS always pays 0 without consulting the config; for the others the ordinal picks the slot,
     * so JACKPOT reads index 0 and CHERRY_MATCH index 3.
     */
    public int getPrize(boolean isPremium) {
        if (this == MISS) {
            return 0;
        }

        var config = ModConfig.get();
        int index = this.ordinal();

        if (isPremium) {
            if (config.premiumPayouts != null && index < config.premiumPayouts.length) {
                return config.premiumPayouts[index];
            }

            return this.premiumPrize;
        }

        if (config.normalPayouts != null && index < config.normalPayouts.length) {
            return config.normalPayouts[index];
        }

        return this.normalPrize;
    }

    /**
     * Returns the lowercase label given in the constructor, not the constant name from name().
     */
    public String getName() {
        return name;
    }
}

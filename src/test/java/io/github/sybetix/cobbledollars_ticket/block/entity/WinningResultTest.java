/*
 * Checks that each WinningResult pays from the loaded config's normal or premium payout array,
 * chosen by the boolean, and what BIG_WIN pays when that array is null or too short.
 */
package io.github.sybetix.cobbledollars_ticket.block.entity;

import static io.github.sybetix.cobbledollars_ticket.ModConfigTest.start;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import org.junit.jupiter.api.Test;

class WinningResultTest {

    @Test
    void prizesFollowTheLoadedConfig() throws IOException {
        start("{\"normalPayouts\": [50000, 20000, 5000, 2000], \"premiumPayouts\": [2000000, 300000, 60000, 20000]}");
        assertEquals(50000, WinningResult.JACKPOT.getPrize(false));
        assertEquals(20000, WinningResult.CHERRY_MATCH.getPrize(true));
        assertEquals(0, WinningResult.MISS.getPrize(true));
        assertEquals("big_win", WinningResult.BIG_WIN.getName());
    }

    @Test
    void ownAmountIsPaidWhenThePayoutArrayIsMissingOrShort() throws IOException {
        var config = start(null);
        config.normalPayouts = null;
        config.premiumPayouts = new int[]{2000000};
        // The expected 25000 and 200000 match the default second entries, paid when the array
        // cannot supply one.
        assertEquals(25000, WinningResult.BIG_WIN.getPrize(false));
        assertEquals(200000, WinningResult.BIG_WIN.getPrize(true));
    }
}

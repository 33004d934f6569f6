/*
 * Main entrypoint the loader creates and initializes; startup does nothing but load the
 * configuration through ModConfig.
 */
package io.github.sybetix.cobbledollars_ticket;

import net.fabricmc.api.ModInitializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Cobbledollars_ticket implements ModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger("cobbledollars_ticket");

    @Override
    public void onInitialize() {
        ModConfig.load();
    }
}

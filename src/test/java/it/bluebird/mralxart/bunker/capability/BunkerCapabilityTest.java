package it.bluebird.mralxart.bunker.capability;

import static org.junit.jupiter.api.Assertions.assertEquals;

import it.bluebird.mralxart.bunker.games.bunker.data.ActionCard;
import it.bluebird.mralxart.bunker.games.bunker.data.CurveType;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class BunkerCapabilityTest {
    @Test
    void nbtRoundTripKeepsEveryField() {
        BunkerCapability cap = new BunkerCapability();
        cap.getCurve().putAll(Map.of(CurveType.AGE, "31", CurveType.HEALTH, "health_perfect", CurveType.INFO, ""));
        cap.getLocked().putAll(Map.of(CurveType.AGE, false, CurveType.HEALTH, true));
        cap.getChanged().add(CurveType.HEALTH);
        cap.getFavored().add(UUID.randomUUID());
        cap.getFavorite().add(UUID.randomUUID());
        cap.setActionCard(ActionCard.SWAP_PHOBIA);
        cap.setSkip(true);
        cap.setSkipLocked(true);
        cap.setSurvivalRate(66);

        BunkerCapability copy = new BunkerCapability();
        copy.deserializeNBT(cap.serializeNBT());

        assertEquals(cap, copy);
        assertEquals(List.of(CurveType.HEALTH), copy.getChanged());
    }
}

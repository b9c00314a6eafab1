/*
 * Checks BunkerCapability's tag round trip and its tag layout. The first test fills every kind of
 * field, copies the capability through serializeNBT and deserializeNBT, and relies on the
 * capability's equals to compare the whole state. The second test reads keys and value types from
 * the written tag, then swaps in hand-built parts to see what deserialization keeps and drops.
 */
package it.bluebird.mralxart.bunker.capability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.bluebird.mralxart.bunker.games.bunker.data.ActionCard;
import it.bluebird.mralxart.bunker.games.bunker.data.CurveType;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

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

    @Test
    void nbtKeysFollowTheirCaseAndUnknownOnesAreDropped() {
        UUID favored = UUID.randomUUID();
        UUID favorite = UUID.randomUUID();
        BunkerCapability cap = new BunkerCapability();
        cap.getCurve().put(CurveType.AGE, "31");
        // A null curve value is still written, as a string entry under INFO, as the check below
        // shows.
        cap.getCurve().put(CurveType.INFO, null);
        cap.getLocked().put(CurveType.AGE, true);
        cap.getChanged().add(CurveType.HEALTH);
        cap.getFavored().add(favored);
        cap.getFavorite().add(favorite);
        cap.setActionCard(ActionCard.SWAP_PHOBIA);
        cap.setSkip(true);
        cap.setSurvivalRate(66);

        CompoundTag tag = cap.serializeNBT();

        assertEquals("31", tag.m_128469_("curve").m_128461_("AGE"));
        assertTrue(tag.m_128469_("curve").m_128425_("INFO", 8));
        assertTrue(tag.m_128469_("curveLocked").m_128471_("AGE"));
        // changed holds lower-case names of CurveType constants, while curve and curveLocked use
        // the constants' upper-case names as keys.
        assertEquals("health", tag.m_128437_("changed", 8).m_128778_(0));
        assertEquals(favored.toString(), tag.m_128437_("favored", 8).m_128778_(0));
        assertEquals(favorite.toString(), tag.m_128437_("favorite", 8).m_128778_(0));
        assertEquals("SWAP_PHOBIA", tag.m_128461_("actionCard"));
        assertTrue(tag.m_128471_("skip"));
        // skipLocked was never set in this test, yet its key is still written as a byte tag.
        assertTrue(tag.m_128425_("skipLocked", 1));
        assertEquals(66, tag.m_128451_("survivalRate"));

        // Read back from a hand-made tag: changed entries in lower case, unknown keys dropped.
        CompoundTag curve = new CompoundTag();
        curve.m_128359_("HEALTH", "health_perfect");
        // WINGS is not a CurveType constant, so deserialization drops it from both maps and drops
        // wings from changed.
        curve.m_128359_("WINGS", "two");
        CompoundTag locked = new CompoundTag();
        locked.m_128379_("HEALTH", false);
        locked.m_128379_("WINGS", true);
        ListTag changed = new ListTag();
        changed.add(StringTag.m_129297_("phobia"));
        changed.add(StringTag.m_129297_("wings"));
        ListTag favoredList = new ListTag();
        // The favored list is replaced with favorite's UUID, so after the read both lists hold
        // that one UUID.
        favoredList.add(StringTag.m_129297_(favorite.toString()));
        tag.m_128365_("curve", curve);
        tag.m_128365_("curveLocked", locked);
        tag.m_128365_("changed", changed);
        tag.m_128365_("favored", favoredList);

        BunkerCapability read = new BunkerCapability();
        read.deserializeNBT(tag);

        // AGE is gone because the tag's curve compound was replaced and read started out empty.
        assertEquals(Map.of(CurveType.HEALTH, "health_perfect"), read.getCurve());
        assertEquals(Map.of(CurveType.HEALTH, false), read.getLocked());
        assertEquals(List.of(CurveType.PHOBIA), read.getChanged());
        assertEquals(List.of(favorite), read.getFavored());
        assertEquals(List.of(favorite), read.getFavorite());
        // Keys not replaced in the tag, such as actionCard, survivalRate and skip, come back as
        // first written.
        assertEquals(ActionCard.SWAP_PHOBIA, read.getActionCard());
        assertEquals(66, read.getSurvivalRate());
        assertTrue(read.isSkip());
    }
}

/*
 * Per-holder game data kept as a Forge capability and round-tripped through NBT. Fields marked
 * @AutoSerialize go through NbtUtils.serialize and deserialize, while the four unmarked
 * collections are written and read by hand, keyed by CurveType names. Provider owns one instance,
 * exposes it only for CapabilityRegistry.MANHETTEN, and forwards both NBT calls to it. Lombok
 * @Data adds accessors, equals, hashCode and toString.
 */
package it.bluebird.mralxart.bunker.capability;

import it.bluebird.mralxart.bunker.games.bunker.data.ActionCard;
import it.bluebird.mralxart.bunker.games.bunker.data.CurveType;
import it.bluebird.mralxart.bunker.registry.CapabilityRegistry;
import it.bluebird.mralxart.bunker.utils.NbtUtils;
import it.bluebird.mralxart.bunker.utils.annotations.AutoSerialize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Data;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;

@Data
public class BunkerCapability implements INBTSerializable<CompoundTag> {
    /**
     * A null or empty value is saved as an empty string, and on load the whole map is replaced
     * only when a "curve" compound exists.
     */
    Map<CurveType, String> curve = new HashMap<>();
    Map<CurveType, Boolean> locked = new HashMap<>();
    List<CurveType> changed = new ArrayList<>();
    List<UUID> favored = new ArrayList<>();
    /**
     * favorite goes through NbtUtils, while the separate favored list above is written by hand as
     * UUID strings.
     */
    @AutoSerialize
    private List<UUID> favorite = new ArrayList<>();
    @AutoSerialize
    private boolean skipLocked;
    @AutoSerialize
    private boolean skip;
    @AutoSerialize
    private ActionCard actionCard = ActionCard.NONE;
    @AutoSerialize
    private int survivalRate;

    @Override
    public CompoundTag serializeNBT() {
        // The hand-written collections are added to the compound that NbtUtils.serialize returns,
        // so all data ends up in one top-level tag.
        CompoundTag compoundTag = NbtUtils.serialize(this);

        CompoundTag curveTag = new CompoundTag();

        for (Map.Entry<CurveType, String> curveTypeStringEntry : this.curve.entrySet())
            if (curveTypeStringEntry.getValue() != null && !curveTypeStringEntry.getValue().isEmpty())
                curveTag.m_128359_(curveTypeStringEntry.getKey().name(), curveTypeStringEntry.getValue());
            else
                curveTag.m_128359_(curveTypeStringEntry.getKey().name(), "");
        compoundTag.m_128365_("curve", curveTag);

        CompoundTag lockedTag = new CompoundTag();

        for (Map.Entry<CurveType, Boolean> curveBooleanEntry : this.locked.entrySet())
            lockedTag.m_128379_(curveBooleanEntry.getKey().name(), curveBooleanEntry.getValue());
        compoundTag.m_128365_("curveLocked", lockedTag);

        ListTag changedTag = new ListTag();

        // changed stores lower-case names, unlike the curve and curveLocked keys, which keep
        // name() as is; deserializeNBT upper-cases the entries before CurveType.valueByKey.
        for (CurveType curveType : this.changed)
            changedTag.add(StringTag.m_129297_(curveType.name().toLowerCase()));
        compoundTag.m_128365_("changed", changedTag);

        ListTag favoredTag = new ListTag();

        for (UUID data : this.favored)
            favoredTag.add(StringTag.m_129297_(data.toString()));
        compoundTag.m_128365_("favored", favoredTag);
        
        return compoundTag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        NbtUtils.deserialize(this, nbt);

        // Each collection is only touched when its tag is present with the expected type, so data
        // saved without it keeps the current in-memory values; the new map is built first and
        // swapped in after the loop.
        if (nbt.m_128425_("curve", 10)) {
            CompoundTag curveTag = nbt.m_128469_("curve");

            Map<CurveType, String> hashMap = new HashMap<>();
            for (String key : curveTag.m_128431_()) {
                CurveType curveType = CurveType.valueByKey(key);
                // Keys that CurveType.valueByKey does not recognise come back null and are dropped
                // rather than failing the load.
                if (curveType == null)
                    continue;

                hashMap.put(curveType, curveTag.m_128461_(key));
            }

            this.curve.clear();
            this.curve.putAll(hashMap);
        }

        if (nbt.m_128425_("curveLocked", 10)) {
            CompoundTag lockedTag  = nbt.m_128469_("curveLocked");

            Map<CurveType, Boolean> hashMap = new HashMap<>();
            for (String key : lockedTag.m_128431_()) {
                CurveType curveType = CurveType.valueByKey(key);
                if (curveType == null)
                    continue;

                hashMap.put(curveType, lockedTag.m_128471_(key));
            }

            this.locked.clear();
            this.locked.putAll(hashMap);
        }

        if (nbt.m_128425_("changed", 9)) {
            this.changed.clear();
            ListTag tag = nbt.m_128437_("changed", 8);

            for (int i = 0; i < tag.size(); i++) {
                CurveType curveType = CurveType.valueByKey(tag.m_128778_(i).toUpperCase());
                if (curveType != null)
                    this.changed.add(curveType);
            }
        }

        if (nbt.m_128425_("favored", 9)) {
            this.favored.clear();
            ListTag tag = nbt.m_128437_("favored", 8);

            for (int i = 0; i < tag.size(); i++) {
                // A string that is not a UUID makes UUID.fromString throw IllegalArgumentException
                // after favored has already been cleared.
                this.favored.add(UUID.fromString(tag.m_128778_(i)));
            }
        }
    }

    /**
     * Attaching this provider gives a holder its own BunkerCapability; one backend instance
     * answers getCapability and both NBT calls, so saved data and live data are the same object.
     */
    public static class Provider implements ICapabilityProvider, INBTSerializable<CompoundTag> {
        private final BunkerCapability backend = new BunkerCapability();

        @Override
        public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, Direction side) {
            // orEmpty yields the backend only when cap is MANHETTEN and an empty optional for any
            // other capability; side is ignored.
            return CapabilityRegistry.MANHETTEN.orEmpty(cap, LazyOptional.of(() -> this.backend));
        }

        @Override
        public CompoundTag serializeNBT() {
            return this.backend.serializeNBT();
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            this.backend.deserializeNBT(nbt);
        }
    }
}

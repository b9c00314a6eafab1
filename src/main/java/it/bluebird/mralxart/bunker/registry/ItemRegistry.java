/*
 * Holds the deferred item register for the bunker namespace and declares the bunker table item.
 * BlockRegistry also adds a BlockItem to this register for each of its blocks.
 */
package it.bluebird.mralxart.bunker.registry;

import it.bluebird.mralxart.bunker.items.BunkerTableItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ItemRegistry {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "bunker");

    public static final RegistryObject<Item> BUNKER_TABLE = ITEMS.register("bunker_table", BunkerTableItem::new);
}

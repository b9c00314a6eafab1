/*
 * Declares the mod's blocks in a deferred register under the bunker namespace. When register is
 * called, it attaches that register to the given bus and adds a plain BlockItem for each block,
 * named by the block's registry path.
 */
package it.bluebird.mralxart.bunker.registry;

import it.bluebird.mralxart.bunker.blocks.StartButtonBlock;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class BlockRegistry {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "bunker");

    public static final RegistryObject<Block> START_BUTTON = BLOCKS.register("start_button", StartButtonBlock::new);

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
        BLOCKS.getEntries().forEach(item -> {
            // The supplier is lazy, so item.get() is only called once the block actually exists.
            ItemRegistry.ITEMS.register(item.getId().m_135815_(), () -> new BlockItem(item.get(), new Item.Properties()));
        });
    }
}

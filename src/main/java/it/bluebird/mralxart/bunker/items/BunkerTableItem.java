/*
 * Item that opens the BunkerGameGui screen when used, then returns whatever the default Item use
 * handling returns. The item is built with m_41487_(1) and common rarity.
 */
package it.bluebird.mralxart.bunker.items;

import it.bluebird.mralxart.bunker.client.gui.BunkerGameGui;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class BunkerTableItem extends Item
{
	public BunkerTableItem()
	{
		super(new Item.Properties().m_41487_(1).m_41497_(Rarity.COMMON));
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand)
	{
		// openGui is marked @OnlyIn(Dist.CLIENT), so it is only reached behind the level.f_46443_
		// check; the super result is returned in both branches.
		if(level.f_46443_)
			openGui();
		return super.m_7203_(level, player, usedHand);
	}

	@OnlyIn(Dist.CLIENT)
	private void openGui()
	{
		// A new BunkerGameGui is made only when f_91080_ does not already hold one, so using the
		// item again while it is open creates no second instance.
		if(!(Minecraft.m_91087_().f_91080_ instanceof BunkerGameGui))
			Minecraft.m_91087_().m_91152_(new BunkerGameGui());
	}
}

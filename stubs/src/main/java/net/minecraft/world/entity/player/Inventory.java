// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: 36 slots, the first 9 the hotbar.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int SIZE = 36;

    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(SIZE, ItemStack.EMPTY));
    public int selected;

    /** Fills matching stacks first, then empty slots; false when some of the stack found no room. */
    public boolean m_36054_(ItemStack stack) {
        for (ItemStack slot : items) {
            if (stack.isEmpty()) {
                break;
            }
            // Stacks match by item alone, with no tag check, and the selected slot gets no
            // priority, unlike Minecraft.
            if (!slot.isEmpty() && slot.m_41720_() == stack.m_41720_()) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.setCount(slot.getCount() + moved);
                stack.setCount(stack.getCount() - moved);
            }
        }
        for (int i = 0; i < SIZE && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                items.set(i, new ItemStack(stack.m_41720_(), moved));
                stack.setCount(stack.getCount() - moved);
            }
        }
        // Minecraft's add instead gives true when any part moved, and false for an empty stack.
        return stack.isEmpty();
    }

    public boolean m_216874_(Predicate<ItemStack> predicate) {
        return items.stream().anyMatch(stack -> !stack.isEmpty() && predicate.test(stack));
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }
}

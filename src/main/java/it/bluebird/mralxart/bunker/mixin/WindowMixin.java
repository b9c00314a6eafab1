/*
 * Mixin that hooks the head of Window's getGuiScale, getGuiScaledHeight and getGuiScaledWidth.
 * Each handler checks whether Minecraft's f_91080_ implements ICustomScaledGui. If it does, the
 * handler passes that screen's getScale() and m_91390_() to Window.m_85385_ to get a scale factor
 * and returns its own result, cancelling the original method. If it does not, the handler does
 * nothing and the vanilla method runs as usual. The height and width handlers divide m_85442_ or
 * m_85441_ by that factor and round up, so their results always match the factor that getGuiScale
 * returns.
 */
package it.bluebird.mralxart.bunker.mixin;

import com.mojang.blaze3d.platform.Window;

import it.bluebird.mralxart.bunker.client.gui.base.ICustomScaledGui;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Window.class)
public class WindowMixin
{
	/**
	 * Can use custom gui scale for minecraft resolution.
	 */
	@SuppressWarnings("all")
	@Inject(method = "getGuiScale", at = @At("HEAD"),cancellable = true)
	public void bunker$getGuiScale(CallbackInfoReturnable<Double> cir)
	{
		Minecraft minecraftInstance = Minecraft.m_91087_();
		// Usual mixin cast: this code runs merged into Window, so this is the Window; the Object
		// step lets it compile.
		Window display = (Window) (Object) this;
		if (minecraftInstance.f_91080_ instanceof ICustomScaledGui customScreen)
		{
			// Setting a return value on a cancellable HEAD injection skips the rest of the
			// original method.
			cir.setReturnValue((double) display.m_85385_(customScreen.getScale(), minecraftInstance.m_91390_()));
		}
	}

	/**
	 * Can use custom gui scale for minecraft resolution.
	 */
	@SuppressWarnings("all")
	@Inject(method = "getGuiScaledHeight", at = @At("HEAD"),cancellable = true)
	public void bunker$getGuiScaledHeight(CallbackInfoReturnable<Integer> cir)
	{
		Minecraft minecraftInstance = Minecraft.m_91087_();
		Window display = (Window) (Object) this;
		if (minecraftInstance.f_91080_ instanceof ICustomScaledGui customScreen)
		{

			double scaleFactor = display.m_85385_(customScreen.getScale(), minecraftInstance.m_91390_());
			int adjustedHeight = (int) (display.m_85442_() / scaleFactor);
			// Ceiling division: with factor 2.5, 1080 gives exactly 432, while 1081 gives 432.4,
			// truncates to 432 and is bumped to 433 so the partial last row is covered.
			cir.setReturnValue(display.m_85442_() / scaleFactor > adjustedHeight ? adjustedHeight+1 : adjustedHeight);
		}
	}

	/**
	 * Can use custom gui scale for minecraft resolution.
	 */
	@SuppressWarnings("all")
	@Inject(method = "getGuiScaledWidth", at = @At("HEAD"),cancellable = true)
	public void bunker$getGuiScaledWidth(CallbackInfoReturnable<Integer> cir)
	{
		Minecraft minecraftInstance = Minecraft.m_91087_();
		Window display = (Window) (Object) this;
		if (minecraftInstance.f_91080_ instanceof ICustomScaledGui customScreen)
		{
			double scaleFactor = display.m_85385_(customScreen.getScale(), minecraftInstance.m_91390_());
			int adjustedWidth = (int) (display.m_85441_() / scaleFactor);
			// Same round-up as the height: with factor 3, 1920 stays 640 while 1921 gives 640.33
			// and becomes 641.
			cir.setReturnValue(display.m_85441_() / scaleFactor > adjustedWidth ? adjustedWidth+1 : adjustedWidth);
		}
	}
}

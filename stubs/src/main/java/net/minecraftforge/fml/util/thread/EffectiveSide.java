// Stand-in for Forge's net.minecraftforge.fml.util.thread.EffectiveSide.
package net.minecraftforge.fml.util.thread;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.LogicalSide;

public class EffectiveSide {
    private static Thread mainThread;

    /** CLIENT while the main loop acts for a client, else SERVER. */
    public static LogicalSide get() {
        return Thread.currentThread() == mainThread && Minecraft.m_91087_() != null ? LogicalSide.CLIENT : LogicalSide.SERVER;
    }

    /** The host names the thread its main loop runs on. */
    public static void setMainThread(Thread thread) {
        mainThread = thread;
    }
}

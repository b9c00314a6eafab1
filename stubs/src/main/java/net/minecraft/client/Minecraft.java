// Stand-in for Minecraft's net.minecraft.client.Minecraft: one per joined player, no real game window.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import host.Output;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static final int KEY_ESCAPE = 256;

    private static Minecraft instance;

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final MouseHandler f_91067_ = new MouseHandler();
    /** The last frame rendered by renderFrame, for the host to print. */
    public GuiGraphics lastFrame;

    private final Window window = new Window(1920, 1080);
    private final SoundManager soundManager = new SoundManager(this);
    private final TextureManager textureManager = new TextureManager();

    public Minecraft() {
        window.setGuiScale(window.m_85385_(3, m_91390_()));
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /** The host sets the client it acts for before it runs that client's input, packets, tick or render. */
    public static void setInstance(Minecraft mc) {
        instance = mc;
    }

    public TextureManager m_91097_() {
        return textureManager;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public Window m_91268_() {
        return window;
    }

    public boolean m_91390_() {
        return false;
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, window.m_85445_(), window.m_85446_());
        }
        print("screen " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }

    /** Prints one client-side line, prefixed with the local player's name. */
    public void print(String line) {
        Output.print(f_91074_.m_7755_().getString() + ": " + line);
    }

    /** Renders the open screen once, then the HUD overlay event, into a new recording GuiGraphics. */
    public GuiGraphics renderFrame(int mouseX, int mouseY) {
        GuiGraphics guiGraphics = new GuiGraphics();
        if (f_91080_ != null) {
            f_91080_.m_88315_(guiGraphics, mouseX, mouseY, 0.0F);
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(guiGraphics, 0.0F));
        lastFrame = guiGraphics;
        return guiGraphics;
    }

    public void tick() {
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        }
    }

    /** A key press: Esc closes a screen that allows it, then the key event is posted. */
    public void keyPress(int keyCode) {
        if (keyCode == KEY_ESCAPE && f_91080_ != null && f_91080_.m_6913_()) {
            f_91080_.m_7379_();
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(keyCode));
    }

    /** A left click on the open screen; true when a widget took it. */
    public boolean click(double x, double y) {
        return f_91080_ != null && f_91080_.m_6375_(x, y, 0);
    }
}

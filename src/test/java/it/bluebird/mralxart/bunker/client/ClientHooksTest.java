/*
 * Verifies two client hooks. The first test checks that the mixin config and its refmap declare
 * WindowMixin, and that each @Inject callback's type matches the target's descriptor. It then
 * drives a real client through the start button and a key press, and checks that ChooseGui and
 * BunkerGameGui each report scale 3. The second test queues FadeHud.setup on the server and reads
 * A's printed screen. It checks that the overlay text appears, disappears after the run, gives way
 * to the game screen, and appears again on a second run.
 */
package it.bluebird.mralxart.bunker.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import it.bluebird.mralxart.bunker.Table;
import it.bluebird.mralxart.bunker.client.gui.BunkerGameGui;
import it.bluebird.mralxart.bunker.client.gui.ChooseGui;
import it.bluebird.mralxart.bunker.client.gui.FadeHud;
import it.bluebird.mralxart.bunker.client.gui.base.ICustomScaledGui;
import it.bluebird.mralxart.bunker.games.bunker.data.CatastropheType;
import it.bluebird.mralxart.bunker.mixin.WindowMixin;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.Inject;

class ClientHooksTest {
    /** WindowMixin's targets: Window getGuiScale, getGuiScaledHeight, getGuiScaledWidth by their SRG names. */
    private static final Map<String, String> TARGETS = Map.of(
            "getGuiScale", "Lcom/mojang/blaze3d/platform/Window;m_85449_()D",
            "getGuiScaledHeight", "Lcom/mojang/blaze3d/platform/Window;m_85446_()I",
            "getGuiScaledWidth", "Lcom/mojang/blaze3d/platform/Window;m_85445_()I");

    /**
     * Both mapping tables, the plain "mappings" and "data.searge", are checked the same way, so
     * the two tables must agree on every target.
     */
    @Test
    void windowMixinIsDeclaredForItsTargetsAndTheBunkerScreensScaleTo3(@TempDir Path dir) throws Exception {
        JsonObject config = json("bunker.mixins.json");
        assertEquals(WindowMixin.class.getPackageName(), config.get("package").getAsString());
        assertTrue(config.getAsJsonArray("client").contains(new JsonPrimitive(WindowMixin.class.getSimpleName())));
        // The refmap's resource name is taken from the config, so a renamed refmap only needs the
        // config to follow it.
        JsonObject refmap = json(config.get("refmap").getAsString());
        // Refmap entries are keyed by the class's internal name, with slashes instead of dots.
        String owner = WindowMixin.class.getName().replace('.', '/');
        for (JsonObject mappings : new JsonObject[]{refmap.getAsJsonObject("mappings"), refmap.getAsJsonObject("data").getAsJsonObject("searge")}) {
            // The owner entry has exactly three keys, so an extra or missing mapping fails here
            // before the per-method checks.
            assertEquals(TARGETS.size(), mappings.getAsJsonObject(owner).size());
            int injects = 0;
            for (Method method : WindowMixin.class.getDeclaredMethods()) {
                Inject inject = method.getAnnotation(Inject.class);
                if (inject != null) {
                    // Only the first name in each @Inject's method list is looked up, so a
                    // callback with several targets would have its others unchecked.
                    String target = mappings.getAsJsonObject(owner).get(inject.method()[0]).getAsString();
                    assertEquals(TARGETS.get(inject.method()[0]), target);
                    // The callback's return type matches the target's: D is Double, I is Integer.
                    Object returns = ((ParameterizedType) method.getGenericParameterTypes()[0]).getActualTypeArguments()[0];
                    assertEquals(target.endsWith("D") ? Double.class : Integer.class, returns);
                    injects++;
                }
            }
            // Counting the @Inject methods proves that each of the three targets has a callback,
            // not just a mapping.
            assertEquals(TARGETS.size(), injects);
        }

        Table table = Table.set(dir, "A");
        // Placing the start button and using it opens ChooseGui, which is read back from f_91080_.
        table.run("A place bunker:start_button 2 64 0", "A use 2 64 0");
        assertScaledTo3(ChooseGui.class, table.client("A").f_91080_);
        // After esc, the key 79 press is what leads to BunkerGameGui, checked the same way.
        table.run("A esc", "A key 79");
        assertScaledTo3(BunkerGameGui.class, table.client("A").f_91080_);
    }

    @Test
    void overlayRenderReachesFadeHud(@TempDir Path dir) {
        Table table = Table.set(dir, "A");
        // Before any setup, no printed line may carry the overlay text; otherwise the later checks
        // would prove nothing.
        assertFalse(Table.any(table.run("A screen"), "hud fade"));
        // The setup is queued on the server's executor rather than called from the test thread.
        table.host.server().execute(() -> FadeHud.setup("hud fade", 20, 10, 0, CatastropheType.NUCLEAR_WAR, true));
        table.run("wait 0.2");
        assertTrue(table.run("A screen").contains("A: text 296,171 hud fade"));
        // The client ticks carry the run through its fade and hold to its end, and the overlay is gone;
        // a finishing run then opens the game screen.
        table.await(() -> !Table.any(table.run("A screen"), "hud fade"), 5);
        assertTrue(table.out.contains("A: screen BunkerGameGui"));
        // A second run holds as long as the first (10 ticks in, a 20-tick hold, then out).
        table.host.server().execute(() -> FadeHud.setup("hud fade", 20, 10, 0, CatastropheType.NUCLEAR_WAR, true));
        // 1.5 s is 30 ticks at 20 per second, which is where 10 fade-in ticks plus the 20-tick
        // hold end, so the text must still be drawn.
        table.run("wait 1.5");
        assertTrue(table.run("A screen").contains("A: text 296,171 hud fade"));
    }

    private static void assertScaledTo3(Class<? extends Screen> type, Screen screen) {
        assertInstanceOf(type, screen);
        // The scale is read through ICustomScaledGui, so the screen must implement it and not only
        // be of the given type.
        assertEquals(3, assertInstanceOf(ICustomScaledGui.class, screen).getScale());
    }

    private static JsonObject json(String resource) throws Exception {
        // The resource is read from the classpath root as UTF-8; a missing one fails the test with
        // an exception, and the reader is closed either way.
        try (InputStreamReader in = new InputStreamReader(ClientHooksTest.class.getResourceAsStream("/" + resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}

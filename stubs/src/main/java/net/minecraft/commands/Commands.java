// Stand-in for Minecraft's net.minecraft.commands.Commands: node factories, running a command and suggesting, as Minecraft reports them.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.slf4j.Logger;

public class Commands {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /**
     * Parses and runs the command (without its slash). A syntax failure goes to the source as its
     * message and the line pointing at the place ("...", the last 10 characters read, the rest,
     * "<--[HERE]"); any other exception as "An unexpected error occurred trying to execute that command".
     */
    public static int performCommand(CommandDispatcher<CommandSourceStack> dispatcher, CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(dispatcher.parse(command, source));
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.m_237113_(e.getRawMessage()).m_130940_(ChatFormatting.RED));
            if (e.getInput() != null && e.getCursor() >= 0) {
                String input = e.getInput();
                int cursor = Math.min(input.length(), e.getCursor());
                MutableComponent line = Component.m_237119_().m_130940_(ChatFormatting.GRAY);
                if (cursor > 10) {
                    line.m_7220_(Component.m_237113_("..."));
                }
                line.m_7220_(Component.m_237113_(input.substring(Math.max(0, cursor - 10), cursor)));
                if (cursor < input.length()) {
                    line.m_7220_(Component.m_237113_(input.substring(cursor)).m_130940_(ChatFormatting.RED).m_130940_(ChatFormatting.UNDERLINE));
                }
                line.m_7220_(Component.m_237113_("<--[HERE]").m_130940_(ChatFormatting.RED).m_130940_(ChatFormatting.ITALIC));
                source.sendFailure(line);
            }
            return 0;
        } catch (Exception e) {
            LOGGER.debug("Command exception: /{}", command, e);
            source.sendFailure(Component.m_237113_("An unexpected error occurred trying to execute that command").m_130940_(ChatFormatting.RED));
            return 0;
        }
    }

    /** The suggestions for the last word of a partial command (without its slash). */
    public static List<String> suggest(CommandDispatcher<CommandSourceStack> dispatcher, CommandSourceStack source, String partial) {
        return dispatcher.getCompletionSuggestions(dispatcher.parse(partial, source)).join().getList();
    }
}

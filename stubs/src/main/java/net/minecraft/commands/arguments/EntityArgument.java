// Stand-in for Minecraft's net.minecraft.commands.arguments.EntityArgument: one online player, by name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    /** player() */
    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    /** getPlayer: the online player of the name given, else "No player was found". */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getServer().m_6846_().getPlayerByName(context.getArgument(name, String.class));
        if (player == null) {
            throw new CommandSyntaxException("No player was found");
        }
        return player;
    }

    /** The name: everything up to the next space. */
    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        // Reads a bare name only; Minecraft also accepts selectors such as @p and UUIDs here.
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        if (reader.getCursor() == start) {
            throw new CommandSyntaxException("Invalid name or UUID", reader);
        }
        return reader.getString().substring(start, reader.getCursor());
    }

    /** The names of the online players. */
    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // Only player names are suggested here; Minecraft also offers selectors such as @p to
        // sources allowed to use them.
        if (!(context.getSource() instanceof CommandSourceStack source)) {
            return Suggestions.empty();
        }
        List<String> names = new ArrayList<>();
        for (ServerPlayer player : source.getServer().m_6846_().m_11314_()) {
            names.add(player.m_7755_().getString());
        }
        return SharedSuggestionProvider.m_82967_(names, builder);
    }
}

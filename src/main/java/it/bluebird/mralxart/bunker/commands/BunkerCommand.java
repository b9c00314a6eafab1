/*
 * Registers the bunker command tree. Each subcommand forwards to the shared game object from
 * BunkerGame.get(): starting or clearing a game, setting its space, logging a message, casting an
 * action card from the issuing player onto a target, or distributing characteristics. Every branch
 * first checks that the source yields a player and otherwise does nothing. Each executor returns 1
 * whether or not it acted.
 */
package it.bluebird.mralxart.bunker.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import it.bluebird.mralxart.bunker.games.BunkerGame;
import it.bluebird.mralxart.bunker.games.bunker.data.ActionCard;
import it.bluebird.mralxart.bunker.games.bunker.data.CurveType;

import java.util.Arrays;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

public class BunkerCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("bunker")
                .requires(source->source.m_6761_(2))
                .then(Commands.m_82127_("startGame")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_230896_();
                            // A source without a player, such as a console, gets the same result 1
                            // but no effect.
                            if (player == null) return 1;
                            BunkerGame.get().startGame();
                            return 1;
                        })
                )
                .then(Commands.m_82127_("clear")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_230896_();
                            if (player == null) return 1;
                            BunkerGame.get().clearGame();
                            return 1;
                        })
                )
                .then(Commands.m_82127_("space")
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer())
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().m_230896_();
                                    if (player == null) return 1;
                                    // integer() has no bounds, so zero or negative values are
                                    // stored as given.
                                    BunkerGame.get().space = IntegerArgumentType.getInteger(ctx, "amount");
                                    return 1;
                                })
                        )
                )
                .then(Commands.m_82127_("log")
                        .then(Commands.m_82129_("string", StringArgumentType.string())
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().m_230896_();
                                    if (player == null) return 1;
                                    String message = StringArgumentType.getString(ctx, "string");
                                    BunkerGame.get().logMessage(message);
                                    return 1;
                                })
                        )
                )
                .then(Commands.m_82127_("castActionCard")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("card", StringArgumentType.string())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(
                                                getCards(), builder))
                                        .executes(ctx -> {
                                            ServerPlayer player = ctx.getSource().m_230896_();
                                            // The target is resolved before the player check, so a
                                            // failing selector aborts the command even when the
                                            // source has a player.
                                            ServerPlayer targetPlayer = EntityArgument.m_91474_(ctx, "player");
                                            if (player == null) return 1;
                                            String card = StringArgumentType.getString(ctx, "card");
                                            // toUpperCase lets "abc" match a constant ABC, but any
                                            // name that is not a constant makes valueOf throw
                                            // IllegalArgumentException. The issuing player is the
                                            // caster, and the call always passes false as its last
                                            // argument.
                                            BunkerGame.get().castActionCard(player.m_20148_(), targetPlayer.m_20148_(), ActionCard.valueOf(card.toUpperCase()), false);
                                            return 1;
                                        })
                                )
                        ))
                .then(Commands.m_82127_("distribute")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_230896_();
                            if (player == null) return 1;
                            BunkerGame.get().distributeCharacteristics();
                            // Survival rate is computed only after characteristics are handed out,
                            // so it sees the new values.
                            BunkerGame.get().calculateSurvivalRate();
                            return 1;
                        })
                )
        );
    }

    private static String[] getCards(){
        // Builds the suggestion list from every ActionCard constant name, in declaration order.
        return Arrays.stream(ActionCard.values())
                .map(Enum::name)
                .toArray(String[]::new);
    }

    private static String[] getCurves(){
        // Builds the same kind of name list for the CurveType constants.
        return Arrays.stream(CurveType.values())
                .map(Enum::name)
                .toArray(String[]::new);
    }
}

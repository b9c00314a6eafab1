// Stand-in for Mojang Brigadier's com.mojang.brigadier.CommandDispatcher, with Minecraft's error texts.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";
    private static final String UNKNOWN_ARGUMENT = "Incorrect argument for command";
    private static final String EXPECTED_SEPARATOR = "Expected whitespace to end one argument, but found trailing data";

    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /** Runs the parsed command, or throws why the input is not one. */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        CommandContext<S> context = parse.getContext();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) {
                throw parse.getExceptions().values().iterator().next();
            }
            throw new CommandSyntaxException(context.getNodes().isEmpty() ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT, reader);
        }
        if (context.getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN_COMMAND, reader);
        }
        // Runs the one command once; Brigadier's dispatcher also follows redirects and forks,
        // which no node here can have.
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new StringReader(command), new CommandContext<>(source, command));
    }

    /**
     * Tries each child the source can use (the literal named by the next word, else every argument);
     * goes on below each that parses up to a space, and keeps the result that read the most cleanly.
     */
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContext<S> contextSoFar) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> potentials = new ArrayList<>();
        int start = original.getCursor();
        for (CommandNode<S> child : relevantNodes(node, original)) {
            if (!child.canUse(contextSoFar.getSource())) {
                continue;
            }
            CommandContext<S> context = contextSoFar.copy();
            StringReader reader = new StringReader(original);
            try {
                if (child.isLiteral()) {
                    reader.setCursor(start + child.getName().length());
                } else {
                    context.withArgument(child.getName(), child.getType().parse(reader));
                }
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException(EXPECTED_SEPARATOR, reader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            context.withNode(child, start, reader.getCursor());
            if (reader.canRead(2)) {
                reader.skip();
                potentials.add(parseNodes(child, reader, context));
            } else {
                potentials.add(new ParseResults<>(context, reader, Map.of()));
            }
        }
        if (potentials.isEmpty()) {
            return new ParseResults<>(contextSoFar, original, errors);
        }
        potentials.sort(Comparator.comparing((ParseResults<S> result) -> result.getReader().canRead())
                .thenComparing(result -> !result.getExceptions().isEmpty()));
        return potentials.get(0);
    }

    private List<CommandNode<S>> relevantNodes(CommandNode<S> node, StringReader reader) {
        String rest = reader.getRemaining();
        int space = rest.indexOf(' ');
        CommandNode<S> literal = node.getChild(space < 0 ? rest : rest.substring(0, space));
        if (literal != null && literal.isLiteral()) {
            return List.of(literal);
        }
        return node.getChildren().stream().filter(child -> !child.isLiteral()).toList();
    }

    /**
     * Suggestions for the word being typed at the end of the input: from the children (the source
     * can use) of the last node that the input has passed with a space.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        CommandContext<S> context = parse.getContext();
        String input = context.getInput();
        CommandNode<S> parent = root;
        int start = 0;
        for (CommandContext.ParsedNode<S> parsed : context.getNodes()) {
            if (parsed.end() >= input.length()) {
                break;
            }
            parent = parsed.node();
            start = parsed.end() + 1;
        }
        List<String> texts = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(context.getSource())) {
                continue;
            }
            try {
                // Each future is joined at once and only its texts are kept, so no text range or
                // tooltip reaches the result, unlike Brigadier's Suggestions.
                texts.addAll(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join().getList());
            } catch (CommandSyntaxException e) {
                // a provider that fails suggests nothing
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(texts));
    }
}

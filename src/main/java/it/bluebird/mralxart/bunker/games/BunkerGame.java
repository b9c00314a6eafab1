/*
 * Runs one shared, round-based survival game on the server. It enrols players, deals each a hidden
 * set of traits and an action card, then cycles through reveal turns, a discussion and a vote that
 * eliminates one player, until no more players are active than there are bunker places. At the end
 * it compares the average survival rate with the catastrophe's chance. Each phase schedules a
 * one-second ServerTask on the shared Timer, and that task starts the next phase when its
 * countdown ends, so startRound, startCharacteristicReveal, startDiscussion, startVoting and
 * endVoting run in that order. Player commands change the lists, maps and flags the running task
 * reads on its next tick, except that a full ready check in castSkip starts round one and a
 * CANCEL_VOTE card replaces the running countdown. Each logMessage call sends clients a full
 * snapshot of the log and rosters, and login, logout and respawn events keep the lists pointing at
 * current player objects.
 */
package it.bluebird.mralxart.bunker.games;

import it.bluebird.mralxart.bunker.Bunker;
import it.bluebird.mralxart.bunker.capability.BunkerCapability;
import it.bluebird.mralxart.bunker.capability.SyncCapabilityManager;
import it.bluebird.mralxart.bunker.games.bunker.data.ActionCard;
import it.bluebird.mralxart.bunker.games.bunker.data.CatastropheType;
import it.bluebird.mralxart.bunker.games.bunker.data.CurveType;
import it.bluebird.mralxart.bunker.games.bunker.data.RoundType;
import it.bluebird.mralxart.bunker.network.Networking;
import it.bluebird.mralxart.bunker.network.packets.BunkerLogsPacket;
import it.bluebird.mralxart.bunker.network.packets.FadeScreenPacket;
import it.bluebird.mralxart.bunker.network.packets.SyncTimerPacket;
import it.bluebird.mralxart.bunker.registry.CapabilityRegistry;
import it.bluebird.mralxart.bunker.registry.CharacteristicsRegistry;
import it.bluebird.mralxart.bunker.registry.ItemRegistry;
import it.bluebird.mralxart.bunker.registry.SoundsRegistry;
import it.bluebird.mralxart.bunker.utils.Translate;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class BunkerGame implements INBTSerializable<CompoundTag> {

    /**
     * Shared instance created on the first get(); the login, logout and respawn handlers all go
     * through it.
     */
    private static BunkerGame instance;

    /**
     * Set by startGame and cleared by endGame and clearGame. Every command entry point returns
     * early while it is false, and calling startGame while it is true ends the game instead.
     */
    public boolean isGameRunning;
    /**
     * Round number sent in each log snapshot: 0 before the first round, set to 1 when everyone is
     * ready, and raised by one per elimination or cancelled vote.
     */
    private int currentRound;
    /**
     * Seconds left in the running countdown. Each phase task lowers it once per tick and ends its
     * phase on the tick that finds it at or below zero; commands shorten a phase by setting it to
     * 1.
     */
    public int remainingTime;
    /**
     * Full length of the current countdown, set together with remainingTime by setTime and sent
     * with every timer packet.
     */
    public int remainingTimeCap;

    /**
     * Number of bunker places drawn in distributeCharacteristics. After each vote the game goes on
     * only while more active players than this remain.
     */
    public int space;

    /**
     * Runs the phase countdowns and the one-minute exclusion checks. A cancelled java.util.Timer
     * rejects new tasks, which is why each cancel here is followed by a new Timer.
     */
    private Timer timer;


    /**
     * Everyone enrolled at start. A player leaves this list on elimination or after a minute away,
     * and reveal turns and a return go only to players still here.
     */
    private List<ServerPlayer> players = new ArrayList<>();
    /**
     * Players who pressed skip or ready in the start or discussion phase, compared against the
     * size of playersCap; cleared when discussion starts and replaced once round one starts.
     */
    private List<ServerPlayer> skip = new ArrayList<>();


    /**
     * Players currently taking part: enrolled, online and not eliminated. It sets the reveal
     * order, the discussion and vote quorums, the win average and the end condition; logout
     * removes an entry and a return adds it back.
     */
    private List<ServerPlayer> playersCap = new ArrayList<>();
    /**
     * Everyone enrolled at start, including eliminated and absent players. Entries are replaced on
     * login or respawn but not removed while a game runs. It receives every log and timer packet
     * and is the only list getPlayerByUUID searches.
     */
    private List<ServerPlayer> playersNoCap = new ArrayList<>();

    /**
     * Every log entry of the current game as message, object, object2 and prefix tags; the whole
     * list is resent with each new entry.
     */
    private List<CompoundTag> logs = new ArrayList<>();

    /**
     * UUIDs of players who logged out or were eliminated. castVote and castSkip ignore them, and a
     * return removes the UUID only for a player still in players.
     */
    private List<UUID> leavePlayers = new ArrayList<>();
    /**
     * UUIDs that have voted in the current vote, one entry each; once it reaches the size of
     * playersCap, voting ends early.
     */
    private List<UUID> voters = new ArrayList<>();

    /**
     * Vote count per target UUID for the current vote. endVoting adds 2 against each active player
     * who did not vote.
     */
    private Map<UUID, Integer> votes = new HashMap<>();
    /**
     * Per-player count of reveal turns passed without showing a trait. Only the first, at count 0,
     * is granted.
     */
    private Map<UUID, Integer> abstentions = new HashMap<>();

    /**
     * Read again at each start and clear. ServerTask posts ticks to it, and deserializeNBT
     * resolves saved UUIDs through it.
     */
    private MinecraftServer server = ServerLifecycleHooks.getCurrentServer();


    /**
     * Drawn uniformly at start. Its chance times 100 is the average survival rate needed to win in
     * endGame.
     */
    private CatastropheType catastropheType;
    /**
     * Current phase. castSkip branches on it, syncTimerToClients adds the voter list only in VOTE,
     * and each log snapshot sends it in lower case.
     */
    private RoundType roundType;

    /**
     * UUID whose reveal turn is running. Outside a turn it holds a fresh random UUID that no
     * player's UUID equals, so the turn checks in castSkip and the exclusion task fail.
     */
    @Nullable
    private UUID currentPlayer;

    /**
     * Set when the current player opens traits or is granted an abstention, and reset at each turn
     * start. If it is still false at timeout, a random trait is opened.
     */
    private boolean castCurve;
    /**
     * Set by castCurve with an empty list. The reveal task clears it on its next tick and ends the
     * turn by abstaining or by opening a random trait.
     */
    private boolean isSkip;

    /**
     * Gives the same empty state startGame sets, with phase NONE, so get() can be used before any
     * game starts.
     */
    public BunkerGame() {
        isGameRunning = false;
        currentRound = 0;
        players = new ArrayList<>();
        playersCap = new ArrayList<>();
        playersNoCap = new ArrayList<>();
        votes = new HashMap<>();
        abstentions = new HashMap<>();
        timer = new Timer();
        remainingTime = 0;
        roundType = RoundType.NONE;
        leavePlayers = new ArrayList<>();
        voters = new ArrayList<>();
        logs = new ArrayList<>();
    }

    /**
     * Lazy creation without locking; the event handlers call it from the server thread.
     */
    public static BunkerGame get() {
        if (instance == null) {
            instance = new BunkerGame();
        }
        return instance;
    }

    /**
     * Toggles the game. When none is running, it resets all state, draws a catastrophe, enrols the
     * players the level query returns around pos, shows them the opening fade screen, deals traits
     * and places, and hands out a bunker table. When a game is running, it ends it.
     */
    public void startGame(BlockPos pos) {
        if (!isGameRunning) {
            server = ServerLifecycleHooks.getCurrentServer();
            currentRound = 0;
            players = new ArrayList<>();
            playersCap = new ArrayList<>();
            playersNoCap = new ArrayList<>();
            votes = new HashMap<>();
            abstentions = new HashMap<>();
            timer = new Timer();
            remainingTime = 0;
            logs = new ArrayList<>();


            // START_GAME waits for ready presses in castSkip before round one begins.
            roundType = RoundType.START_GAME;

            catastropheType = CatastropheType.values()[new Random().nextInt(CatastropheType.values().length)];

            skip = new ArrayList<>();
            voters = new ArrayList<>();
            leavePlayers = new ArrayList<>();
            isGameRunning = true;
            currentPlayer = UUID.randomUUID();


            // If this lookup yields null nobody is enrolled, and the game still starts with empty
            // lists.
            Level level = server.m_129880_(Level.f_46428_);

            if (level != null) {
                playersCap.addAll(level.m_6443_(
                        ServerPlayer.class,
                        new AABB(pos).m_82400_(15.0),
                        p -> true
                ));
            }

            // players and playersNoCap start as copies of the same roster and later diverge
            // through eliminations, logouts and returns.
            players.addAll(playersCap);
            playersNoCap.addAll(playersCap);

            // The fade screen goes only to enrolled players, before their traits are dealt.
            for (ServerPlayer player : playersNoCap) {
                Networking.sendToClient(player, new FadeScreenPacket(catastropheType, false, ""));
            }

            // Dealt before the bunker table loop, so the syncs in that loop already carry the new
            // traits.
            distributeCharacteristics();

            for (ServerPlayer player : playersNoCap) {
                Inventory playerInventory = player.m_150109_();

                // A player who already holds a bunker table gets no second one; if the first call
                // to add the new stack returns false, a second call hands it over.
                boolean isPresent = playerInventory.m_216874_(item -> item.m_41720_() == ItemRegistry.BUNKER_TABLE.get());

                if (!isPresent) {
                    ItemStack bunkerItem = new ItemStack(ItemRegistry.BUNKER_TABLE.get(), 1);
                    if (!player.m_150109_().m_36054_(bunkerItem)) {
                        player.m_36176_(bunkerItem, false);
                    }
                }
                // Clears any ready mark left from an earlier game.
                CapabilityRegistry.getCap(player).setSkip(false);
                SyncCapabilityManager.syncAll(player);
            }

            // These three entries open the new log list, so each client's log starts with the
            // intro and the ready prompt.
            logMessage("bunker");
            logMessage("start_game");
            logMessage("confirm_ready");
        } else {
            endGame();
        }
    }

    /**
     * Resets the round, active roster, players, counts and timer to idle and clears the running
     * flag. playersNoCap, leavePlayers, logs, roundType and catastropheType keep their values
     * until the next start. endGame calls it last, after the final reveal and packets.
     */
    public void clearGame() {
        server = ServerLifecycleHooks.getCurrentServer();
        currentRound = 0;
        players = new ArrayList<>();
        playersCap = new ArrayList<>();
        votes = new HashMap<>();
        abstentions = new HashMap<>();
        // The running phase's countdown stops with the game.
        timer.cancel();
        timer = new Timer();
        remainingTime = 0;

        currentPlayer = UUID.randomUUID();

        skip = new ArrayList<>();
        voters = new ArrayList<>();

        isGameRunning = false;
    }

    /**
     * Same start sequence as startGame(BlockPos), but it enrols every player returned by the
     * server's list call and broadcasts the fade screen to all connected clients, enrolled or not.
     * Here the bunker table is handed out before traits are dealt.
     */
    public void startGame() {
        if (!isGameRunning) {
            server = ServerLifecycleHooks.getCurrentServer();
            currentRound = 0;
            players = new ArrayList<>();
            playersCap = new ArrayList<>();
            playersNoCap = new ArrayList<>();
            votes = new HashMap<>();
            abstentions = new HashMap<>();
            timer = new Timer();
            remainingTime = 0;
            logs = new ArrayList<>();


            roundType = RoundType.START_GAME;

            catastropheType = CatastropheType.values()[new Random().nextInt(CatastropheType.values().length)];

            skip = new ArrayList<>();
            voters = new ArrayList<>();
            leavePlayers = new ArrayList<>();
            isGameRunning = true;
            currentPlayer = UUID.randomUUID();

            // players and playersCap are filled by separate calls on the same list, so they start
            // equal.
            players.addAll(server.m_6846_().m_11314_());
            playersCap.addAll(server.m_6846_().m_11314_());
            playersNoCap.addAll(playersCap);

            for (ServerPlayer player : playersNoCap) {
                Inventory playerInventory = player.m_150109_();

                boolean isPresent = playerInventory.m_216874_(item -> item.m_41720_() == ItemRegistry.BUNKER_TABLE.get());

                if (!isPresent) {
                    ItemStack bunkerItem = new ItemStack(ItemRegistry.BUNKER_TABLE.get(), 1);
                    if (!player.m_150109_().m_36054_(bunkerItem)) {
                        player.m_36176_(bunkerItem, false);
                    }
                }
                CapabilityRegistry.getCap(player).setSkip(false);
                SyncCapabilityManager.syncAll(player);
            }


            Networking.sendToClients(PacketDistributor.ALL.noArg(), new FadeScreenPacket(catastropheType, false, ""));

            distributeCharacteristics();

            logMessage("bunker");
            logMessage("start_game");
            logMessage("confirm_ready");
        } else {
            endGame();
        }
    }

    /**
     * Deals every enrolled player a fresh random value for each CurveType, all hidden. It clears
     * their changed list and skip lock and gives a random action card, then draws the number of
     * places from the size of players.
     */
    public void distributeCharacteristics() {
        for (ServerPlayer player : playersNoCap) {
            BunkerCapability playerCap = CapabilityRegistry.getCap(player);

            Map<CurveType, String> curve = new HashMap<>();
            Map<CurveType, Boolean> locked = new HashMap<>();

            for (CurveType type : CurveType.values()) {
                if (type == CurveType.AGE) {
                    // nextInt(70) + 16 gives 16 to 85, the range getAgeScore scores; a draw of 9,
                    // for example, gives age 25, the top score.
                    curve.put(type, String.valueOf(new Random().nextInt(70) + 16));
                } else if (type == CurveType.GENDER) {
                    // Draws 0 to 99: 0 to 44 gives male (45%), 45 to 89 female (45%) and 90 to 99
                    // android (10%).
                    int random = new Random().nextInt(100);
                    if (random < 45) {
                        curve.put(type, "gender_male");
                    } else if (random < 90) {
                        curve.put(type, "gender_female");
                    } else {
                        curve.put(type, "gender_android");
                    }
                } else if (type == CurveType.HEALTH) {
                    int health = new Random().nextInt(100);
                    // About 40% of players get perfect health outright; the rest draw from the
                    // registry list for HEALTH.
                    if (health < 40) {
                        curve.put(type, "health_perfect");
                    } else {
                        List<String> values = CharacteristicsRegistry.getCharacteristicsMap().get(type);
                        String value = values.get(new Random().nextInt(values.size()));
                        curve.put(type, value);
                    }
                } else {
                    // Other types draw uniformly from their registry list, which must be
                    // non-empty, since nextInt(0) throws.
                    List<String> values = CharacteristicsRegistry.getCharacteristicsMap().get(type);
                    String value = values.get(new Random().nextInt(values.size()));
                    curve.put(type, value);
                }

                // Every trait starts hidden; castCurve, action cards, timeouts and elimination
                // open them.
                locked.put(type, true);
            }


            playerCap.setCurve(curve);
            playerCap.setLocked(locked);

            playerCap.setSkipLocked(false);
            playerCap.setChanged(new ArrayList<>());
            playerCap.setActionCard(ActionCard.values()[new Random().nextInt(ActionCard.values().length)]);

            SyncCapabilityManager.syncAll(player);
            // Recomputes the rate for every enrolled player, so the last pass, after all are
            // dealt, leaves each rate matching its final traits.
            calculateSurvivalRate();
        }
        // With 10 players the bounds are max(1, 4) = 4 and max(5, 7) = 7, so space is drawn from 4
        // to 7. With 2 players they are 1 and 2.
        int minSpace = Math.max(1, (int) Math.floor(players.size() * 0.4));
        int maxSpace = Math.max(minSpace + 1, (int) Math.floor(players.size() * 0.7));

        // maxSpace is at least minSpace + 1, so the bound passed to nextInt is at least 2 and
        // space never drops below minSpace, which is itself at least 1.
        space = new Random().nextInt(maxSpace - minSpace + 1) + minSpace;

        if (space < 1) {
            space = 1;
        }
    }


    /**
     * For each enrolled player, scores each trait 0 to 4, weights it by its type's weight and
     * stores the weighted share of the maximum as a whole percent. Age is scored by getAgeScore,
     * and other traits take the leading digit 0 to 4 of their translated text. Example: two
     * weight-1 traits scoring 4 and 2 give 6 of a possible 8, so 75%.
     */
    public void calculateSurvivalRate() {
        for (ServerPlayer player : playersNoCap) {
            BunkerCapability playerCap = CapabilityRegistry.getCap(player);

            Map<CurveType, String> curve = playerCap.getCurve();

            double result = 0;
            double totalWeight = 0;

            for (Map.Entry<CurveType, String> entry : curve.entrySet()) {
                // The score is read from the translated text, not the key, so it depends on the
                // translation starting with the digit.
                String value = Translate.t(entry.getValue());
                CurveType type = entry.getKey();

                if (type == CurveType.AGE) {
                    try {
                        // A translated age that is not a plain integer throws here, and the trait
                        // is left out of both sums.
                        int age = getAgeScore(value);
                        result += age * type.weight;
                        totalWeight += type.weight;

                    } catch (NumberFormatException e) {
                        Bunker.LOGGER.warn("Player {}: Characteristic {} has an invalid value (not a number): {}", player.m_7755_().getString(), type.name(), value);
                    }
                } else {
                    // Text not starting with 0 to 4 adds nothing to either sum, so it neither
                    // raises nor lowers the rate.
                    if (value.matches("^[0-4].*")) {
                        int numericValue = Character.getNumericValue(value.charAt(0));
                        result += numericValue * type.weight;
                        totalWeight += type.weight;
                    } else {
                        Bunker.LOGGER.warn("Player {}: Characteristic {} has an invalid value: {}", player.m_7755_().getString(), type.name(), value);
                    }
                }
            }

            // With no scorable traits, the stored rate is left as it was and nothing is synced.
            if (totalWeight > 0) {
                double maxScore = 4 * totalWeight;
                double survivalRate = (result / maxScore) * 100;

                Bunker.LOGGER.info("Player {}: Survival rate calculated: {}%", player.m_7755_().getString(), survivalRate);
                // The cast truncates, so 74.9 becomes 74.
                playerCap.setSurvivalRate((int) survivalRate);
                SyncCapabilityManager.syncAll(player);
            }
        }
    }

    /**
     * Scores an age 0 to 4 by its distance from 25. Ages 21 to 29 give 4, 16 to 20 and 30 to 39
     * give 3, 40 to 49 give 2, 50 to 59 give 1, and 60 and above, or anything outside 16 to 85,
     * give 0. Example: 47 is 22 away, so it scores 2. Text that is not an integer throws
     * NumberFormatException.
     */
    private static int getAgeScore(String value) {
        int age = Integer.parseInt(value);
        int optimalAge = 25;
        int maxScore = 4;

        if (age < 16 || age > 85) {
            return 0;
        }

        int ageDifference = Math.abs(age - optimalAge);

        if (ageDifference <= 4) {
            return maxScore;
        } else if (ageDifference <= 14) {
            return maxScore - 1;
        } else if (ageDifference <= 24) {
            return maxScore - 2;
        } else if (ageDifference <= 34) {
            return maxScore - 3;
        } else {
            return 0;
        }
    }


    private void clearCharacteristics() {
        for (ServerPlayer player : players) {
            BunkerCapability playerCap = CapabilityRegistry.getCap(player);

            Map<CurveType, String> curve = new HashMap<>();
            Map<CurveType, Boolean> locked = new HashMap<>();

            for (CurveType type : CurveType.values()) {
                if (type == CurveType.AGE) {
                    curve.put(type, "***");
                } else {
                    curve.put(type, "************");
                }

                locked.put(type, true);
            }

            playerCap.setCurve(curve);
            playerCap.setLocked(locked);

            playerCap.setSkipLocked(false);
            playerCap.setChanged(new ArrayList<>());
            playerCap.setActionCard(ActionCard.NONE);

            SyncCapabilityManager.syncAll(player);
        }
    }

    /**
     * Opens all traits of the players still in players and syncs each; endGame calls it before
     * clearGame empties that list.
     */
    private void openAllCharacteristics() {
        for (ServerPlayer player : players) {
            revealAllCurve(player);
            SyncCapabilityManager.syncAll(player);
        }
    }

    /**
     * Logs the round number, clears each enrolled player's skip mark and goes straight into the
     * reveal phase; callers raise currentRound first.
     */
    private void startRound() {

        logMessage("round_start", currentRound + "");

        for (Player player : playersNoCap) {
            CapabilityRegistry.getCap(player).setSkip(false);
            SyncCapabilityManager.syncAll(player);
        }
        startCharacteristicReveal();
    }

    private void startCharacteristicReveal() {
        logMessage("reveal_phase_start");

        roundType = RoundType.REVEAL;

        // Turns follow playersCap's order when the phase starts. The copy keeps the iterator valid
        // while logouts and returns change playersCap during the phase.
        List<ServerPlayer> playersCopy = new ArrayList<>(playersCap);
        Iterator<ServerPlayer> iterator = playersCopy.iterator();

        revealNextPlayerCharacteristic(iterator, 60);
    }

    /**
     * Keeps remainingTimeCap at the full length for the timer packets.
     */
    private void setTime(int time) {
        remainingTimeCap = time;
        remainingTime = time;
    }

    /**
     * Gives each player in turn a countdown of time seconds, then moves to the next. When the
     * iterator runs out, the discussion phase starts. Each step is scheduled from inside the
     * previous task. The Timer only times the steps: like every timer task here, each runs on the
     * server thread, beside the commands, packets and logins that change the same lists.
     */
    private void revealNextPlayerCharacteristic(Iterator<ServerPlayer> iterator, int time) {

        if (!iterator.hasNext()) {
            startDiscussion();
            return;
        }

        // Resolved by UUID, so a player who logged back in takes the turn with the object from
        // that login.
        ServerPlayer player = (ServerPlayer) getPlayerByUUID(iterator.next().m_20148_());

        // Eliminated and excluded players are no longer in players, and a null lookup matches
        // nothing there, so such a turn is skipped at once and the next one starts with 60
        // seconds.
        if (!players.contains(player)) {
            revealNextPlayerCharacteristic(iterator, 60);
            return;
        }

        currentPlayer = player.m_20148_();
        logMessage("turn_start", player.m_7755_().getString());

        setTime(time);
        // Reset per turn so an earlier player's choice does not count for this one.
        castCurve = false;

        // Delay 0 and period 1000: with 60 seconds, the ticks at 0 to 59 seconds count down to 0
        // and the tick at 60 seconds ends the turn.
        timer.schedule(new ServerTask() {
            @Override
            public void tick() {
                // A skip request. The first one per game is granted as an abstention, and later
                // ones open a random trait instead. The next turn is scheduled before this task
                // cancels itself.
                if (isSkip) {
                    isSkip = false;
                    if (abstainCurve(player)) {
                        logMessage("turn_skip", player.m_7755_().getString());
                    } else {
                        openRandomCharacteristic(player);
                    }
                    revealNextPlayerCharacteristic(iterator, 60);
                    cancel();
                    return;
                }

                if (remainingTime <= 0) {
                    // Timing out without having opened anything forces one random trait open.
                    if (!castCurve) {
                        logMessage("turn_timeout", player.m_7755_().getString());

                        openRandomCharacteristic(player);
                    } else {
                        logMessage("characteristics_revealed", player.m_7755_().getString());
                    }

                    revealNextPlayerCharacteristic(iterator, 60);

                    cancel();
                    return;
                }

                remainingTime--;
                syncTimerToClients(remainingTime);
            }
        }, 0, 1000);
    }

    /**
     * Grants a player's first abstention of the game: it records it, marks the turn as handled and
     * locks their skip option, then returns true. A later call, or a call outside a running game,
     * returns false and changes nothing.
     */
    public boolean abstainCurve(ServerPlayer player) {
        if (!isGameRunning) return false;

        UUID uuid = player.m_20148_();
        int total = abstentions.getOrDefault(uuid, 0);

        if (total == 0) {
            castCurve = true;
            abstentions.put(uuid, 1);

            CapabilityRegistry.getCap(player).setSkipLocked(true);

            SyncCapabilityManager.syncAll(player);
            return true;
        }
        return false;
    }

    /**
     * Opens the player's given traits and marks the turn as handled, so the timeout logs a reveal
     * instead of opening a random trait. An empty list is a skip request, left for the reveal
     * task's next tick. The locked map is changed in place and then synced, and the turn still
     * runs until its countdown ends.
     */
    public void castCurve(Player player, List<CurveType> curveTypes) {
        if (!isGameRunning) return;

        if (curveTypes.isEmpty()) {
            isSkip = true;
            return;
        }

        BunkerCapability playerCap = CapabilityRegistry.getCap(player);
        Map<CurveType, Boolean> locked = playerCap.getLocked();

        for (CurveType type : curveTypes) {
            locked.put(type, false);
        }

        castCurve = true;

        SyncCapabilityManager.syncAll(player);
    }

    /**
     * Casts the card with logging on.
     */
    public void castActionCard(UUID player, UUID target, ActionCard actionCard) {
        castActionCard(player, target, actionCard, true);
    }

    /**
     * Applies one action card from player to target, both looked up among enrolled players; if
     * either is missing, nothing happens. Most cards replace, copy or swap one trait and record
     * its type in the changed list of whoever's trait changed. Afterwards the player's card
     * becomes NONE, both changed lists are stored back, both players are synced and all survival
     * rates are recomputed.
     */
    public void castActionCard(UUID player, UUID target, ActionCard actionCard, boolean isLog) {
        if (!isGameRunning) return;

        Player playerP = getPlayerByUUID(player);
        Player targetP = getPlayerByUUID(target);

        if (playerP == null || targetP == null) return;

        Map<CurveType, String> curve1 = CapabilityRegistry.getCap(playerP).getCurve();
        Map<CurveType, String> curve2 = CapabilityRegistry.getCap(targetP).getCurve();

        List<CurveType> changed1 = CapabilityRegistry.getCap(playerP).getChanged();
        List<CurveType> changed2 = CapabilityRegistry.getCap(targetP).getChanged();

        List<CurveType> values = Arrays.stream(CurveType.values()).toList();
        // Drawn on every call but used only by REVEAL_RANDOM_TRAIT.
        CurveType curveTypeRandom = values.get(new Random().nextInt(values.size()));


        switch (actionCard) {
            case CHANGE_OWN_LUGGAGE -> {
                curve1.put(CurveType.LUGGAGE, randomValue(CurveType.LUGGAGE));
                addChangedType(changed1, CurveType.LUGGAGE);
            }

            case CHANGE_OTHER_LUGGAGE -> {
                curve2.put(CurveType.LUGGAGE, randomValue(CurveType.LUGGAGE));
                addChangedType(changed2, CurveType.LUGGAGE);
            }

            case SWAP_LUGGAGE -> {
                swapCurve(playerP, targetP, CurveType.LUGGAGE);
                addChangedType(changed1, CurveType.LUGGAGE);
                addChangedType(changed2, CurveType.LUGGAGE);
            }

            case CHANGE_OWN_LUGGAGE_TO_SEEDS -> {
                curve1.put(CurveType.LUGGAGE, randomSeeds());
                addChangedType(changed1, CurveType.LUGGAGE);
            }

            case CHANGE_OTHER_LUGGAGE_TO_SEEDS -> {
                curve2.put(CurveType.LUGGAGE, randomSeeds());
                addChangedType(changed2, CurveType.LUGGAGE);
            }

            case DESTROY_OTHER_LUGGAGE -> {
                curve2.put(CurveType.LUGGAGE, "luggage_none");
                addChangedType(changed2, CurveType.LUGGAGE);
            }

            case COPY_PROFESSION -> {
                // Copy cards take the target's current value, hidden or not, and the target keeps
                // theirs.
                curve1.put(CurveType.PROFESSION, curve2.get(CurveType.PROFESSION));
                addChangedType(changed1, CurveType.PROFESSION);
            }

            case CHANGE_OTHER_PROFESSION -> {
                curve2.put(CurveType.PROFESSION, randomValue(CurveType.PROFESSION));
                addChangedType(changed2, CurveType.PROFESSION);
            }

            case CHANGE_OWN_PROFESSION -> {
                curve1.put(CurveType.PROFESSION, randomValue(CurveType.PROFESSION));
                addChangedType(changed1, CurveType.PROFESSION);
            }

            case SWAP_PROFESSION -> {
                swapCurve(playerP, targetP, CurveType.PROFESSION);
                addChangedType(changed1, CurveType.PROFESSION);
                addChangedType(changed2, CurveType.PROFESSION);
            }

            case CHANGE_OTHER_DISEASE -> {
                curve2.put(CurveType.HEALTH, randomValue(CurveType.HEALTH));
                addChangedType(changed2, CurveType.HEALTH);
            }

            case CURE_OTHER_DISEASE -> {
                curve2.put(CurveType.HEALTH, "health_perfect");
                addChangedType(changed2, CurveType.HEALTH);
            }

            case CURE_OWN_DISEASE -> {
                curve1.put(CurveType.HEALTH, "health_perfect");
                addChangedType(changed1, CurveType.HEALTH);
            }

            case CHANGE_OWN_PHOBIA -> {
                curve1.put(CurveType.PHOBIA, randomValue(CurveType.PHOBIA));
                addChangedType(changed1, CurveType.PHOBIA);
            }

            case CHANGE_OTHER_PHOBIA -> {
                curve2.put(CurveType.PHOBIA, randomValue(CurveType.PHOBIA));
                addChangedType(changed2, CurveType.PHOBIA);
            }

            case SWAP_PHOBIA -> {
                swapCurve(playerP, targetP, CurveType.PHOBIA);
                addChangedType(changed1, CurveType.PHOBIA);
                addChangedType(changed2, CurveType.PHOBIA);
            }

            case CURE_OTHER_PHOBIA -> {
                curve2.put(CurveType.PHOBIA, "phobia_none");
                addChangedType(changed2, CurveType.PHOBIA);
            }

            case COPY_HOBBY -> {
                curve1.put(CurveType.HOBBY, curve2.get(CurveType.HOBBY));
                addChangedType(changed1, CurveType.HOBBY);
            }

            case CHANGE_OTHER_HOBBY -> {
                curve2.put(CurveType.HOBBY, randomValue(CurveType.HOBBY));
                addChangedType(changed2, CurveType.HOBBY);
            }

            case SWAP_HOBBY -> {
                swapCurve(playerP, targetP, CurveType.HOBBY);
                addChangedType(changed1, CurveType.HOBBY);
                addChangedType(changed2, CurveType.HOBBY);
            }

            case COPY_ADDITIONAL_INFO -> {
                curve1.put(CurveType.INFO, curve2.get(CurveType.INFO));
                addChangedType(changed1, CurveType.INFO);
            }

            case CHANGE_OTHER_ADDITIONAL_INFO -> {
                curve2.put(CurveType.INFO, randomValue(CurveType.INFO));
                addChangedType(changed2, CurveType.INFO);
            }

            case SWAP_ADDITIONAL_INFO -> {
                swapCurve(playerP, targetP, CurveType.INFO);
                addChangedType(changed1, CurveType.INFO);
                addChangedType(changed2, CurveType.INFO);
            }

            case COPY_BODY_TYPE -> {
                curve1.put(CurveType.PHYSIQUE, curve2.get(CurveType.PHYSIQUE));
                addChangedType(changed1, CurveType.PHYSIQUE);
            }

            case CHANGE_OTHER_BODY_TYPE -> {
                curve2.put(CurveType.PHYSIQUE, randomValue(CurveType.PHYSIQUE));
                addChangedType(changed2, CurveType.PHYSIQUE);
            }

            case SWAP_BODY_TYPE -> {
                swapCurve(playerP, targetP, CurveType.PHYSIQUE);
                addChangedType(changed1, CurveType.PHYSIQUE);
                addChangedType(changed2, CurveType.PHYSIQUE);
            }

            case CHANGE_OTHER_GENDER -> {
                curve2.put(CurveType.GENDER, randomValue(CurveType.GENDER));
                addChangedType(changed2, CurveType.GENDER);
            }

            case CANCEL_VOTE -> {
                // Stops whatever countdown is running, such as the vote, and after a 10-second
                // pause starts the next round without eliminating anyone.
                timer.cancel();
                timer = new Timer();

                roundType = RoundType.CANCEL_VOTE;

                setTime(10);
                timer.schedule(new ServerTask() {
                    @Override
                    public void tick() {
                        if (remainingTime <= 0) {
                            currentRound++;
                            startRound();
                            
                            cancel();
                            return;
                        }
                        remainingTime--;
                        syncTimerToClients(remainingTime);
                    }
                }, 0, 1000);
            }

            case REVEAL_RANDOM_TRAIT -> {
                // Opens one trait type drawn at random for the target.
                revealCurve(targetP, curveTypeRandom);
            }

            case REVEAL_ALL_TRAITS -> {
                revealAllCurve(targetP);
            }
        }

        // Each card works once, because the player's card becomes NONE afterwards.
        CapabilityRegistry.getCap(playerP).setActionCard(ActionCard.NONE);
        CapabilityRegistry.getCap(playerP).setChanged(changed1);
        CapabilityRegistry.getCap(targetP).setChanged(changed2);

        SyncCapabilityManager.syncAll(playerP);
        SyncCapabilityManager.syncAll(targetP);

        SyncCapabilityManager.sync(playerP);
        SyncCapabilityManager.sync(targetP);
        calculateSurvivalRate();

        // With prefix false, the card's action text is the whole log key.
        if (isLog)
            logMessage(actionCard.action, playerP.m_7755_().getString(), targetP.m_7755_().getString(), false);
    }

    /**
     * Adds a type only once, so the list holds no duplicates.
     */
    private void addChangedType(List<CurveType> changed, CurveType curveType) {
        if (!changed.contains(curveType)) {
            changed.add(curveType);
        }
    }

    /**
     * Picks one of five fixed seed luggage keys uniformly.
     */
    private String randomSeeds() {
        List<String> list = List.of(
                "luggage_cabbage_seeds",
                "luggage_potato_seeds",
                "luggage_carrot_seeds",
                "luggage_wheat_seeds",
                "luggage_beet_seeds"
        );

        return list.get(new Random().nextInt(list.size()));
    }


    /**
     * Opens one trait by editing the locked map in place, without syncing; castActionCard and
     * openAllCharacteristics sync afterwards.
     */
    private void revealCurve(Player player, CurveType type) {
        BunkerCapability playerCap = CapabilityRegistry.getCap(player);
        Map<CurveType, Boolean> locked = playerCap.getLocked();

        locked.put(type, false);
    }

    /**
     * Opens every type present in the player's curve map.
     */
    private void revealAllCurve(Player player) {
        Map<CurveType, String> curve = CapabilityRegistry.getCap(player).getCurve();
        curve.forEach((curveType, value) -> {
            revealCurve(player, curveType);
        });
    }

    /**
     * Draws uniformly from the registry list for the type, which must be non-empty.
     */
    private String randomValue(CurveType type) {
        List<String> values = CharacteristicsRegistry.getCharacteristicsMap().get(type);

        return values.get(new Random().nextInt(values.size()));
    }

    /**
     * Exchanges one trait's values between the two players and syncs both. Lock states stay with
     * each player, so a swapped value takes the hidden or open state its new owner had for that
     * type.
     */
    private void swapCurve(Player player, Player target, CurveType type) {
        Map<CurveType, String> curve1 = CapabilityRegistry.getCap(player).getCurve();
        Map<CurveType, String> curve2 = CapabilityRegistry.getCap(target).getCurve();

        String value1 = curve1.get(type);
        String value2 = curve2.get(type);

        curve1.put(type, value2);
        curve2.put(type, value1);

        SyncCapabilityManager.syncAll(player);
        SyncCapabilityManager.syncAll(target);
    }

    /**
     * Picks one still-hidden trait uniformly, opens it, logs it and syncs. Example: with AGE and
     * HOBBY hidden and the rest open, each has an even chance. With every trait open, it does
     * nothing and logs nothing.
     */
    private void openRandomCharacteristic(ServerPlayer player) {
        BunkerCapability playerCap = CapabilityRegistry.getCap(player);
        Map<CurveType, Boolean> locked = playerCap.getLocked();

        List<CurveType> closedCharacteristics = new ArrayList<>();
        for (Map.Entry<CurveType, Boolean> entry : locked.entrySet()) {
            if (entry.getValue()) {
                closedCharacteristics.add(entry.getKey());
            }
        }

        if (!closedCharacteristics.isEmpty()) {
            CurveType randomCharacteristic = closedCharacteristics.get(new Random().nextInt(closedCharacteristics.size()));
            locked.put(randomCharacteristic, false);

            logMessage("random_characteristic_revealed", player.m_7755_().getString(), Translate.t(randomCharacteristic.name));
            SyncCapabilityManager.syncAll(player);
        }
    }


    /**
     * Ends the reveal phase: no one holds the turn, skip marks and the skip list are cleared, and
     * the discussion gets 60 seconds per active player, e.g. 300 seconds for 5.
     */
    private void startDiscussion() {
        currentPlayer = UUID.randomUUID();
        roundType = RoundType.DISCUSSION;

        for (Player player : playersNoCap) {
            CapabilityRegistry.getCap(player).setSkip(false);
            SyncCapabilityManager.syncAll(player);
        }

        setTime(playersCap.size() * 60);
        skip.clear();


        logMessage("discussion_start");

        timer = new Timer();
        timer.schedule(new ServerTask() {
            @Override
            public void tick() {
                if (remainingTime <= 0) {
                    logMessage("discussion_end");
                    startVoting();
                    cancel();
                    return;
                }

                // Once every active player has skipped, the time is set to 1, so this tick takes
                // it to 0 and the next tick ends the discussion.
                if (skip.size() >= playersCap.size()) {
                    remainingTime = 1;
                }
                remainingTime--;
                syncTimerToClients(remainingTime);
            }
        }, 0, 1000);
    }

    /**
     * Opens a 60-second vote. It sets skip marks for all enrolled players and empties the voter
     * list. The vote ends when time runs out or once as many UUIDs have voted as there are active
     * players.
     */
    private void startVoting() {
        roundType = RoundType.VOTE;

        currentPlayer = UUID.randomUUID();

        for (Player player : playersNoCap) {
            CapabilityRegistry.getCap(player).setSkip(true);
            SyncCapabilityManager.syncAll(player);
        }

        logMessage("voting_start");
        setTime(60);
        voters.clear();
        // Votes cast before this vote, as in one cancelled by CANCEL_VOTE, don't count in it.
        votes.clear();

        timer = new Timer();
        timer.schedule(new ServerTask() {
            @Override
            public void tick() {
                // Skip marks are set and synced again on every tick while the vote runs.
                for (Player player : playersNoCap) {
                    CapabilityRegistry.getCap(player).setSkip(true);
                    SyncCapabilityManager.syncAll(player);
                }

                if (remainingTime <= 0) {
                    logMessage("voting_end");
                    endVoting();
                    cancel();
                    return;
                }

                // Checked after the timeout test. A voter who has left since voting still counts
                // toward this total, because voters holds UUIDs.
                if (voters.size() >= playersCap.size()) {
                    logMessage("voting_end");
                    endVoting();
                    cancel();
                    return;
                }

                remainingTime--;
                syncTimerToClients(remainingTime);
            }
        }, 0, 1000);
    }

    /**
     * Records one vote per player per vote; departed or eliminated players and repeat voters are
     * ignored. The target UUID is counted as passed.
     */
    public void castVote(ServerPlayer player, UUID target) {
        if (!isGameRunning) return;

        if (leavePlayers.contains(player.m_20148_())) return;

        if (voters.contains(player.m_20148_())) return;

        voters.add(player.m_20148_());
        votes.put(target, votes.getOrDefault(target, 0) + 1);
    }

    /**
     * Handles the skip or ready button by phase. In discussion it adds the player to skip once.
     * During a reveal, only the player whose turn it is can end the turn. At game start it marks
     * the player ready and may start round one. In other phases it does nothing.
     */
    public void castSkip(ServerPlayer player) {
        if (!isGameRunning) return;

        if (leavePlayers.contains(player.m_20148_())) return;

        if (roundType.equals(RoundType.DISCUSSION)) {
            if (!skip.contains(player)) {
                skip.add(player);
                CapabilityRegistry.getCap(player).setSkip(true);
                SyncCapabilityManager.syncAll(player);
            }
        } else if (roundType.equals(RoundType.REVEAL)) {
            if (!player.m_20148_().equals(currentPlayer)) return;

            // Setting 1 rather than 0 lets the reveal task's next tick count down and sync 0
            // before the following tick ends the turn.
            remainingTime = 1;
            CapabilityRegistry.getCap(player).setSkip(true);
            SyncCapabilityManager.syncAll(player);

        } else if (roundType.equals(RoundType.START_GAME)) {
            if (!skip.contains(player)) {
                skip.add(player);
                CapabilityRegistry.getCap(player).setSkip(true);
                SyncCapabilityManager.syncAll(player);
            }

            // Round one needs at least 4 enrolled players and a ready mark from every active one.
            // Example: with 3 players all ready, nothing starts; with 5, the fifth press starts
            // round one.
            if (playersNoCap.size() >= 4) {
                if (skip.size() >= playersCap.size()) {
                    currentRound = 1;
                    startRound();
                    skip = new ArrayList<>();

                    for (Player p : playersNoCap) {
                        CapabilityRegistry.getCap(p).setSkip(false);
                        SyncCapabilityManager.syncAll(p);
                    }
                }
            }
        }
    }


    /**
     * Counts the vote and eliminates one player. Each active player who did not vote gets 2 extra
     * votes against themselves. If nobody voted, a random active player is eliminated instead. The
     * highest count loses, with ties broken at random. Then the game goes to another round or to a
     * 10-second END_GAME countdown that leads to endGame.
     */
    private void endVoting() {
        logMessage("votes_counting");

        for (Player player : playersCap) {
            if (!voters.contains(player.m_20148_())) {
                // Example: A votes for B and C does not vote, so C gets 2 against, and C (2) is
                // eliminated ahead of B (1).
                votes.put(player.m_20148_(), votes.getOrDefault(player.m_20148_(), 0) + 2);
                logMessage("player_no_vote", player.m_7755_().getString());
            }
        }

        if (voters.isEmpty()) {
            // With no voters, every active player received the same 2-vote penalty, so all are
            // tied and one is picked at random.
            UUID chosen = playersCap.get(new Random().nextInt(playersCap.size())).m_20148_();
            if (getPlayerByUUID(chosen) != null) {
                removePlayer(chosen);
            }

            if (playersCap.size() > space) {
                currentRound++;
                startRound();
            } else {

                // Same END_GAME countdown as at the end of this method: 10 seconds, then endGame.
                setTime(10);
                roundType = RoundType.END_GAME;

                timer = new Timer();
                timer.schedule(new ServerTask() {
                    @Override
                    public void tick() {
                        if (remainingTime <= 0) {
                            endGame();
                            cancel();
                            return;
                        }
                        remainingTime--;
                        syncTimerToClients(remainingTime);
                    }
                }, 0, 1000);

                logMessage("game_end");
            }
            // This round is settled: the tie-break below would eliminate a second player and
            // start a second round.
            return;
        }

        // The entry with the highest count; any others sharing that count are found next.
        Map.Entry<UUID, Integer> maxEntry = votes.entrySet().stream().max(Map.Entry.comparingByValue()).orElse(null);

        if (maxEntry == null) return;


        // Counts how many targets share the top count. For A=3, B=3, C=1 this gives 2, and one of
        // A and B is drawn.
        long count = votes.values().stream().filter(v -> v.equals(maxEntry.getValue())).count();

        if (count > 1) {
            List<UUID> tiedPlayers = votes.entrySet().stream()
                    .filter(e -> e.getValue().equals(maxEntry.getValue()))
                    .map(Map.Entry::getKey)
                    .toList();

            UUID eliminated = tiedPlayers.get(new Random().nextInt(tiedPlayers.size()));

            logMessage("player_most_votes", getPlayerByUUID(eliminated).m_7755_().getString());
            // getPluralForm picks the log key that matches the count's grammatical form.
            logMessage(getPluralForm(votes.get(eliminated)), getPlayerByUUID(eliminated).m_7755_().getString(), votes.get(eliminated) + "");

            removePlayer(eliminated);
        } else {
            UUID eliminated = maxEntry.getKey();

            logMessage("player_most_votes", getPlayerByUUID(eliminated).m_7755_().getString());
            logMessage(getPluralForm(votes.get(eliminated)), getPlayerByUUID(eliminated).m_7755_().getString(), votes.get(eliminated) + "");
            removePlayer(eliminated);
        }

        voters.clear();
        votes.clear();

        // The game goes on while more active players remain than there are places: 5 active with 4
        // places plays another round, while 4 with 4 ends.
        if (playersCap.size() > space) {
            currentRound++;
            startRound();
        } else {
            setTime(10);

            roundType = RoundType.END_GAME;

            timer = new Timer();
            timer.schedule(new ServerTask() {
                @Override
                public void tick() {
                    if (remainingTime <= 0) {
                        endGame();
                        cancel();
                        return;
                    }

                    remainingTime--;
                    syncTimerToClients(remainingTime);
                }
            }, 0, 1000);
            logMessage("game_end");
        }
    }


    /**
     * Chooses the log key by the count's ending. Numbers ending in 1, except 11, use the first
     * key; those ending in 2 to 4, except 12 to 14, use the second; all others use the third.
     * Examples: 21 gives player_votes_count, 23 gives player_votes_count2, and 12 and 25 give
     * player_votes_count10.
     */
    private static String getPluralForm(int number) {
        if (number % 10 == 1 && number % 100 != 11) {
            return "player_votes_count";
        } else if (number % 10 >= 2 && number % 10 <= 4 && (number % 100 < 10 || number % 100 >= 20)) {
            return "player_votes_count2";
        } else {
            return "player_votes_count10";
        }
    }

    /**
     * Marks the player as gone, which blocks further votes and skips, then opens all their traits
     * and drops them from playersCap and players, so a return doesn't take them back. They stay in
     * playersNoCap, so they still receive logs and timer updates.
     */
    private void removePlayer(UUID uuid) {
        if (!leavePlayers.contains(uuid)) {
            leavePlayers.add(uuid);
        }

        Optional<ServerPlayer> player = playersCap.stream()
                .filter(target -> target.m_20148_().equals(uuid))
                .findFirst();

        player.ifPresent(this::revealAllCurve);

        playersCap.removeIf(target -> target.m_20148_().equals(uuid));
        players.removeIf(target -> target.m_20148_().equals(uuid));

        // Looked up in playersNoCap, which still holds the player, so the elimination is logged
        // even for a player who was offline and already gone from playersCap.
        if (getPlayerByUUID(uuid) != null) {
            revealAllCurve(getPlayerByUUID(uuid));
            logMessage("player_eliminated", getPlayerByUUID(uuid).m_7755_().getString());
        }
    }

    /**
     * Stops the game, sends a final zero timer and judges the result: the average survival rate of
     * the active players must reach the catastrophe's chance times 100. Example: a chance of 0.6
     * needs 60, and rates of 80, 55 and 50 average 61.67, a win. Each enrolled player then gets
     * the closing fade screen with the result and a win or lose sound, before the remaining
     * players' traits are opened and the state is cleared.
     */
    public void endGame() {
        isGameRunning = false;
        roundType = RoundType.END_GAME;
        currentRound = 0;
        space = 0;

        // Cancels the running countdown; endGame is called from one when the END_GAME pause ends,
        // or directly from startGame.
        timer.cancel();
        remainingTime = 0;
        syncTimerToClients(remainingTime);

        int rateSum = 0;
        int count = 0;

        for (ServerPlayer player : playersCap) {
            Optional<BunkerCapability> capability = CapabilityRegistry.getCapability(player);

            if (capability.isPresent()) {
                rateSum += capability.get().getSurvivalRate();
                count++;
            }
        }

        float average = 0;

        // With no active players the average stays 0, which wins only against a chance of 0.
        if (count > 0) {
            average = (float) rateSum / count;
        }

        float chance = catastropheType.getChance() * 100.0F;

        boolean isWin = average >= chance;

        String message = "players_survived";

        if (!isWin) {
            message = "players_died";
        }

        // Formats to at most two decimals, e.g. 61.666 as 61.67 and 60.0 as 60.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String averageText = decimalFormat.format(average);
        String chanceText = decimalFormat.format(chance);

        logMessage(message, averageText + "%", chanceText + "%");
        CompoundTag tag = new CompoundTag();
        // The fade screen gets the full log key with the logs. prefix, matching what logMessage
        // builds for prefixed entries.
        tag.m_128359_("message", "logs." + message);
        tag.m_128359_("object", averageText + "%");
        tag.m_128359_("object2", chanceText + "%");

        for (ServerPlayer player : playersNoCap) {
            Networking.sendToClient(player, new FadeScreenPacket(catastropheType, true, tag));
            if (isWin) {
                player.m_216990_(SoundsRegistry.WIN.get());
            } else {
                player.m_216990_(SoundsRegistry.LOSE.get());
            }
        }

        // Must come before clearGame, which empties players.
        openAllCharacteristics();
        clearGame();
    }

    /**
     * Linear search of playersNoCap, so it also finds eliminated and absent enrolled players, and
     * returns null for anyone not enrolled.
     */
    @Nullable
    public Player getPlayerByUUID(UUID uuid) {
        for (Player player : playersNoCap) {
            if (player.m_20148_().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /**
     * These overloads fill missing objects with empty strings and turn the prefix on.
     */
    public void logMessage(String message) {
        logMessage(message, "");
    }

    public void logMessage(String message, String object) {
        logMessage(message, object, "", true);
    }

    public void logMessage(String message, String object, String object2) {
        logMessage(message, object, object2, true);
    }

    /**
     * Appends one entry and writes its translated text to the server log. It then sends every
     * enrolled player a full snapshot: the whole log list, round, places, current turn, running
     * flag, phase, catastrophe, and the active, departed and enrolled rosters.
     */
    public void logMessage(String message, String object, String object2, boolean prefix) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("message", message);
        tag.m_128359_("object", object);
        tag.m_128359_("object2", object2);
        tag.m_128379_("prefix", prefix);

        logs.add(tag);

        // Written at warn level, with the two objects as the translation's arguments.
        Bunker.LOGGER.warn(Component.m_237110_((prefix ? "logs." : "") + message, object, object2).getString());

        CompoundTag nbt = new CompoundTag();

        ListTag list = new ListTag();
        list.addAll(logs);
        nbt.m_128365_("logs", list);

        nbt.m_128405_("round", currentRound);
        nbt.m_128405_("space", space);
        // A null turn is sent as a random UUID, which matches no player.
        nbt.m_128362_("currentPlayer", Objects.requireNonNullElseGet(currentPlayer, UUID::randomUUID));
        nbt.m_128379_("isGameRunning", isGameRunning);

        if (roundType != null)
            nbt.m_128359_("roundType", roundType.name().toLowerCase());

        if (catastropheType != null)
            nbt.m_128359_("catastropheType", catastropheType.name().toLowerCase());

        ListTag playersList = new ListTag();
        for (ServerPlayer player : playersCap) {
            playersList.add(StringTag.m_129297_(player.m_20148_().toString()));
        }
        nbt.m_128365_("players", playersList);

        ListTag leavePlayersList = new ListTag();
        for (UUID uuid : leavePlayers) {
            leavePlayersList.add(StringTag.m_129297_(uuid.toString()));
        }
        nbt.m_128365_("leavePlayers", leavePlayersList);


        ListTag playersNoCapList = new ListTag();
        for (Player player : playersNoCap) {
            playersNoCapList.add(StringTag.m_129297_(player.m_20148_().toString()));
        }
        nbt.m_128365_("playersNoCap", playersNoCapList);

        for (ServerPlayer player : playersNoCap) {
            Networking.sendToClient(player, new BunkerLogsPacket(nbt));
        }
    }

    /**
     * Sends each enrolled player the remaining and full time. During a vote it also lists who has
     * voted; otherwise the list is empty.
     */
    private void syncTimerToClients(int remainingTime) {
        ListTag list = new ListTag();

        if (roundType.equals(RoundType.VOTE)) {
            for (UUID uuid : voters) {
                list.add(StringTag.m_129297_(uuid.toString()));
            }
        }

        for (ServerPlayer player : playersNoCap) {
            Networking.sendToClient(player, new SyncTimerPacket(remainingTime, remainingTimeCap, list));
        }
    }

    /**
     * A timer task whose tick is handed to the server thread, so the Timer only times the steps
     * and the lists and logs change only on that thread.
     */
    private abstract class ServerTask extends TimerTask {
        @Override
        public void run() {
            server.execute(this::tick);
        }

        public abstract void tick();
    }

    /**
     * Forge event subscribers that forward the login, logout and respawn of server-side players to
     * the shared game.
     */
    @Mod.EventBusSubscriber(modid = "bunker")
    public static class Events {
        @SubscribeEvent
        public static void joinEvent(PlayerEvent.PlayerLoggedInEvent event) {
            Player player = event.getEntity();

            if (player instanceof ServerPlayer serverPlayer) {
                get().handlePlayerJoin(serverPlayer);
            }
        }

        @SubscribeEvent
        public static void leaveEvent(PlayerEvent.PlayerLoggedOutEvent event) {
            Player player = event.getEntity();

            if (player instanceof ServerPlayer serverPlayer) {
                get().handlePlayerLeave(serverPlayer);
            }
        }

        @SubscribeEvent
        public static void respawnEvent(PlayerEvent.PlayerRespawnEvent event) {
            Player player = event.getEntity();

            if (player instanceof ServerPlayer serverPlayer) {
                get().handlePlayerRespawn(serverPlayer);
            }
        }
    }

    /**
     * A respawn, like a login, makes a new ServerPlayer object. Entries are matched by UUID and
     * replaced, so later sends and capability reads use it; who is active, departed or eliminated
     * stays as it was.
     */
    public void handlePlayerRespawn(ServerPlayer player) {
        for (List<ServerPlayer> list : List.of(players, playersCap, playersNoCap, skip)) {
            list.replaceAll(target -> target.m_20148_().equals(player.m_20148_()) ? player : target);
        }
    }

    /**
     * On logout during a game, the player at once stops counting as active and is blocked from
     * voting and skipping. After a minute, if they have not come back, they are dropped from
     * players, which removes their later reveal turns and blocks a return, and a running reveal
     * turn of theirs is cut short.
     */
    public void handlePlayerLeave(ServerPlayer player) {
        if (!isGameRunning) return;

        if (playersCap == null) return;

        UUID playerUUID = player.m_20148_();
        playersCap.removeIf(p -> p.m_20148_().equals(playerUUID));

        if (!leavePlayers.contains(playerUUID)) {
            leavePlayers.add(playerUUID);
        }

        logMessage("player_left", player.m_7755_().getString());


        // Exclude the player if they have not returned within a minute
        timer.schedule(new ServerTask() {
            @Override
            public void tick() {
                boolean isActive = playersCap.stream().anyMatch(p -> p.m_20148_().equals(playerUUID));

                if (!isActive) {
                    // If it is still their reveal turn, the countdown is cut to 1, so the turn
                    // times out within two ticks.
                    if (roundType.equals(RoundType.REVEAL) && currentPlayer != null && currentPlayer.equals(playerUUID)) {
                        remainingTime = 1;
                    }

                    players.remove(player);

                    logMessage("player_excluded", player.m_7755_().getString());
                }
            }
        }, 60 * 1000);
    }

    /**
     * Points playersNoCap and players at the new login's object by UUID. Only a player still in
     * players becomes active again and is cleared from leavePlayers; an eliminated or excluded
     * player stays out but still receives packets.
     */
    public void handlePlayerJoin(ServerPlayer player) {
        if (!isGameRunning) return;

        // Iterates a copy because the loop changes the list. The new object goes to the end, which
        // changes the order of packets and lookups but not who is enrolled.
        for (ServerPlayer target : new ArrayList<>(playersNoCap)) {
            if (target.m_20148_().equals(player.m_20148_())) {
                playersNoCap.remove(target);
                playersNoCap.add(player);
            }
        }

        boolean isPresent = false;

        for (ServerPlayer target : players) {
            if (target.m_20148_().equals(player.m_20148_())) {
                isPresent = true;
                players.set(players.indexOf(target), player);
                break;
            }
        }

        if (isPresent) {
            playersCap.add(player);

            leavePlayers.remove(player.m_20148_());

            logMessage("player_return", player.m_7755_().getString());
        }

    }

    /**
     * Only the running flag, round, catastrophe, roster, and vote and abstention counts are saved.
     * Phase, timer and the other lists are not.
     */
    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("isGameRunning", isGameRunning);
        tag.m_128405_("currentRound", currentRound);
        // Written with name(), the exact constant name that valueOf in deserializeNBT needs.
        if (catastropheType != null) tag.m_128359_("catastropheType", catastropheType.name());


        ListTag playersList = new ListTag();
        // Saves players, the enrolled roster minus eliminated and excluded players, not
        // playersCap.
        for (Player player : players) {
            playersList.add(StringTag.m_129297_(player.m_20148_().toString()));
        }
        tag.m_128365_("players", playersList);


        CompoundTag votesTag = new CompoundTag();
        for (Map.Entry<UUID, Integer> entry : votes.entrySet()) {
            votesTag.m_128405_(entry.getKey().toString(), entry.getValue());
        }
        tag.m_128365_("votes", votesTag);


        CompoundTag abstentionsTag = new CompoundTag();
        for (Map.Entry<UUID, Integer> entry : abstentions.entrySet()) {
            abstentionsTag.m_128405_(entry.getKey().toString(), entry.getValue());
        }
        tag.m_128365_("abstentions", abstentionsTag);

        return tag;
    }

    /**
     * Restores the fields serializeNBT writes. Saved players who are not online are dropped from
     * players, while the other lists and the phase keep their current values.
     */
    @Override
    public void deserializeNBT(CompoundTag tag) {
        isGameRunning = tag.m_128471_("isGameRunning");
        currentRound = tag.m_128451_("currentRound");
        // 8 is the NBT string tag type
        if (tag.m_128425_("catastropheType", 8)) catastropheType = CatastropheType.valueOf(tag.m_128461_("catastropheType"));


        players.clear();
        // 8 is the NBT string tag type
        ListTag playersList = tag.m_128437_("players", 8);
        for (int i = 0; i < playersList.size(); i++) {
            // UUID.fromString throws on a malformed entry.
            UUID playerUUID = UUID.fromString(playersList.m_128778_(i));
            ServerPlayer player = server.m_6846_().m_11259_(playerUUID);
            if (player != null) {
                players.add(player);
            }
        }


        votes.clear();
        CompoundTag votesTag = tag.m_128469_("votes");
        for (String key : votesTag.m_128431_()) {
            votes.put(UUID.fromString(key), votesTag.m_128451_(key));
        }


        abstentions.clear();
        CompoundTag abstentionsTag = tag.m_128469_("abstentions");
        for (String key : abstentionsTag.m_128431_()) {
            abstentions.put(UUID.fromString(key), abstentionsTag.m_128451_(key));
        }


    }

}

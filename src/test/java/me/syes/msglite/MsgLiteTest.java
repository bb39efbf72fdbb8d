package me.syes.msglite;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.syes.msglite.utils.PermissionsUtils;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;

/**
 * Each test starts the stand-in server with the plugin loaded from its plugin.yml, types console
 * lines as in the README, and checks every line that the players and the console receive.
 */
class MsgLiteTest {
    /**
     * Class folders of the built plugin and of the PermissionsEx stub, resolved against the
     * working directory; both must be compiled before the tests, since the PluginManager reads
     * each plugin.yml from there.
     */
    static final String PLUGIN = "target/classes", PEX = "stubs/permissionsex/target/classes";
    static final String NO_PERMISSION = "§cYou don't have permission to use this command!";

    static List<String> run(List<String> plugins, String... input) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Server server = new Server(new PrintStream(out, true, StandardCharsets.UTF_8), plugins);
        for (String line : input)
            server.line(line);
        // Decoding with the same UTF-8 charset as the PrintStream keeps the § colour marker
        // intact, and lines() leaves no empty entry for the final line break.
        return out.toString(StandardCharsets.UTF_8).lines().toList();
    }

    /**
     * Loads MsgLite without PermissionsEx, which changes how names are shown (compare
     * prefixesAndSuffixesComeFromPermissionsEx).
     */
    static List<String> run(String... input) throws Exception {
        return run(List.of(PLUGIN), input);
    }

    @Test
    void enableGivesPlayersOnlineASocialspyEntry() throws Exception {
        // The reload makes a new plugin while Eve stays online and no join event fires for her
        // again, so an Enabled toggle means onEnable itself gave her an entry that starts off.
        assertEquals(List.of("[Eve] §fSocialspy has been §aEnabled§f!"),
                run("join Eve msglite.socialspy", "reload", "Eve /socialspy"));
    }

    @Test
    void msgReachesTargetSenderAndSpies() throws Exception {
        // Server.dispatch splits on runs of spaces, so "hi  there" arrives as two words and is
        // sent as "hi there"; /tell reaches the msg executor through its alias. Bob needs no node
        // to receive, and the target's line comes before the sender's and the spy's.
        assertEquals(List.of(
                "[Eve] §fSocialspy has been §aEnabled§f!",
                "[Bob] §dFrom §f§fAlice §7» hi there",
                "[Alice] §dTo §f§fBob §7» hi there",
                "[Eve] §dFrom §f§fAlice §dto §f§fBob §7» hi there"),
                run("join Alice msglite.msg", "join Bob", "join Eve msglite.socialspy", "Eve /socialspy",
                        "Alice /tell Bob hi  there"));
    }

    @Test
    void msgFromConsole() throws Exception {
        // The console needs no node; unlike a player sender, its To line comes before the target's
        // From line, and it is named <Console> without the extra §f.
        assertEquals(List.of(
                "[Console] §dTo §f§fAlice §7» from the console",
                "[Alice] §dFrom §f<Console> §7» from the console",
                "[Console] §cUsage: /msg <player> <message>",
                "[Console] §cThat player is not online."),
                run("join Alice", "console /msg Alice from the console", "console /msg Alice", "console /msg Nobody hi"));
    }

    @Test
    void replyGoesToWhoeverLastMessaged() throws Exception {
        // Bob's reply makes Alice's /reply go back to him. After quit, Alice is told he is
        // offline; once a new Bob joins under the same name, /r reaches him again.
        assertEquals(List.of(
                "[Eve] §fSocialspy has been §aEnabled§f!",
                "[Bob] §dFrom §f§fAlice §7» hi",
                "[Alice] §dTo §f§fBob §7» hi",
                "[Eve] §dFrom §f§fAlice §dto §f§fBob §7» hi",
                "[Alice] §dFrom §f§fBob §7» hello you",
                "[Bob] §dTo §f§fAlice §7» hello you",
                "[Eve] §dFrom §f§fBob §dto §f§fAlice §7» hello you",
                "[Bob] §dFrom §f§fAlice §7» ok",
                "[Alice] §dTo §f§fBob §7» ok",
                "[Eve] §dFrom §f§fAlice §dto §f§fBob §7» ok",
                "[Alice] §cThat player is not online.",
                "[Bob] §dFrom §f§fAlice §7» back",
                "[Alice] §dTo §f§fBob §7» back",
                "[Eve] §dFrom §f§fAlice §dto §f§fBob §7» back"),
                run("join Alice msglite.msg msglite.reply", "join Bob msglite.reply", "join Eve msglite.socialspy",
                        "Eve /socialspy", "Alice /msg Bob hi", "Bob /r hello you", "Alice /reply ok",
                        "quit Bob", "Alice /r gone", "join Bob", "Alice /r back"));
    }

    @Test
    void boopFromPlayerAndConsole() throws Exception {
        // A boop counts for /r: Bob answers Alice although no /msg was sent. Alice holds only
        // msglite.boop, and the console boops without any node.
        assertEquals(List.of(
                "[Bob] §dFrom §f§fAlice §7» §d§lBoop!",
                "[Alice] §dTo §f§fBob §7» §d§lBoop!",
                "[Alice] §dFrom §f§fBob §7» back",
                "[Bob] §dTo §f§fAlice §7» back",
                "[Console] §dTo §f§fBob §7» §d§lBoop!",
                "[Bob] §dFrom §f<Console> §7» §d§lBoop!"),
                run("join Alice msglite.boop", "join Bob msglite.reply", "Alice /boop Bob", "Bob /r back", "console /boop Bob"));
    }

    @Test
    void uwuFromPlayerAndConsole() throws Exception {
        // Eve's socialspy is on, yet the console's uwu gives her no copy; only the uwu a player
        // sends is copied to her.
        assertEquals(List.of(
                "[Eve] §fSocialspy has been §aEnabled§f!",
                "[Bob] §dFrom §f§fAlice §7» §e§lUwU ^-^!",
                "[Alice] §dTo §f§fBob §7» §e§lUwU ^-^!",
                "[Eve] §dFrom §f§fAlice §dto §f§fBob §7» §e§lUwU ^-^!",
                "[Console] §dTo §f§fBob §7» §e§lUwU ^-^!",
                "[Bob] §dFrom §f<Console> §7» §e§lUwU ^-^!"),
                run("join Alice msglite.uwu", "join Bob", "join Eve msglite.socialspy", "Eve /socialspy",
                        "Alice /uwu Bob", "console /uwu Bob"));
    }

    @Test
    void socialspyTogglesTheSpyCopies() throws Exception {
        // The second toggle reports Disabled, so message b reaches only Bob and Alice.
        assertEquals(List.of(
                "[Eve] §fSocialspy has been §aEnabled§f!",
                "[Bob] §dFrom §f§fAlice §7» a",
                "[Alice] §dTo §f§fBob §7» a",
                "[Eve] §dFrom §f§fAlice §dto §f§fBob §7» a",
                "[Eve] §fSocialspy has been §cDisabled§f!",
                "[Bob] §dFrom §f§fAlice §7» b",
                "[Alice] §dTo §f§fBob §7» b"),
                run("join Alice msglite.msg", "join Bob", "join Eve msglite.socialspy",
                        "Eve /socialspy", "Alice /msg Bob a", "Eve /socialspy", "Alice /msg Bob b"));
    }

    @Test
    void socialspyGrantedAfterJoiningStartsOff() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Server server = new Server(new PrintStream(out, true, StandardCharsets.UTF_8), List.of(PLUGIN));
        Set<String> eve = new HashSet<String>();
        server.join("Eve", eve);
        eve.add("msglite.socialspy");
        for (String line : List.of("join Alice msglite.msg msglite.boop msglite.uwu", "join Bob msglite.reply",
                "Alice /msg Bob a", "Bob /r b", "Alice /boop Bob", "Alice /uwu Bob", "Eve /socialspy", "Alice /msg Bob c"))
            server.line(line);
        // Before Eve's toggle, msg, reply, boop and uwu give her no copies, since she joined
        // before holding the node; the first toggle reports Enabled, and only message c is copied.
        assertEquals(List.of(
                "[Bob] §dFrom §f§fAlice §7» a",
                "[Alice] §dTo §f§fBob §7» a",
                "[Alice] §dFrom §f§fBob §7» b",
                "[Bob] §dTo §f§fAlice §7» b",
                "[Bob] §dFrom §f§fAlice §7» §d§lBoop!",
                "[Alice] §dTo §f§fBob §7» §d§lBoop!",
                "[Bob] §dFrom §f§fAlice §7» §e§lUwU ^-^!",
                "[Alice] §dTo §f§fBob §7» §e§lUwU ^-^!",
                "[Eve] §fSocialspy has been §aEnabled§f!",
                "[Bob] §dFrom §f§fAlice §7» c",
                "[Alice] §dTo §f§fBob §7» c",
                "[Eve] §dFrom §f§fAlice §dto §f§fBob §7» c"),
                out.toString(StandardCharsets.UTF_8).lines().toList());
    }

    @Test
    void joinGivesOnlySocialspyHoldersADisabledEntry() throws Exception {
        run("join Eve msglite.socialspy", "join Alice msglite.msg");
        assertEquals(Map.of(Bukkit.getServer().getPlayer("Eve"), false), MsgLite.getInstance().socialspyenabled);
    }

    @Test
    void prefixesAndSuffixesComeFromPermissionsEx() throws Exception {
        // With PermissionsEx loaded, an empty prefix adds nothing ("§fBob"), where MsgLite alone
        // shows "§f§fBob". The prefix "&c[Admin]" is shown with & turned into §, and the suffix is
        // left out of the message.
        assertEquals(List.of(
                "[Bob] §dFrom §f§c[Admin]Alice §7» hi",
                "[Alice] §dTo §fBob §7» hi"),
                run(List.of(PLUGIN, PEX), "join Alice msglite.msg", "join Bob", "console /pex user Alice prefix &c[Admin]",
                        "console /pex user Alice suffix &7!", "Alice /msg Bob hi"));
        // The suffix is still stored, and "&7!" is read back as "§7!".
        assertEquals("§7!", PermissionsUtils.getInstance().getSuffix(Bukkit.getServer().getPlayer("Alice")));
    }

    @Test
    void refusedWithoutPermissionOrFromConsole() throws Exception {
        // Permission is checked first: /r hi is refused rather than answered with "Nobody has
        // messaged you!". The console may use /msg, /boop and /uwu in other tests, but it is
        // refused /socialspy.
        assertEquals(List.of(
                "[Alice] " + NO_PERMISSION, "[Alice] " + NO_PERMISSION, "[Alice] " + NO_PERMISSION,
                "[Alice] " + NO_PERMISSION, "[Alice] " + NO_PERMISSION,
                "[Console] §cThis command can't be executed from console!"),
                run("join Alice", "join Bob", "Alice /msg Bob hi", "Alice /r hi", "Alice /boop Bob", "Alice /uwu Bob",
                        "Alice /socialspy", "console /socialspy"));
    }

    @Test
    void usageWhenArgumentsAreMissing() throws Exception {
        // Missing arguments are reported before the target is looked up: /msg Bob gives the usage
        // although Bob never joined. /r reuses the /msg usage text.
        assertEquals(List.of(
                "[Alice] §cUsage: /msg <player> <message>",
                "[Alice] §cUsage: /msg <player> <message>",
                "[Alice] §cUsage: /boop <player>",
                "[Alice] §cUsage: /uwu <player>",
                "[Console] §cUsage: /boop <player>",
                "[Console] §cUsage: /uwu <player>"),
                run("join Alice msglite.msg msglite.reply msglite.boop msglite.uwu", "Alice /msg Bob", "Alice /r",
                        "Alice /boop", "Alice /uwu", "console /boop", "console /uwu"));
    }

    @Test
    void oneselfOfflineTargetsAndNobodyToReplyTo() throws Exception {
        assertEquals(List.of(
                "[Alice] §cYou can't message yourself!",
                "[Alice] §cYou can't boop yourself!",
                "[Alice] §cYou can't uwu yourself!",
                "[Alice] §cThat player is not online.",
                "[Alice] §cThat player is not online.",
                "[Alice] §cThat player is not online.",
                "[Console] §cThat player is not online.",
                "[Console] §cThat player is not online.",
                "[Alice] §cNobody has messaged you!"),
                run("join Alice msglite.msg msglite.reply msglite.boop msglite.uwu", "Alice /msg alice hi",
                        "Alice /boop Alice", "Alice /uwu Alice", "Alice /msg Nobody hi", "Alice /boop Nobody",
                        "Alice /uwu Nobody", "console /boop Nobody", "console /uwu Nobody", "Alice /r hi"));
    }

    @Test
    void spyingSenderOrTargetGetsNoCopy() throws Exception {
        // A spy gets no copy of a message she sends or receives; Eve sees only her own To and From
        // lines.
        assertEquals(List.of(
                "[Eve] §fSocialspy has been §aEnabled§f!",
                "[Bob] §dFrom §f§fEve §7» hi",
                "[Eve] §dTo §f§fBob §7» hi",
                "[Eve] §dFrom §f§fBob §7» yo",
                "[Bob] §dTo §f§fEve §7» yo"),
                run("join Eve msglite.socialspy msglite.msg", "join Bob msglite.reply", "Eve /socialspy",
                        "Eve /msg Bob hi", "Bob /r yo"));
    }
}

/*
 * Runs the plug-in end to end on the stub server and checks what it prints. Each test feeds
 * console lines to a fresh Server over a temporary folder. Player messages print as [name], the
 * console's as [console], inventory stacks one per line, and drops as [world]. Tests that call run
 * twice share the folder, so the second server sees the files the first one left behind.
 */
package com.braveren.digitaltokens;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.*;
import java.nio.file.*;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DigitalTokensTest {

    /**
     * Balance line prefix. Tests append the number and a space, so that 1 cannot match 10.
     */
    static final String BALANCE = "§c§lDigital Kill Tokens§7 | §c";

    /**
     * JUnit makes a new empty folder for each test, so no test sees another test's data.
     */
    @TempDir
    File folder;

    /**
     * Captures System.out while one server runs the joined lines, and restores it in finally even
     * if the run throws. target/classes acts as the plug-in, so its plugin.yml and config.yml are
     * read from there.
     */
    String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true, UTF_8));
        try {
            new Server(folder, new File("target/classes")).run(new ByteArrayInputStream(String.join("\n", lines).getBytes(UTF_8)));
        } finally {
            System.setOut(console);
        }
        return out.toString(UTF_8);
    }

    void assertContains(String out, String... expected) {
        for (String text : expected) assertTrue(out.contains(text), text + " not in:\n" + out);
    }

    @Test
    void enableWritesTheConfigAndKeepsAnEditedOne() throws Exception {
        run();
        Path config = folder.toPath().resolve("plugins/DigitalTokens/config.yml");
        // On the first run, the written config must equal the bundled one exactly.
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config));
        // An edited config: the & codes in prefix, name and lore must come out as §, and diamond
        // must select DIAMOND.
        Files.writeString(config, "prefix: '&aP '\nmessages:\n  balance: has %balance%\nitem:\n  material: diamond\n  name: '&bT'\n  lore: [L, '&eM']\n");
        assertContains(run("join A", "/tokens add A 2", "A /tokens", "A /tokens withdraw 1", "inv A"), "[A] §aP has 2", "1 DIAMOND §bT [L, §eM]");
        // The second run keeps the edited file and starts with the 1 token left from the first
        // run. With an unknown material, the test expects NETHER_STAR.
        Files.writeString(config, Files.readString(config).replace("diamond", "nothing"));
        assertContains(run("A /tokens withdraw 1", "inv A"), "1 NETHER_STAR §bT");
    }

    @Test
    void onlyAPlayerKillGivesTheKillerAToken() throws Exception {
        String out = run("kill A B", "die A", "A /tokens", "B /tokens");
        assertContains(out, "[A] §c§lDigital Kill Tokens§r | You have gotten 1", "[A] sound", "[A] " + BALANCE + "1 ", "[B] " + BALANCE + "0 ");
        // Splitting on gotten gives two parts only if the word appears once, so the death without
        // a killer must award nothing.
        assertEquals(2, out.split("gotten").length);
    }

    @Test
    void balanceIsShownToPlayersOnly() throws Exception {
        assertContains(run("join A", "/tokens add A 3", "A /tokens", "/tokens"), "[A] " + BALANCE + "3 ", "[console] Only players");
    }

    @Test
    void withdrawGivesStacksOf64OrRefusesAndChangesNothing() throws Exception {
        String out = run("join A", "/tokens add A 160", "A /tokens withdraw 150", "A /tokens withdraw", "A /tokens withdraw x",
                "A /tokens withdraw 0", "A /tokens withdraw 11", "/tokens withdraw 1", "inv A", "A /tokens");
        // Withdrawing 150 must give stacks of 64, 64 and 22, and the refused commands must add
        // none. 160 minus 150 leaves 10, which is why withdrawing 11 fails.
        assertEquals(List.of("64", "64", "22"), out.lines().filter(line -> line.contains(" NETHER_STAR ")).map(line -> line.split(" ")[0]).toList());
        assertContains(out, "§d150 ", "§c/tokens withdraw", "Invalid amount!", "positive!", "§c\u026a\u0274\u0455", "[console] Only players", "[A] " + BALANCE + "10 ");
        // 2350 tokens make 36 stacks of 64 (2304) plus one stack of 46. The 36 stacks fill the
        // stub inventory, so the 46 must be dropped.
        assertContains(run("join A", "/tokens add A 2350", "A /tokens withdraw 2350"), "[world] dropped 46 NETHER_STAR");
    }

    @Test
    void adminsAddAndRemoveOnlyValidAmountsOfOnlinePlayers() throws Exception {
        String out = run("op O", "join A", "O /tokens add A 5", "O /tokens remove A 2", "A /tokens add A 5", "O /tokens add Z 1",
                "O /tokens add A x", "O /tokens remove A 0", "O /tokens add A 1 2", "O /tokens remove A 4", "A /tokens");
        // Adding 5 and removing 2 leaves 3, so the later removal of 4 must fail and leave 3.
        assertContains(out, "[O] §c§lDIGITAL TOKENS §r§7| Gave 5 Tokens to A", "| Removed 2 Tokens from A", "[A] §cYou do not have",
                "not online", "whole number", "[O] §cAmount must be positive.", "[O] §cUsage: /tokens add", "not have enough", "[A] " + BALANCE + "3 ");
    }

    @Test
    void unknownSubcommandGetsTheUsage() throws Exception {
        assertContains(run("A /tokens give"), "[A] §cUsage: /tokens [withdraw <amount>|add");
    }

    @Test
    void tabCompletesWhatTheSenderMayUse() throws Exception {
        // Whole output lines are compared. Names appear in the order players were first seen (Bob,
        // O, A), and A, without op, gets no names after add.
        assertEquals(List.of("[A] tab [withdraw]", "[O] tab [withdraw, add, remove]", "[O] tab [remove]", "[O] tab [Bob, O, A]", "[O] tab [Bob]", "[A] tab []"),
                run("join Bob", "op O", "tab A /tokens ", "tab O /tokens ", "tab O /tokens R", "tab O /tokens add ", "tab O /tokens remove b",
                        "tab A /tokens add ").lines().toList());
    }

    @Test
    void balancesSurviveARestartAndAddUp() throws Exception {
        // stop ends the first run so that onDisable runs. The second server over the same folder
        // must add the new kill to the first one, giving 2.
        run("kill A B", "stop");
        assertContains(run("kill A C", "A /tokens"), "[A] " + BALANCE + "2 ");
    }
}

/*
 * Runs org.bukkit.Bukkit's main as a child JVM in a fresh temporary folder, feeds it console lines
 * and checks the files and output it writes. start launches it, await polls a file for a match,
 * and kill destroys it after each test, so each test must call start first.
 */
package valtazo.mentions;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

// Drives the stand-in server in a new folder.
public class MentionsTest {

	private static final String DISABLED = "plugins/Mentions/disabled-mentions.yml";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Process server;
	private PrintWriter console;

	private void start(String... lines) throws IOException {
		// The shared class path lets the child load the plugin and plugin.yml; its output lands in
		// the file out for await to read.
		server = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "org.bukkit.Bukkit")
				.directory(folder.getRoot()).redirectOutput(new File(folder.getRoot(), "out")).start();
		// Autoflush sends each println at once; otherwise lines would wait in the buffer and the
		// awaits would time out.
		console = new PrintWriter(server.getOutputStream(), true);
		for (String line : lines)
			console.println(line);
	}

	// Polls the file for up to ten seconds for a match and returns it.
	private String await(String name, String regex) throws Exception {
		Path file = folder.getRoot().toPath().resolve(name);
		String text = "";
		// (?s) lets . cross newlines; 100 tries of 100 ms make the ten seconds, after which the
		// unmatched text is returned.
		for (int i = 0; i < 100 && !text.matches("(?s).*" + regex + ".*"); i++) {
			Thread.sleep(100);
			// A file not yet written reads as empty.
			text = Files.exists(file) ? new String(Files.readAllBytes(file)) : "";
		}
		return text;
	}

	@After
	public void kill() {
		server.destroy();
	}

	@Test
	public void firstStartWritesDefaultFilesAndStopSaves() throws Exception {
		start();
		assertEquals("notify-sound: BLOCK_ANVIL_PLACE\nauto-save-interval: 900\n", await("plugins/Mentions/config.yml", "900"));
		assertEquals("disabled-mentions: []\n", await(DISABLED, "]"));
		console.println("join bob mentions.disable\nbob: /mentions off\nstop");
		assertTrue(await(DISABLED, "- ").contains("- "));
	}

	@Test
	public void mentionedOnlinePlayersHearTheSound() throws Exception {
		start("join alice", "join bob", "join carol", "join al", "alice: hi @alice @dave @al @bob and @carol");
		assertEquals("[sound] bob hears BLOCK_ANVIL_PLACE on server\n[sound] carol hears BLOCK_ANVIL_PLACE on server\n", await("out", "carol.*\n"));
	}

	@Test
	public void commandTurnsMentionsOffAndOnOrIsRefused() throws Exception {
		start("join alice mentions.disable", "join bob", "join carol", "alice: /mentions off", "bob: @alice @carol");
		await("out", "carol");
		console.println("alice: /mentions on\nbob: @alice");
		await("out", "alice hears");
		console.println("bob: /mentions off\nalice: /mentions\nalice: /mentions maybe\n/mentions off");
		String usage = "\\[to alice].*Usage: /Mentions on\\|off\n.*\n";
		assertTrue(await("out", "console.*\n").matches(".*disabled.*\n.*carol.*\n.*enabled.*\n.*alice hears.*\n"
				+ "\\[to bob].*Permission Denied!\n.*\n" + usage + usage + "\\[console] /mentions on\\|off\n"));
	}

	@Test
	public void disabledPlayersAreSavedAndLoaded() throws Exception {
		// The sound name is written in lower case; the expected PLING output shows it is accepted.
		Files.writeString(folder.newFolder("plugins", "Mentions").toPath().resolve("config.yml"), "notify-sound: block_note_block_pling\nauto-save-interval: 10\n");
		start("join bob mentions.disable", "bob: /mentions off");
		assertTrue(await(DISABLED, "- ").contains("- "));
		console.println("stop");
		// Waits for exit so the saved file is complete before the second server starts in the same
		// folder.
		server.waitFor();
		start("join alice", "join bob", "join carol", "alice: @bob @carol");
		assertEquals("[sound] carol hears BLOCK_NOTE_BLOCK_PLING on server\n", await("out", "carol.*\n"));
	}
}

package com.wellalia;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the plug-in on the stand-in server in this process, the way the server loads it from
 * plugins/, and reads what the server prints.
 */
abstract class ServerTest {
    @TempDir
    File folder;
    StandInServer server;
    private int mark;

    StandInServer start() {
        return start("1.21.4", true);
    }

    StandInServer start(String version, boolean placeholderApi, File... morePlugins) {
        File[] plugins = Arrays.copyOf(morePlugins, morePlugins.length + 1);
        plugins[morePlugins.length] = new File("target/classes");
        server = new StandInServer(folder, version, placeholderApi);
        server.start(plugins);
        server.tick(1);
        return server;
    }

    @AfterEach
    void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    File scripts() {
        return new File(folder, "plugins/WellaLia/scripts");
    }

    void script(String file, String... lines) throws IOException {
        scripts().mkdirs();
        Files.write(new File(scripts(), file).toPath(), List.of(lines));
    }

    /** Writes /t as a script command of these lines, reloads and has Steve type it. */
    void runAsSteve(String... lines) throws IOException {
        String[] file = new String[lines.length + 1];
        file[0] = "command /t:";
        for (int i = 0; i < lines.length; i++) {
            file[i + 1] = "    " + lines[i];
        }
        script("t.fs", file);
        run("console fs reload", "Steve /t");
    }

    /** Runs console lines; out() then holds what they printed. */
    void run(String... lines) {
        mark = server.getOutput().size();
        for (String line : lines) {
            server.run(line);
        }
    }

    List<String> out() {
        List<String> all = server.getOutput();
        return all.subList(Math.min(mark, all.size()), all.size());
    }

    void assertShown(String... texts) {
        for (String text : texts) {
            assertTrue(out().stream().anyMatch(line -> line.contains(text)), "expected '" + text + "' in " + out());
        }
    }

    void assertNotShown(String text) {
        assertTrue(out().stream().noneMatch(line -> line.contains(text)), "did not expect '" + text + "' in " + out());
    }
}

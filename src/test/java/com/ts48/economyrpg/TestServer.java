package com.ts48.economyrpg;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import standin.ConsoleHost;

/** Starts the mod through the console host on a folder, and returns what typed lines print. */
class TestServer {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ConsoleHost host;

    TestServer(Path folder) throws Exception {
        MinecraftServer.setOutput(new PrintStream(out, true, StandardCharsets.UTF_8));
        host = new ConsoleHost(folder);
    }

    String run(String... lines) {
        out.reset();
        for (String line : lines) host.handle(line);
        return out.toString(StandardCharsets.UTF_8);
    }
}

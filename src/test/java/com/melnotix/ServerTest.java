package com.melnotix;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;

import standin.StandInServer;

/** Starts the stand-in server, which loads the plugin through manifest.json, and types lines into it. */
abstract class ServerTest {
    protected final List<String> printed = new ArrayList<>();
    protected StandInServer server;

    @BeforeEach
    void start() throws Exception {
        this.server = new StandInServer(this.printed::add);
    }

    /** What the player and the client received while these lines ran. */
    protected List<String> type(String... lines) throws Exception {
        List<String> out = new ArrayList<>();
        for (String line : lines) {
            out.addAll(this.server.type(line));
        }
        return out;
    }
}

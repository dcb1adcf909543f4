package com.rendavel.spoken;

import com.obvalia.network.ServerAddress;
import com.rendavel.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.rules.ExternalResource;

/**
 * The server stand-in for the tests on StartApplication, as a class rule: started before the
 * application, as the start command starts it, with a data folder of its own.
 */
public class StartServer extends ExternalResource {
    public File data;
    StubServer server;

    @Override
    protected void before() throws Exception {
        data = Files.createTempDirectory("start-data").toFile();
        server = StubServer.start(data, 0, false);
        System.setProperty(ServerAddress.PROPERTY, server.url());
    }

    @Override
    protected void after() {
        System.clearProperty(ServerAddress.PROPERTY);
        server.stop();
    }
}

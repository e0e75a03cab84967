package com.bralevio.v2;

import org.junit.After;
import org.junit.Before;

import stub.Backend;

// each test runs against a fresh backend stand-in, spider sources as spiders
public abstract class ServedApp {

    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppLauncher.serve("spider");
    }

    @After
    public void tearDown() {
        backend.stop();
    }
}

/*
 * Checks how SpiderLoader fetches, caches and initialises spider jars. loader loads a config with
 * one "csp_demo" source and the given init settings, then asks for a fresh SpiderLoader. The first
 * test serves a jar from a local HttpServer and counts the fetches. The second loads jars under
 * each init setting and reads what the Init classes were handed.
 */
package com.bralevio.v2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.blankj.utilcode.util.PathUtils;
import com.github.catvod.spider.Init;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.spider.SpiderLoader;
import source.SourceManager;

@RunWith(RobolectricTestRunner.class)
public class SpiderLoaderTest {

    /**
     * Polls every 20 ms for up to 250 tries, which is about 5 seconds. On timeout it returns
     * quietly and leaves the next assertion to fail.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) Thread.sleep(20);
    }

    static SpiderLoader loader(String trdInitType, String spiderInitVersion) {
        SourceManager.load("{\"spider\": {\"config\": \"" + AppLauncher.CATALOGUE + "\", \"trdInitType\": \"" + trdInitType
                + "\"}, \"sources\": [{\"key\": \"csp_demo\", \"sourceType\": \"spider\", \"spiderInitVersion\": \"" + spiderInitVersion + "\"}]}");
        SpiderLoader.instance = null;
        return SpiderLoader.getInstance();
    }

    @Test
    public void fetchesMissingOrStaleJarOnceAndLoadsIt() throws Exception {
        byte[] jar = "spider jar".getBytes();
        String md5 = "b45ad89dab89bbf7b72b117f4baf184e";
        AtomicInteger fetched = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/dl.jar", exchange -> {
            fetched.incrementAndGet();
            exchange.sendResponseHeaders(200, jar.length);
            exchange.getResponseBody().write(jar);
            exchange.close();
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/dl.jar";
        File file = new File(PathUtils.getInternalAppFilesPath() + "/module/dl.jar");
        SpiderLoader loader = loader("v3", "");

        // A missing file gives null at once. The loader shows up in loaders only after the
        // download ends, and a later call returns that same cached loader without fetching again.
        assertNull(loader.loadModule("csp_demo", "dl.jar", url, md5));
        await(() -> loader.loaders.containsKey("dl.jar"));
        assertArrayEquals(jar, Files.readAllBytes(file.toPath()));
        assertSame(loader.loaders.get("dl.jar"), loader.loadModule("csp_demo", "dl.jar", url, md5));

        loader.loaders.clear();
        // A file whose bytes don't match the given md5 is fetched again and overwritten, which
        // makes two fetches in all.
        Files.write(file.toPath(), "old jar".getBytes());
        assertNull(loader.loadModule("csp_demo", "dl.jar", url, md5));
        await(() -> loader.loaders.containsKey("dl.jar"));
        assertArrayEquals(jar, Files.readAllBytes(file.toPath()));
        assertEquals(2, fetched.get());

        loader.loaders.clear();
        file.delete();
        // None of these three calls fetches. An empty url gives null, and so does download turned
        // off. none.jar matches no server context, so that download fails without raising the
        // counter.
        assertNull(loader.loadModule("csp_demo", "dl.jar", "", md5));
        assertNull(loader.loadModuleFile("csp_demo", "dl.jar", url, md5, false));
        assertNull(loader.loadModule("csp_demo", "dl.jar", url.replace("dl.jar", "none.jar"), md5));
        // This log line is the only sign that the failed download has ended, so the server is
        // stopped only after it appears.
        await(() -> ShadowLog.getLogsForTag("TTT").stream().anyMatch(log -> log.msg.contains("download(1)")));
        server.stop(0);
        assertEquals(2, fetched.get());
        assertFalse(file.exists());
        assertFalse(loader.loaders.containsKey("dl.jar"));
    }

    @Test
    public void initialisesEachJarByItsVersion() throws Exception {
        AppLauncher.serve("spider").stop();
        // For "osp_demo", module.jar's Init receives the spider config, which is the catalogue
        // path, and a timeout of "30000".
        loader("v3", "").loadModule("osp_demo", "module.jar", "", "");
        assertEquals(AppLauncher.CATALOGUE, com.bralevio.trd.Init.config);
        assertEquals("30000", com.bralevio.trd.Init.timeout);

        File other = new File(PathUtils.getInternalAppFilesPath() + "/module/other.jar");
        other.getParentFile().mkdirs();
        Files.write(other.toPath(), "other jar".getBytes());
        Init init = Init.Loader.INSTANCE;
        // The source's spiderInitVersion "v3" wins over the config's "v2". The application and a
        // class loader are set on Loader.INSTANCE, and the static init(Context) is not called.
        loader("v2", "v3").loadModule("csp_demo", "other.jar", "", "");
        assertSame(IApplication.instance, init.context());
        assertNotNull(init.loader());
        assertNull(Init.initContext);

        // The fields are cleared between loads so each check sees only the latest init path. "v2"
        // sets the application but no loader.
        init.application = null;
        init.loader = null;
        loader("v2", "").loadModule("csp_demo", "other.jar", "", "");
        assertSame(IApplication.instance, init.context());
        assertNull(init.loader());
        assertNull(Init.initContext);

        init.application = null;
        // With neither setting, only the static init(Context) runs.
        loader("", "").loadModule("csp_demo", "other.jar", "", "");
        assertSame(IApplication.instance, Init.initContext);
        assertNull(init.context());
    }
}

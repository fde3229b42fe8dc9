/*
 * JUnit tests of BootStrap login, the one-time start of the scheduler, and the batched upload of
 * custom keys against a local StandInServer. Each test points Const's login and batch URLs at the
 * server and captures System.out. Afterwards the scheduler is shut down and every Const static the
 * tests touch is reset, because BootStrap's results are read from there and they outlive a test.
 * Callbacks are added to blocking queues that next() polls with a timeout, since upload results
 * come from the scheduler's thread.
 */
package com.melrorio.tq.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melrorio.tq.bean.DefinedKeyItem;
import com.melrorio.tq.core.Const;
import com.melrorio.tq.uploadDefinedKey.UploadDefinedKeyHandle;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.StandInServer;

public class BootStrapTest {
    /**
     * Kept so that the real stdout can be put back after each test replaces it.
     */
    private static final PrintStream STDOUT = System.out;
    private static StandInServer server;
    private static String base;

    private final BlockingQueue<String> inits = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> handled = new LinkedBlockingQueue<>();
    private final UploadDefinedKeyHandle handle = (status, message) -> handled.add(status + " " + message);
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(0);
        base = "http://localhost:" + server.port() + "/";
        // A one-second period, set before any test, so that scheduled uploads come well within the
        // 15 s waits below.
        BootStrapAbstract.TASK_SECOND = 1;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        // Const built these URLs from SERVER_URL when the class loaded, so they are overwritten
        // directly.
        Const.LOGIN_URL = base + "loginService";
        Const.DEFINEDKEY_BETCH_URL = base + "definedKeyBetchService";
        // Autoflush makes println output visible through out.toString() at once.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void reset() {
        System.setOut(STDOUT);
        if (Const.scheduler != null) {
            // shutdownNow stops the scheduler so that its uploads cannot reach the next test; the
            // flags, uid and queue are reset after it.
            Const.scheduler.shutdownNow();
        }
        Const.scheduler = null;
        Const.future = null;
        Const.isStartedScheduler = false;
        Const.isStarted = false;
        Const.uid = null;
        Const.client_switch = null;
        Const.debug = false;
        Const.uploadDefinedKeyItems = new ArrayList<>();
    }

    private BootStrap bootStrap(UploadDefinedKeyHandle handle) {
        // Each initSuccess call is recorded into inits as "status switch message".
        return new BootStrap("az_shuihu", "B12895", 206, "tester@sample.example", handle) {
            @Override
            protected void initSuccess(Boolean sdkStatus, String clientSwitch, String message) {
                inits.add(sdkStatus + " " + clientSwitch + " " + message);
            }
        };
    }

    private static DefinedKeyItem item(String key) {
        DefinedKeyItem item = new DefinedKeyItem();
        item.setKey(key);
        item.setValue(7L);
        item.setDate(1000L);
        return item;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks every 100 ms for up to 15 s, then asserts the condition.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private String next(BlockingQueue<String> queue) throws InterruptedException {
        // A null from the 15 s poll means no callback came.
        String value = queue.poll(15, TimeUnit.SECONDS);
        assertTrue("no callback", value != null);
        return value;
    }

    @Test
    public void loginKeepsUidAndSwitchAndStartsTheSchedulerOnce() throws Exception {
        bootStrap(handle).run();
        // Success gives status true, client switch "on" and the success message, and it stores the
        // uid and starts the scheduler.
        assertEquals("true on successed !", next(inits));
        assertTrue(Const.uid != null && Const.isStartedScheduler);
        ScheduledExecutorService scheduler = Const.scheduler;

        // No context matches /missing, so login gets a 404, yet a second run still reports success
        // and keeps the same scheduler object.
        Const.LOGIN_URL = base + "missing";
        bootStrap(handle).run();
        assertEquals("true on successed !", next(inits));
        assertSame(scheduler, Const.scheduler);
    }

    @Test
    public void failedLoginNotifiesAndTheListenerRetries() throws Exception {
        // Binding a ServerSocket and then closing it gives a port where nothing listens, so the
        // login attempt fails with ConnectException.
        try (ServerSocket closed = new ServerSocket(0)) {
            Const.LOGIN_URL = "http://localhost:" + closed.getLocalPort() + "/loginService";
        }
        BootStrap bs = bootStrap(handle);
        bs.addObserver(bs.new BootStrapListener());
        List<Object> notified = new ArrayList<>();
        // This observer counts failure notices and restores the working login URL, so that the
        // listener's retry can succeed.
        bs.addObserver((o, arg) -> {
            notified.add(o);
            Const.LOGIN_URL = base + "loginService";
        });
        bs.run();
        // Expects one notice, a false initSuccess carrying the connection error, and then the
        // retry reaching a started scheduler with a uid.
        assertEquals(1, notified.size());
        assertTrue(next(inits).startsWith("false null java.net.ConnectException"));
        waitFor(() -> Const.isStartedScheduler);
        assertTrue(Const.uid != null);
    }

    @Test
    public void emptyLoginReplyFailsWithoutRetry() throws Exception {
        // The 404 reply gives no body, which is expected to report false, no switch and an empty
        // message, and to notify no observer, so there is no retry.
        Const.LOGIN_URL = base + "missing";
        BootStrap bs = bootStrap(handle);
        List<Object> notified = new ArrayList<>();
        bs.addObserver((o, arg) -> notified.add(o));
        bs.run();
        assertEquals("false null ", next(inits));
        assertTrue(notified.isEmpty() && !Const.isStarted);
    }

    @Test
    public void schedulerUploadsTheQueueInOneBatchToTheHandle() throws Exception {
        BootStrap bs = bootStrap(handle);
        // Both queued items are expected to go out in one batch once run() logs in and the
        // scheduler fires; the message lists both, and the queue ends empty.
        bs.addUploadDefinedKey(item("a"));
        bs.addUploadDefinedKey(item("b"));
        bs.run();
        String result = next(handled);
        assertTrue(result, result.startsWith("true 数据上传成功 upload successed !"));
        assertTrue(result, result.contains("key=a") && result.contains("key=b"));
        assertTrue(Const.uploadDefinedKeyItems.isEmpty());
    }

    @Test
    public void failedBatchGoesBackAndUnloggedUploadsFail() throws Exception {
        BootStrap bs = bootStrap(handle);
        // Marks the SDK as logged in without calling run(), so the upload is driven by hand with
        // no scheduler.
        Const.isStarted = true;
        Const.uid = 1L; // never given out by the server: hret 1
        bs.addUploadDefinedKey(item("a"));
        bs.schedulerUploadDefinedKey();
        // An hret 1 reply is expected to report false with an empty message and to put the item
        // back in the queue.
        assertEquals("false ", next(handled));
        assertEquals(1, Const.uploadDefinedKeyItems.size());

        Const.uid = null;
        bs.schedulerUploadDefinedKey();
        // A null uid fails before anything is sent and leaves the queue as it was.
        assertEquals("false uid can't is null !", next(handled));
        assertEquals(1, Const.uploadDefinedKeyItems.size());

        Const.isStarted = false;
        bs.addUploadDefinedKey(item("b"));
        bs.schedulerUploadDefinedKey();
        // With isStarted false, the upload fails as not logged in.
        assertEquals("false login failed !", next(handled));
    }

    @Test
    public void uploadWithoutHandleIsLoggedAndAFailedBatchDropped() throws Exception {
        // With no handle, a successful upload shows only in the debug output on stdout, which
        // waitFor reads.
        BootStrap bs = bootStrap(null);
        bs.setDebug(true);
        bs.addUploadDefinedKey(item("a"));
        bs.run();
        waitFor(() -> out.toString().contains("upload successed ![DefinedKeyItem [key=a"));

        // With the scheduler stopped and no handle, a failed batch is expected to be dropped
        // rather than queued again.
        Const.scheduler.shutdownNow();
        Const.uid = 1L;
        bs.addUploadDefinedKey(item("b"));
        bs.schedulerUploadDefinedKey();
        assertTrue(Const.uploadDefinedKeyItems.isEmpty());
    }

    @Test
    public void setDebugSwitchesInfoOutput() {
        BootStrap bs = bootStrap(handle);
        // setDebug switches LogUtil.info output: nothing is printed while it is off, and once it
        // is on, adding an item prints a line.
        bs.setDebug(false);
        bs.addUploadDefinedKey(item("a"));
        assertEquals("", out.toString());
        bs.setDebug(true);
        bs.addUploadDefinedKey(item("b"));
        assertTrue(out.toString().contains("现在还有 1 个"));
    }

    @Test
    public void demoLogsInAndReportsItsUploads() throws Exception {
        // main() is expected to run until interrupted, so the loop keeps interrupting the thread
        // and joining for 100 ms until it has ended.
        Thread demo = new Thread(() -> BootStrap.main(new String[0]));
        demo.start();
        waitFor(() -> out.toString().contains("数据上传回调 ...true 数据上传成功"));
        while (demo.isAlive()) {
            demo.interrupt();
            demo.join(100);
        }
        // No upload callback during the demo reported a failure.
        assertFalse(out.toString().contains("数据上传回调 ...false"));
    }
}

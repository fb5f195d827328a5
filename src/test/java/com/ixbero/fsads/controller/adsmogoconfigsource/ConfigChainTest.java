/*
 * Links RAM, device-store and service config sources through nextSource and checks where the
 * resulting config lands: in the view's FsadsConfigCenter list, in the static configCache, and on
 * the device. An AdConfigServer started for each test supplies the service answer. Static state is
 * shared across tests, so setUp clears configCache and sets splashTimerActive before each one. The
 * cache key the tests use is "app11CN", which matches app "app1", ad type 1 and country "CN"
 * joined together.
 */
package com.ixbero.fsads.controller.adsmogoconfigsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixbero.fsads.adp.ConfigDataLoader;
import com.ixbero.fsads.controller.adsmogoconfigsource.fastsource.FastRamConfigSource;
import com.ixbero.fsads.controller.adsmogoconfigsource.fastsource.FastRomConfigSource;
import com.ixbero.fsads.controller.adsmogoconfigsource.fastsource.FastServiceConfigSource;
import com.ixbero.fsads.controller.adsmogoconfigsource.normalsource.NormalRamConfigSource;
import com.ixbero.fsads.controller.adsmogoconfigsource.normalsource.NormalRomConfigSource;
import com.ixbero.fsads.controller.adsmogoconfigsource.normalsource.NormalServiceConfigSource;
import com.ixbero.fsads.itl.FsadsConfigInterface;
import com.ixbero.fsads.util.FsadsUtil;
import com.ixbero.fsads.util.TaskScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;

import adservice.AdConfigServer;

/** The fast and normal config chains: RAM, config stored on the device, then the ad service. */
@RunWith(RobolectricTestRunner.class)
public class ConfigChainTest {

    /** The SDK's caller, the view that shows the ads. */
    private static final class AdView implements FsadsConfigInterface {
        final FsadsConfigCenter center;
        /**
         * Used as the context for saving and loading device config, and held strongly here so the
         * weak references handed out stay valid during the test.
         */
        final Activity activity = Robolectric.setupActivity(Activity.class);
        final TaskScheduler scheduler = new TaskScheduler();

        AdView(int adType, String serviceUrl) {
            center = new FsadsConfigCenter("app1", adType, "CN");
            center.setServiceUrl(serviceUrl);
        }

        public FsadsConfigCenter getFsadsConfigCenter() {
            return center;
        }

        public WeakReference<Activity> getActivityReference() {
            return new WeakReference<>(activity);
        }

        public TaskScheduler getScheduler() {
            return scheduler;
        }
    }

    private AdConfigServer service;

    @Before
    public void setUp() throws Exception {
        // Without this, a config cached by one test would count as a RAM hit in the next.
        FsadsConfigCenter.configCache.clear();
        // The splash test expects this flag to still be true right after the refresh and to drop
        // to false about one second later.
        FsadsUtil.splashTimerActive = true;
        service = new AdConfigServer();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    private static ConfigSourceBase chain(ConfigSourceBase... sources) {
        // Each source points to the one after it; the last keeps whatever nextSource it was built
        // with. The head is returned.
        for (int i = 0; i + 1 < sources.length; i++) {
            sources[i].nextSource = sources[i + 1];
        }
        return sources[0];
    }

    private static ConfigSourceBase fast(AdView view) {
        return chain(new FastRamConfigSource(view), new FastRomConfigSource(view), new FastServiceConfigSource(view));
    }

    private static void storeOnDevice(AdView view, String timestamp) {
        // Saved under the same app, ad type (as a string) and country that the sources look up;
        // only extra.timestamp is set, so tests can tell this config apart from the service's.
        ConfigDataLoader.saveConfig(view.activity, "app1", view.center.getAdType() + "", "CN",
                "{\"extra\":{\"timestamp\":\"" + timestamp + "\"}}");
    }

    private static String inUse(AdView view) {
        // When the list holds two entries, the tests treat false as the config in use and true as
        // the queued one.
        return view.center.adsMogoConfigDataList.getConfigData(false).getExtra().timestamp;
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 250 times 20 ms and then asserts, so a timeout fails as an assertion
        // rather than hanging.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aRamHitCutsTheFastChain() throws Exception {
        AdView view = new AdView(1, service.getUrl());
        FsadsConfigData cached = new FsadsConfigData("{\"extra\":{\"timestamp\":\"7\"}}");
        // A cached config under the view's key is a RAM hit: the same object is published, and the
        // RAM source's nextSource becomes null, so the other sources are not consulted.
        FsadsConfigCenter.configCache.put("app11CN", cached);
        ConfigSourceBase ram = fast(view);
        ram.refreshConfig();
        assertSame(cached, view.center.adsMogoConfigDataList.getConfigData(false));
        assertNull(ram.nextSource);
    }

    @Test
    public void aStoredConfigIsPublishedThenTheServiceReplacesIt() throws Exception {
        AdView view = new AdView(1, service.getUrl());
        storeOnDevice(view, "1");
        // The stored "1" is loaded, flagged as loaded from the device and cached first; the
        // service answer arrives later and replaces it, leaving a single entry that is the cached
        // object.
        fast(view).refreshConfig();
        assertTrue(FsadsUtil.romConfigLoaded);
        assertEquals("1", FsadsConfigCenter.configCache.get("app11CN").getExtra().timestamp);
        await(() -> !"1".equals(inUse(view)));
        assertEquals(1, view.center.adsMogoConfigDataList.size());
        assertSame(view.center.adsMogoConfigDataList.getConfigData(false), FsadsConfigCenter.configCache.get("app11CN"));
    }

    @Test
    public void splashServiceDataOnlyUpdatesWithinTheOneSecondWindow() throws Exception {
        AdView view = new AdView(32, service.getUrl());
        storeOnDevice(view, "1");
        ConfigSourceBase ram = fast(view);
        // Taken before the refresh, since the test treats the RAM source's link as something that
        // may be cut.
        ConfigSourceBase serviceSource = ram.nextSource.nextSource;
        ram.refreshConfig();
        // With ad type 32, the service answer is queued as a second entry while the stored "1"
        // stays in use.
        await(() -> view.center.adsMogoConfigDataList.size() == 2);
        assertTrue(FsadsUtil.splashTimerActive);
        assertEquals("1", inUse(view));
        String fresh = view.center.adsMogoConfigDataList.getConfigData(true).getExtra().timestamp;
        assertFalse("1".equals(fresh));

        // After 1.1 s the flag is off; refreshing only the service source then leaves a single
        // entry holding the service's timestamp instead of the reset "1".
        Thread.sleep(1100);
        assertFalse(FsadsUtil.splashTimerActive);
        view.center.adsMogoConfigDataList.setConfigData(new FsadsConfigData("{\"extra\":{\"timestamp\":\"1\"}}"));
        serviceSource.refreshConfig();
        assertEquals(1, view.center.adsMogoConfigDataList.size());
        assertEquals(fresh, inUse(view));
    }

    @Test
    public void aServiceAnswerLandsInRamAndOnTheDevice() {
        AdView view = new AdView(1, service.getUrl());
        // Nothing is stored, so the device source misses. No wait is needed: the service answer is
        // already in use, cached and saved to the device when refreshConfig returns.
        fast(view).refreshConfig();
        assertFalse(FsadsUtil.romConfigLoaded);
        String timestamp = FsadsConfigCenter.configCache.get("app11CN").getExtra().timestamp;
        assertEquals(timestamp, inUse(view));
        assertEquals(timestamp, ConfigDataLoader.loadConfig(view.activity, "app1", "1", "CN").getExtra().timestamp);
    }

    @Test
    public void theNormalChainKeepsTheStoredConfigAndQueuesTheServiceOne() throws Exception {
        AdView view = new AdView(1, service.getUrl());
        storeOnDevice(view, "1");
        // Unlike the fast chain, the normal chain keeps the stored "1" in use and queues the
        // service answer as a second entry, which is also what ends up cached.
        ConfigSourceBase ram = chain(new NormalRamConfigSource(view), new NormalRomConfigSource(view),
                new NormalServiceConfigSource(view));
        ram.refreshConfig();
        assertEquals("1", inUse(view));
        assertEquals(2, view.center.adsMogoConfigDataList.size());
        String fresh = view.center.adsMogoConfigDataList.getConfigData(true).getExtra().timestamp;
        assertFalse("1".equals(fresh));
        assertEquals(fresh, FsadsConfigCenter.configCache.get("app11CN").getExtra().timestamp);

        // After the list is replaced with an empty config, a refresh is served from the cache, and
        // the normal RAM source keeps its link to the device source.
        view.center.adsMogoConfigDataList.setConfigData(new FsadsConfigData("{}"));
        ram.refreshConfig();
        assertEquals(fresh, inUse(view));
        assertSame(ram.nextSource.getClass(), NormalRomConfigSource.class);
    }
}

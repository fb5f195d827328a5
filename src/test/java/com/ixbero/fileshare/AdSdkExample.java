package com.ixbero.fileshare;

import android.app.Activity;

import com.ixbero.fsads.controller.adsmogoconfigsource.ConfigSourceBase;
import com.ixbero.fsads.controller.adsmogoconfigsource.FsadsConfigCenter;
import com.ixbero.fsads.controller.adsmogoconfigsource.fastsource.FastRamConfigSource;
import com.ixbero.fsads.controller.adsmogoconfigsource.fastsource.FastRomConfigSource;
import com.ixbero.fsads.controller.adsmogoconfigsource.fastsource.FastServiceConfigSource;
import com.ixbero.fsads.itl.FsadsConfigInterface;
import com.ixbero.fsads.util.TaskScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;

import adservice.AdConfigServer;

/**
 * Uses the ad SDK part as a host app that shows ads does (README: `mvn -q test -Dtest=AdSdkExample`):
 * its activity implements FsadsConfigInterface, and the fast chain RAM, device, ad service gets
 * config from the ad-service stand-in on 127.0.0.1. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkExample implements FsadsConfigInterface {

    /**
     * Stored configs for this center are keyed "app11CN".
     */
    private final FsadsConfigCenter center = new FsadsConfigCenter("app1", 1, "CN");
    private final TaskScheduler scheduler = new TaskScheduler();
    private Activity activity;

    public FsadsConfigCenter getFsadsConfigCenter() {
        return center;
    }

    public WeakReference<Activity> getActivityReference() {
        // Wraps the current activity on each call; before run sets it, get() returns null.
        return new WeakReference<>(activity);
    }

    public TaskScheduler getScheduler() {
        return scheduler;
    }

    @Test
    public void run() throws Exception {
        activity = Robolectric.setupActivity(Activity.class);
        AdConfigServer service = new AdConfigServer();
        // Must come before the first refresh, or the fetcher returns null without a request.
        center.setServiceUrl(service.getUrl());
        ConfigSourceBase ram = new FastRamConfigSource(this);
        // Chain order: RAM, then stored on device, then the ad service.
        ram.nextSource = new FastRomConfigSource(this);
        ram.nextSource.nextSource = new FastServiceConfigSource(this);

        ram.refreshConfig();
        System.out.println("config from the ad service, timestamp "
                + center.adsMogoConfigDataList.getConfigData(false).getExtra().timestamp);
        ram.refreshConfig();
        // a RAM hit cuts the chain
        System.out.println(ram.nextSource == null ? "second refresh: the RAM cache answered, timestamp "
                + center.adsMogoConfigDataList.getConfigData(false).getExtra().timestamp
                : "second refresh: the RAM cache missed");
        service.stop();
    }
}

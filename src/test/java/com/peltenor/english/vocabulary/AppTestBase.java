package com.peltenor.english.vocabulary;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.peltenor.english.vocabulary.adapter.LessonDataSource;
import com.peltenor.english.vocabulary.service.VocabularyNotificationService;

import contentserver.ContentServer;
import contentserver.Route;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Starts the content-server stand-in for each test and sends the app's connections to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ContentServer server;
    protected MyApp app;

    @Before
    public void startServer() {
        server = ContentServer.start();
        app = (MyApp) RuntimeEnvironment.getApplication();
        Route.ion(app, server.port());
        Route.picasso(app, server.port());
    }

    @After
    public void stopServer() {
        // Runs what the test left posted, e.g. ButterKnife re-enabling its (static) click debouncer.
        idle();
        Route.ionOff(app);
        server.stop();
    }

    /** Idles the main looper (Ion and Picasso answer there) until done or 15 s. */
    protected static void waitUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected LessonDataSource datasource() {
        LessonDataSource datasource = new LessonDataSource(app);
        datasource.createDatabase();
        datasource.open();
        return datasource;
    }

    /** Syncs the server's words as the app does: through the notification service's timer. */
    protected VocabularyNotificationService syncWords() {
        markServiceRunning();
        ServiceController<VocabularyNotificationService> service =
                Robolectric.buildService(VocabularyNotificationService.class).create();
        LessonDataSource datasource = datasource();
        // Now and then a request is lost on its way under Robolectric (about one run in ten);
        // the app's timer would sync again minutes later, so a start command tries again now.
        for (int attempt = 0; attempt < 3 && !datasource.getMaxDate().equals("2026-02-18 20:00:00"); attempt++) {
            service.startCommand(0, 1);
            waitUntil(() -> datasource.getMaxDate().equals("2026-02-18 20:00:00"));
        }
        return service.get();
    }

    /** Robolectric lists no started service as running; Android does, and Ion checks it. */
    protected void markServiceRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, VocabularyNotificationService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
    }

    /** Opens a category as the main screen's tile does. */
    protected ActivityController<ListVocabulariesActivity> openCategory(long catId, String title) {
        Intent intent = new Intent(app, ListVocabulariesActivity.class);
        intent.putExtra("catId", catId);
        intent.putExtra("catTitle", title);
        ActivityController<ListVocabulariesActivity> controller =
                Robolectric.buildActivity(ListVocabulariesActivity.class, intent).setup();
        idle();
        return controller;
    }
}

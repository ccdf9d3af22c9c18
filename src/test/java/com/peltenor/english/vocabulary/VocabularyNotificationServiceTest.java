/*
 * Robolectric tests of VocabularyNotificationService. Syncing must update word rows while keeping
 * each word's like and note, add categories, and download a picture for each published word only.
 * A notification is built from the last category saved in "catId" and opens VocDetailActivity.
 * With no word to ask, the service syncs instead of notifying and moves its private delay_min up
 * or down. Tests poll with waitUntil where a result arrives later, and delay() reads delay_min
 * through reflection.
 */
package com.peltenor.english.vocabulary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.peltenor.english.vocabulary.adapter.LessonDataSource;
import com.peltenor.english.vocabulary.entities.PicVocCatVocDao;
import com.peltenor.english.vocabulary.entities.PicVocVoc;
import com.peltenor.english.vocabulary.entities.PicVocVocDao;
import com.peltenor.english.vocabulary.helper.TrungstormsixHelper;
import com.peltenor.english.vocabulary.model.Voc;
import com.peltenor.english.vocabulary.service.VocabularyNotificationService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

public class VocabularyNotificationServiceTest extends AppTestBase {

    private static int delay(VocabularyNotificationService service) {
        try {
            // delay_min is private, so reflection is needed to read it. Any lookup or access
            // failure is turned into an AssertionError so the test fails.
            java.lang.reflect.Field f = VocabularyNotificationService.class.getDeclaredField("delay_min");
            f.setAccessible(true);
            return f.getInt(service);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static List<String> words(List<Voc> vocs) {
        List<String> words = new ArrayList<>();
        for (Voc v : vocs) {
            words.add(v.getEn());
        }
        return words;
    }

    @Test
    public void timerSyncsNewerWordsKeepsLikeAndNoteAndDownloadsPublishedPictures() {
        LessonDataSource ds = datasource();
        // Cat is stored first with an old meaning, then liked and given a note. The sync must
        // replace the meaning but keep the like and the note.
        ds.updateVoc(1, "new/cat.png", "cat", "old", "", 1, "2026-01-01 00:00:00", "", "noun", "", 19);
        ds.updateLike(1, true);
        PicVocVocDao dao = app.getDaoSession().getPicVocVocDao();
        PicVocVoc cat = dao.load(1L);
        cat.setNote("my note");
        dao.update(cat);

        syncWords();
        // Clearing the DAO session drops cached entities, so the next load reads the row the sync
        // actually wrote.
        app.getDaoSession().clear();
        cat = dao.load(1L);
        assertEquals("a small furry animal kept as a pet", cat.getEn_us_mean());
        assertEquals(1, (int) cat.getLike());
        assertEquals("my note", cat.getNote());
        // Exactly one category link must exist for cat after the sync, with no duplicate row.
        assertEquals(1, app.getDaoSession().getPicVocCatVocDao().queryBuilder()
                .where(PicVocCatVocDao.Properties.Voc_id.eq(1)).count());
        assertEquals(List.of("cat", "dog", "horse", "rabbit"), words(ds.getAllVocsByCat(19)));
        assertEquals("Jobs", app.getDaoSession().getPicVocCatDao().load(21L).getTitle());

        List<Voc> all = new ArrayList<>();
        // Each row of the cursor is turned into a Voc, and the cursor is closed once the rows are
        // read.
        Cursor c = ds.getWords(new String[]{""});
        while (c.moveToNext()) {
            all.add(ds.cursorToVoc(c));
        }
        c.close();
        assertEquals(16, all.size());
        String dir = TrungstormsixHelper.getFileDir(app) + "/images/";
        // This waits until every word in state 1 has its picture file on disk. The file name is
        // the image path with "new/" removed, placed under images/.
        waitUntil(() -> all.stream().allMatch(v -> v.getState() != 1
                || new File(dir + v.getImage().replace("new/", "")).exists()));
        for (Voc v : all) {
            // A picture must exist exactly when the state is 1. The word is given as the failure
            // message.
            assertEquals(v.getEn(), v.getState() == 1, new File(dir + v.getImage().replace("new/", "")).exists());
        }
    }

    @Test
    public void notificationAsksLastCategoryWordAndOpensIt() {
        VocabularyNotificationService service = syncWords();
        // A catId of 0 falls back to category 19, and 21 is Jobs.
        for (long catId : new long[]{0, 21}) {
            new TrungstormsixHelper(app).setLongPref("catId", catId);
            service.openNotification();
            assertEquals(1, notifications().size());
            Notification n = notifications().getNotification(1);
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            List<Voc> vocs = datasource().getAllVocsByCat(catId == 0 ? 19 : catId);
            // The intent's "position" indexes the category's word list, so position 2 in category
            // 19 would be horse.
            Voc voc = vocs.get(open.getIntExtra("position", -1));
            assertEquals("Remember '" + voc.getEn() + "' mean?",
                    n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(VocDetailActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(String.valueOf(voc.getId()), open.getStringExtra("id"));
            assertEquals(voc.getEn(), open.getStringExtra("word"));
            assertEquals(catId == 0 ? 19 : catId, open.getLongExtra("cat_id", -1));
            assertTrue(open.getBooleanExtra("notification", false));

            // Opening the intent for real must show the asked word as the screen title.
            VocDetailActivity detail = Robolectric.buildActivity(VocDetailActivity.class, open).setup().get();
            assertEquals(voc.getEn(), detail.getTitle().toString());
        }
    }

    @Test
    public void serviceStartedTwiceThenDestroyedSyncsNoMore() {
        markServiceRunning();
        // The service is created, started twice and then destroyed before its timer fires.
        Robolectric.buildService(VocabularyNotificationService.class).create()
                .startCommand(0, 1).startCommand(0, 2).destroy();
        // The timer's first sync would come after 1 s.
        long end = System.currentTimeMillis() + 3000;
        waitUntil(() -> System.currentTimeMillis() > end);
        // No sync ran, so no date has been stored.
        assertEquals("", datasource().getMaxDate());
    }

    @Test
    public void noWordOfCategorySyncsInsteadOfNotifying() {
        markServiceRunning();
        VocabularyNotificationService service = Robolectric.buildService(VocabularyNotificationService.class)
                .create().get();
        // With no words in the database, there is nothing to ask, so the service syncs instead.
        service.openNotification();
        waitUntil(() -> datasource().getMaxDate().equals("2026-02-18 20:00:00"));
        assertEquals("2026-02-18 20:00:00", datasource().getMaxDate());
        assertEquals(0, notifications().size());
        // A sync that brought words shortens the delay (5 minutes at start).
        assertEquals(4, delay(service));

        // Favorites opened last, nothing liked: a sync that brings nothing lengthens the delay.
        new TrungstormsixHelper(app).setLongPref("catId", 1000L);
        service.openNotification();
        // The sync brings nothing new, so the delay rises from 4 to 6 minutes.
        waitUntil(() -> delay(service) == 6);
        assertEquals(6, delay(service));
        assertEquals(0, notifications().size());
    }
}

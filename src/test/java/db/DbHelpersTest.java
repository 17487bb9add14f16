/*
 * Checks the category and draft SQLite helpers against Robolectric's application context. Each
 * test runs a sequence of inserts, updates, lookups and deletes, then asserts row counts and
 * fields.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void categoryTableInsertsUpdatesByNameQueriesAndDeletes() {
        ClassificationHelper helper = new ClassificationHelper(context);
        // Starts from an empty table so the counts below are exact.
        helper.deleteAllClass();
        helper.intsertCalss("分类", 0, -1);
        helper.intsertCalss("推荐", 1, 0);
        helper.intsertCalss("专题", 2, 1);
        // Inserting an existing name updates that row instead of adding one, so three rows remain
        // and "推荐" now carries classify 5.
        helper.intsertCalss("推荐", 5, 0);

        List<Classification> rows = helper.queryList();
        assertEquals(3, rows.size());
        assertEquals(1, helper.searchClass("推荐"));
        assertEquals("推荐", helper.searchClassfy("5"));
        // No row has classify 1 any more, and a miss gives "" rather than null.
        assertEquals("", helper.searchClassfy("1"));

        helper.deleteClass("专题");
        // searchClass gives 0 for a name with no row.
        assertEquals(0, helper.searchClass("专题"));
        assertEquals(2, helper.queryList().size());
        helper.deleteClass("专题"); // a name with no row deletes nothing
        assertEquals(2, helper.queryList().size());
    }

    @Test
    public void draftTableInsertsUpdatesFindsAndDeletesByTime() {
        PushCacheHelper helper = new PushCacheHelper(context);
        helper.intsertPush("u1", "标题", "<p>a</p>", "3", "美食", 1000L);
        helper.intsertPush("u2", "其他", "<p>b</p>", "4", "旅游", 2000L);
        // Drafts are matched by their time, so this rewrites the 1000 draft's title, content and
        // category.
        helper.UpdatePush("u1", "新标题", "<p>c</p>", "5", "生活", 1000L);

        PushCache draft = helper.searchPushs(1000L);
        assertEquals("新标题", draft.getTitle());
        assertEquals("<p>c</p>", draft.getContent());
        assertEquals("5", draft.getClassify_id());
        assertEquals("生活", draft.getClassify_name());
        assertEquals(1, helper.searchAllPush("u1").size());

        helper.deletePush(1000L);
        // A time with no draft gives null.
        assertNull(helper.searchPushs(1000L));
        assertTrue(helper.searchAllPush("u1").isEmpty());
        assertEquals(1, helper.searchAllPush("u2").size());
    }
}

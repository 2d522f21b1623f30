/*
 * Starts each word, album and tag screen as user 1 and reads its BaseQuickAdapter data after the
 * first page loads. It compares the rows' names, or just their count, with the server's seed data.
 * The second test adds ten words through SubPresenter and counts their showData callbacks. It then
 * checks that the week-hot list shows 20 rows and reaches 22 when scrolled to its end.
 */
package me.quavitor.act.www.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.model.TagBean;
import me.quavitor.act.www.model.WordAlbum;
import me.quavitor.act.www.model.WordBean;
import me.quavitor.act.www.mvp.sub.SubPresenter;
import me.quavitor.act.www.mvp.sub.SubView;
import me.quavitor.act.www.ui.user.FavWordActivity;
import me.quavitor.act.www.ui.user.HotAuthorActivity;
import me.quavitor.act.www.ui.user.ReadWordActivity;
import me.quavitor.act.www.ui.user.UserTagActivity;
import me.quavitor.act.www.ui.user.UserTagWordActivity;
import me.quavitor.act.www.ui.word.HotWordAlbumActivity;
import me.quavitor.act.www.ui.word.WeekHotWordActivity;

/** The word and album lists, each from the server's seed state (user 1 logged in). */
@RunWith(RobolectricTestRunner.class)
public class WordListsTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.loginAs(1);
    }

    @Test
    public void everyListShowsTheServersRows() {
        // The week-hot list holds the 12 seeded words.
        assertEquals(12, rows(WeekHotWordActivity.class, null).size());
        assertEquals("[我的摘抄, 山水之间, 唐诗选读, 关于爱]", names(rows(HotWordAlbumActivity.class, null)));
        // With type 2, UserTagActivity lists the same four names as HotAuthorActivity.
        assertEquals("[李白, 杜甫, 苏轼, 王维]", names(rows(UserTagActivity.class, intent(UserTagActivity.class).putExtra("type", 2))));
        assertEquals("[李白, 杜甫, 苏轼, 王维]", names(rows(HotAuthorActivity.class, null)));

        // The tag is built by hand with id 5 and passed as an extra together with uid 1.
        TagBean nature = new TagBean();
        nature.id = 5;
        nature.name = "自然";
        assertEquals("[雨停了，屋檐还在替天空说着没说完的话。, 明月松间照，清泉石上流。]", names(rows(UserTagWordActivity.class,
                intent(UserTagWordActivity.class).putExtra("tagBean", nature).putExtra("uid", 1))));
        // Without extras it opens on the signed-in user's words under tag 0.
        assertFalse(TestSupport.start(UserTagWordActivity.class, null).isFinishing());
        // Without extras, FavWordActivity shows the logged-in user's two favourite words.
        assertEquals("[喜欢一个人，是在人群里一眼就能认出他的背影。, 但愿人长久，千里共婵娟。]", names(rows(FavWordActivity.class, null)));
        // With userid 1, type -1 and a title, the screen shows a different pair of words than
        // without extras.
        assertEquals("[雨停了，屋檐还在替天空说着没说完的话。, 晚风把白天的喧闹吹散，只留下路灯和我慢慢回家。]", names(rows(FavWordActivity.class,
                intent(FavWordActivity.class).putExtra("userid", 1).putExtra("type", -1).putExtra("title", "test的原创句子"))));
        assertEquals("[人生如逆旅，我亦是行人。, 床前明月光，疑是地上霜。举头望明月，低头思故乡。]", names(rows(ReadWordActivity.class, null)));
    }

    @Test
    public void aListPagesOnWhenScrolledToItsEnd() {
        // Ten more words (22 in all) make the week-hot list two pages long.
        final int[] added = {0};
        // Only showData counts; the counter is an array slot because the anonymous class can't
        // assign a local variable.
        SubPresenter publisher = new SubPresenter(new SubView() {
            @Override
            public void showData(WordBean t) {
                added[0]++;
            }

            @Override
            public void showFailData(WordBean t, String msg) {
            }

            @Override
            public void showWordBean(WordBean t) {
            }

            @Override
            public void showLoading(String msg) {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void getDataFail(String msg) {
            }
        });
        for (int i = 0; i < 10; i++) {
            WordBean word = new WordBean();
            word.content = "第" + i + "句";
            // addWord answers later, so the loop only starts the ten requests.
            publisher.addWord(word);
        }
        // Waiting for ten showData calls makes sure all ten words exist before the list is opened.
        TestSupport.waitFor(() -> added[0] == 10);

        Activity hot = TestSupport.start(WeekHotWordActivity.class, null);
        RecyclerView list = (RecyclerView) hot.findViewById(R.id.recyclerview);
        // getData returns the adapter's own list, so later waits see it grow.
        final List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // The first page holds 20 of the 22 words.
        TestSupport.waitFor(() -> rows.size() == 20);
        // Scrolling to the last item starts loading the next page, which brings the last 2 words.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.waitFor(() -> rows.size() == 22);
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Starts the screen and waits for its first page. */
    private static List<?> rows(Class<? extends Activity> type, Intent intent) {
        Activity activity = TestSupport.start(type, intent);
        final BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>)
                ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter();
        // A non-empty list marks the first page; the 200 ms settle lets any further updates land
        // before the list is returned.
        TestSupport.waitFor(() -> adapter.getData().size() > 0);
        TestSupport.settle(200);
        return adapter.getData();
    }

    private static String names(List<?> rows) {
        List<String> names = new ArrayList<>();
        for (Object o : rows) {
            // WordBean gives its content and WordAlbum its name; any other row must be a TagBean,
            // or the cast throws.
            names.add(o instanceof WordBean ? ((WordBean) o).content
                    : o instanceof WordAlbum ? ((WordAlbum) o).name : ((TagBean) o).name);
        }
        return names.toString();
    }
}

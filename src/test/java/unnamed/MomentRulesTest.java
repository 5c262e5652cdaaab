/*
 * Robolectric tests check the moment rules through the app's own request helpers against
 * TestServer, and the article editor's blocks through EditDocumentLayout. The helpers post, detail
 * and call each wrap one asynchronous request: they collect its answer in a local list and poll
 * TestServer.waitUntil until exactly one entry arrives. The tests depend on the order of calls:
 * requests sent after newUser or a finished typeLogin are expected to act as that user.
 */
package unnamed;

import android.os.Looper;
import android.os.Parcel;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicAdItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicCreateSuccessRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicDetailRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.EditDocumentLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the moment jobs rest on, through the app's own requests: votes, comments, deleting, who sees a moment; an article's blocks. */
@RunWith(RobolectricTestRunner.class)
public class MomentRulesTest {

    @Test
    public void anArticleSendsItsPictureAndVideoBlocksAndAClosedPictureGoes() {
        EditDocumentLayout article = new EditDocumentLayout(RuntimeEnvironment.getApplication());
        article.insertImage("/sdcard/DCIM/Camera/a.jpg");
        article.insertImage("/sdcard/DCIM/Camera/b.jpg");
        article.insertVideo("/sdcard/DCIM/Camera/c.mp4", "/sdcard/DCIM/Camera/c.jpg");
        TagGroup content = article.getContentEntity();
        // The expected tag order is the reverse of the order the two pictures were inserted: b
        // before a.
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/b.jpg", "/sdcard/DCIM/Camera/a.jpg"), content.getTags());
        assertTrue(content.getTitle(), content.getTitle().contains("{pic1}") && content.getTitle().contains("{video}"));
        article.findViewWithTag("/sdcard/DCIM/Camera/b.jpg").findViewById(R.id.imv_close).performClick();
        // Advances the main looper by a second so that work the close click posts to the main
        // thread runs before the tags are read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/a.jpg"), article.getContentEntity().getTags());
    }

    @Test
    public void aPictureInsertedMidTextLeavesTheArticlesCountWhole() {
        EditDocumentLayout article = new EditDocumentLayout(RuntimeEnvironment.getApplication());
        final int[] count = {0};
        // The one-element array lets the lambda store the latest length the listener reports.
        article.setOnTextChangedListener(length -> count[0] = length);
        android.widget.EditText first = (android.widget.EditText) article.getChildAt(0);
        first.setText("清晨出发到河边傍晚满载而归");
        // The text has 13 characters, so the cursor at 7 splits it into 7 + 6 at the insertion
        // point, and the total must still be 13.
        first.setSelection(7);
        article.insertImage("/sdcard/DCIM/Camera/a.jpg");
        assertEquals(13, count[0]);
    }

    @Test
    public void aListVoteCountsEachUserOnceUpToItsMaximum() {
        TestServer.newUser("13820004001", "Asker");
        DynamicCreateReqEntity vote = new DynamicCreateReqEntity();
        vote.setType(5);
        vote.setContent("周末去哪里玩");
        // Option keys run from 0 to 2, and the maximum of 1 allows one choice per voter.
        vote.setListVoteOptions("{\"0\":\"爬山\",\"1\":\"看展\",\"2\":\"露营\"}");
        vote.setListVoteMaximum(1);
        String id = post(vote);
        TestServer.newUser("13820004002", "Voter");
        // "1,2" names two options, one more than the maximum, so the server must answer 400.
        assertEquals(400, call((callback) -> TopicRequests.vote(id, "1,2", callback)));
        // call reports a success as 1.
        assertEquals(1, call((callback) -> TopicRequests.vote(id, "3", callback)));
        // A second vote from the same user is refused with 409, even for a single option.
        assertEquals(409, call((callback) -> TopicRequests.vote(id, "1", callback)));
        DynamicListItemRespEntity shown = detail(id);
        assertEquals(1, shown.getListVoteInfo().getVoteDone());
        // The vote "3" shows up on the option at list index 2, the third option, so the accepted
        // vote counted once.
        assertEquals(1, shown.getListVoteInfo().getListVoteOptions().get(2).getOptionCount());
        assertEquals(0, shown.getListVoteInfo().getListVoteOptions().get(0).getOptionCount());
    }

    @Test
    public void commentsNeedTextAndOnlyTheAuthorDeletesAMoment() {
        TestServer.newUser("13820004003", "Writer");
        DynamicCreateReqEntity text = new DynamicCreateReqEntity();
        text.setType(1);
        text.setContent("今天学会了做面包");
        String id = post(text);
        TestServer.newUser("13820004004", "Reader");
        // A comment of only a space counts as having no text.
        assertEquals(400, call((callback) -> TopicRequests.postComment(id, 0, " ", 0, callback)));
        assertEquals(1, call((callback) -> TopicRequests.postComment(id, 0, "看起来好吃", 0, callback)));
        // Only the author may delete, so the reader gets 403.
        assertEquals(403, call((callback) -> TopicRequests.deleteMoment(id, callback)));
        // The count is 1 because the blank comment was rejected, and the moment still exists
        // because the delete failed.
        assertEquals(1, detail(id).getMomentAddon().getCommentNum());
    }

    @Test
    public void aMomentForChosenFriendsIsHiddenFromOthers() {
        Account friend = TestServer.register("13820004005", "Friend");
        TestServer.register("13820004006", "Stranger");
        // The Private user made last is the author of the moment posted below, so the Friend and
        // Stranger accounts must exist before it.
        TestServer.newUser("13820004007", "Private");
        DynamicCreateReqEntity text = new DynamicCreateReqEntity();
        text.setType(1);
        text.setContent("只给好朋友看");
        // View type 1 with viewUserIds limits the moment to the friend's user id.
        text.setViewType(1);
        text.setViewUserIds(friend.getUser_id());
        String id = post(text);
        // The login screen finishing marks that later requests go out as the friend.
        TestServer.waitUntil(TestServer.typeLogin("13820004005", TestServer.PASSWORD)::isFinishing);
        assertEquals("只给好朋友看", detail(id).getContent());
        TestServer.waitUntil(TestServer.typeLogin("13820004006", TestServer.PASSWORD)::isFinishing);
        assertEquals(403, call((callback) -> TopicRequests.requestMomentDetail(id, callback)));
    }

    @Test
    public void aFeedBannerKeepsItsIdAndTopicsWhenParcelledToAnotherScreen() {
        DynamicListItemRespEntity item = GsonUtils.fromJson("{\"banner\":[{\"banner_id\":\"7\",\"type\":2,"
                + "\"topic_list\":[{\"topic_id\":\"100001\",\"topic_title\":\"湖畔读书会\"}]}]}", DynamicListItemRespEntity.class);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(item, 0);
        // The parcel's position must be rewound to the start, or readParcelable would read from
        // the end of what was written.
        parcel.setDataPosition(0);
        DynamicAdItemRespEntity banner = parcel.<DynamicListItemRespEntity>readParcelable(getClass().getClassLoader()).getBanners().get(0);
        assertEquals("7", banner.getBannerId());
        assertEquals("湖畔读书会", banner.getTopicList().get(0).getTopicTitle());
    }

    /** Posts the moment as DynamicCreateFragment sends it (DYNAMIC_CREATE, no files); returns its id. */
    static String post(DynamicCreateReqEntity moment) {
        final List<String> ids = new ArrayList<>();
        // Posts go through the upload call with an empty file map, as a moment without pictures is
        // sent.
        HttpClient2.uploadFiles(ApiConfig2.ApiUrls.DYNAMIC_CREATE, GsonUtils.toJson(moment), new HashMap<String, File>(),
                new ApiCallback<DynamicCreateSuccessRespEntity>(DynamicCreateSuccessRespEntity.class) {
                    @Override
                    public boolean onSuccess(DynamicCreateSuccessRespEntity data) {
                        return ids.add(data.getItemId());
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        // Throwing on any error code makes a refused post fail the test at once,
                        // instead of waiting with no id.
                        throw new AssertionError("error " + errorCode);
                    }
                });
        // Blocks until the success callback has added the id.
        TestServer.waitUntil(() -> ids.size() == 1);
        return ids.get(0);
    }

    private static DynamicListItemRespEntity detail(String id) {
        final List<DynamicListItemRespEntity> items = new ArrayList<>();
        TopicRequests.requestMomentDetail(id, new ApiCallback<DynamicDetailRespEntity>(DynamicDetailRespEntity.class) {
            @Override
            public boolean onSuccess(DynamicDetailRespEntity data) {
                return items.add(data.getItem());
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // A failed detail request fails the test; tests that expect a refusal use call
                // instead.
                throw new AssertionError("error " + errorCode);
            }
        });
        TestServer.waitUntil(() -> items.size() == 1);
        return items.get(0);
    }

    /**
     * Lets each test pass a lambda that sends one request with the callback that call supplies.
     */
    interface Call {
        void send(ApiCallback<BaseResponse2> callback);
    }

    /** The result code the server answers a request with (1 on success). */
    private static int call(Call request) {
        final List<Integer> codes = new ArrayList<>();
        request.send(new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                // A success is recorded as 1, so one int compares both outcomes against the
                // server's error codes.
                return codes.add(1);
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return codes.add(errorCode);
            }
        });
        // Waits for exactly one answer, whether it succeeded or failed.
        TestServer.waitUntil(() -> codes.size() == 1);
        return codes.get(0);
    }
}

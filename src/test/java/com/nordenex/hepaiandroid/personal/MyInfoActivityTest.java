/*
 * Tests the own-profile editing and photo flows of MyInfoActivity against the test server. Each
 * test opens the profile with openProfile, drives edits through its dialogs, menus and the photo
 * grid, then checks the server's store tables and a freshly reopened profile. The grid is read by
 * position: 0 is the avatar, photos follow, and the last tile adds a photo. That is why a profile
 * with no photos has 2 items, one photo gives 3 and two give 4. The like tests switch users by
 * creating a second user, who then opens the owner's photo dialog, found as the topmost window.
 */
package com.nordenex.hepaiandroid.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.common.component.selectPicture.SelectPictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing my profile: MyInfoActivity (own id) posts each edit, the server keeps it, the profile shows it again. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    /**
     * The nickname is edited in a dialog and the sign on its own screen. Both must then show on a
     * newly opened profile, not only on the screen that edited them.
     */
    @Test
    public void nicknameAndSignAreKeptAndShownAgain() {
        String userId = TestServer.newUser("13823000011", "Profile11").getUser_id();
        Activity profile = openProfile(userId);
        Screens.tapId(profile, R.id.edt_name_activity_personal_data);
        typeInDialog("小明同学");
        Screens.tap("确定");
        // Saving is asynchronous, so the test waits until the local account holds the new
        // nickname.
        TestServer.waitUntil(() -> "小明同学".equals(AccountManager.getInstance().getAccount().getUser_nickname()));

        Screens.tapId(profile, R.id.edt_sign_activity_personal_data);
        Activity sign = Screens.next();
        // The bar keeps the title that the screen gives it, past Activity.onPostCreate.
        assertEquals("签名", ((TextView) sign.findViewById(android.R.id.title)).getText().toString());
        Screens.type(sign, R.id.edt_sign_content, "周末一起爬山");
        Screens.tap("保存");
        // The sign screen finishes once the save has been answered, and only then is the profile
        // reopened.
        TestServer.waitUntil(sign::isFinishing);

        // The assertion message is the text of all windows, so a failure shows what was on screen
        // instead.
        assertTrue(Screens.texts().toString(), TestServer.texts(openProfile(userId)).containsAll(
                java.util.Arrays.asList("小明同学", "周末一起爬山")));
    }

    @Test
    public void aNicknameAnotherUserHasIsRefused() {
        // register is called without newUser, so the nickname belongs to an account that is not
        // the current one.
        TestServer.register("13823000012", "Taken12");
        String userId = TestServer.newUser("13823000013", "Profile13").getUser_id();
        Activity profile = openProfile(userId);
        Screens.tapId(profile, R.id.edt_name_activity_personal_data);
        typeInDialog("Taken12");
        Screens.tap("确定");
        TestServer.waitUntil(() -> "昵称已被占用".equals(Screens.toast()));

        // Neither the server's profile nor the local account may keep the refused nickname.
        assertFalse(TestServer.texts(openProfile(userId)).contains("Taken12"));
        assertEquals("Profile13", AccountManager.getInstance().getAccount().getUser_nickname());
    }

    @Test
    public void aPhotoFromTheAlbumIsUploadedShownAndDeleted() throws Exception {
        String userId = TestServer.newUser("13823000014", "Profile14").getUser_id();
        addPhoto(openProfile(userId), "album14.png");

        // Reads the server's media rows for this user straight from the store, keyed by fid.
        List<JsonObject> media = TestServer.SERVER.store().table("media", "fid").findAll("user_id", userId);
        assertEquals(1, media.size());
        Activity again = openProfile(userId);
        // The first photo tile, at position 1 after the avatar, is tagged with the fid the server
        // stored.
        assertEquals(media.get(0).get("fid").getAsString(), grid(again).findViewHolderForAdapterPosition(1).itemView.getTag());
        tapTile(again, 1);
        Screens.tap("删除");
        // Deleting the only photo leaves the avatar and the add tile, so the count drops from 3 to
        // 2.
        TestServer.waitUntil(() -> grid(again).getAdapter().getItemCount() == 2);
        assertTrue(TestServer.SERVER.store().table("media", "fid").findAll("user_id", userId).isEmpty());
    }

    @Test
    public void twoPhotosPickedTogetherAreKeptAsTwoPhotos() throws Exception {
        String userId = TestServer.newUser("13823000019", "Profile19").getUser_id();
        Activity profile = openProfile(userId);
        tapTile(profile, 1);
        // Both paths go back in one picker result, so a single pick must produce two uploads.
        pickFromAlbum(profile, 60, 40, "album19a.png", "album19b.png");
        TestServer.waitUntil(() -> grid(profile).getAdapter().getItemCount() > 2);

        assertEquals(2, TestServer.SERVER.store().table("media", "fid").findAll("user_id", userId).size());
        // 4 tiles are the avatar, the two photos and the add tile.
        assertEquals(4, grid(profile).getAdapter().getItemCount());
    }

    @Test
    public void anAvatarFromTheAlbumKeepsTheScreenAndShowsTheNewAvatar() throws Exception {
        String userId = TestServer.newUser("13932000001", "Avatar32").getUser_id();
        Activity profile = openProfile(userId);
        // The stored picture before the change; the wait below ends only when the server holds a
        // different one.
        String pic = TestServer.SERVER.store().table("users", "user_id").get(userId).get("user_pic").getAsString();
        tapTile(profile, 0);
        pickFromAlbum(profile, 60, 60, "avatar32.png");
        TestServer.waitUntil(() -> !pic.equals(TestServer.SERVER.store().table("users", "user_id").get(userId).get("user_pic").getAsString()));
        // Gives the screen time to show the new avatar after the server has changed.
        Screens.settle();

        assertFalse(profile.isFinishing());
        // The avatar view is tagged with the stored user_pic plus the "!s1" suffix.
        String shown = TestServer.SERVER.store().table("users", "user_id").get(userId).get("user_pic").getAsString() + "!s1";
        assertEquals(shown, grid(profile).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.iv_item_person_upload_head_icon).getTag());
    }

    @Test
    public void anotherUsersPhotoIsLikedOnceAndShowsItsLikeWhenOpenedAgain() throws Exception {
        String ownerId = photoOpenedByAnotherUser(15);
        // Runs as the liker, who is the last user created by photoOpenedByAnotherUser.
        View zan = inDialog(R.id.ll_zan_dialog_media);
        assertEquals("0", ((TextView) inDialog(R.id.tvZnumCount)).getText().toString());
        zan.performClick();
        TestServer.waitUntil(() -> "1".equals(((TextView) inDialog(R.id.tvZnumCount)).getText().toString())
                && ((RecyclerView) inDialog(R.id.rlZnumPeople)).getAdapter().getItemCount() == 1);
        // After one like, the like button loses its click listener, so a second like cannot be
        // sent.
        assertFalse(zan.hasOnClickListeners());

        // Reopening the photo reloads its likes from the server, so the count and the disabled
        // button must come back from there, and the stored znum must be 1.
        openPhoto(ownerId);
        TestServer.waitUntil(() -> ((RecyclerView) inDialog(R.id.rlZnumPeople)).getAdapter().getItemCount() == 1);
        assertEquals("1", ((TextView) inDialog(R.id.tvZnumCount)).getText().toString());
        assertFalse(inDialog(R.id.ll_zan_dialog_media).hasOnClickListeners());
        assertEquals(1, TestServer.SERVER.store().table("media", "fid").findAll("user_id", ownerId).get(0).get("znum").getAsInt());
    }

    @Test
    public void aLikedPhotosStripTappedOpensItsLikers() throws Exception {
        // Owner17 adds a photo and Liker18 opens and likes it, so Liker18 is the one name the
        // likers screen must list.
        photoOpenedByAnotherUser(17);
        inDialog(R.id.ll_zan_dialog_media).performClick();
        TestServer.waitUntil(() -> ((RecyclerView) inDialog(R.id.rlZnumPeople)).getAdapter().getItemCount() == 1);

        // a finger on the strip's first avatar
        Screens.touch(inDialog(R.id.rlZnumPeople));
        Screens.settle();
        Activity likers = Screens.next();
        assertEquals(ZnumPeopleActivity.class, likers.getClass());
        TestServer.waitUntil(() -> TestServer.texts(likers).contains("Liker18"));
    }

    private static RecyclerView grid(Activity profile) {
        return (RecyclerView) profile.findViewById(R.id.rv_activity_personal_data);
    }

    /** Taps a tile of the photo grid; the add tile (the last) takes the tap on its own view. */
    private static void tapTile(Activity profile, int position) {
        View tile = grid(profile).findViewHolderForAdapterPosition(position).itemView;
        // The add tile is the last position. With no photos the count is 2, so tapTile(profile, 1)
        // hits the add tile's lin_take_photo view.
        boolean add = position == grid(profile).getAdapter().getItemCount() - 1;
        (add ? tile.findViewById(R.id.lin_take_photo) : tile).performClick();
        Screens.settle();
    }

    /** The user's own profile adds a photo picked from the album (the avatar, the photo, the add tile). */
    private static void addPhoto(Activity profile, String file) throws Exception {
        tapTile(profile, 1);
        pickFromAlbum(profile, 60, 40, file);
        // Starting from the avatar and the add tile, one uploaded photo makes 3 items.
        TestServer.waitUntil(() -> grid(profile).getAdapter().getItemCount() == 3);
    }

    /** Owner{n} adds a photo, then Liker{n+1} opens it: the owner's id. */
    private static String photoOpenedByAnotherUser(int n) throws Exception {
        // For n = 15 the owner's phone is 13823000015 and the liker's, made next, is 13823000016;
        // n needs two digits to keep the number at 11 digits.
        String ownerId = TestServer.newUser("138230000" + n, "Owner" + n).getUser_id();
        addPhoto(openProfile(ownerId), "album" + n + ".png");
        // Creating the liker makes them the current user, so the photo is then opened by someone
        // other than its owner.
        TestServer.newUser("138230000" + (n + 1), "Liker" + (n + 1));
        openPhoto(ownerId);
        return ownerId;
    }

    /** Another user's profile, its first photo tapped: the photo's dialog (MediaZanDialog) with its likes. */
    private static void openPhoto(String userId) {
        grid(openProfile(userId)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle();
    }

    /** The view with that id in the topmost window (the photo's dialog). */
    private static View inDialog(int id) {
        List<View> windows = Screens.windows();
        // The windows list has the topmost window last, which is the photo's dialog while it is
        // open.
        return windows.get(windows.size() - 1).findViewById(id);
    }

    private static Activity openProfile(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class);
        intent.putExtra(MyInfoActivity.EXTRA_USER_ID, userId);
        Activity profile = Robolectric.buildActivity(MyInfoActivity.class, intent).setup().get();
        // Waits until the profile shows the user id, so the server's answer has been drawn before
        // any tile is read.
        TestServer.waitUntil(() -> TestServer.texts(profile).contains(userId));
        Screens.settle();
        return profile;
    }

    private static void typeInDialog(String text) {
        Screens.typeShown(R.id.etContent, text);
    }

    /** 从相册选择 on the tile's menu, answered by the album with a new picture of that size. */
    private static void pickFromAlbum(Activity profile, int width, int height, String... names) throws Exception {
        // Taps the menu item that starts the album picker for a result, which the last statement
        // answers.
        Screens.tap("从相册选择");
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            // try-with-resources closes each file before its path is handed back.
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(picture.getAbsolutePath());
        }
        // Answers the picker with all paths in one list under the key SelectPictureActivity reads,
        // as for a multi-picture pick.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(SelectPictureActivity.intentSelectedPicture, paths));
    }
}

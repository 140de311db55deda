/*
 * Drives ChatActivity under Robolectric between the app's user and a Peer who has started a
 * yaritori with her, covering how letters from the cache, the server and live pushes are shown,
 * kept and notified, as well as sending images, blocking and removal. Most tests open the chat
 * through openChat, which waits for the first letter fetch, and then read the screen through
 * adapterCount and bodyAt, which lay out the RecyclerView so its rows can be read.
 */
package com.braralio.neko.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.braralio.neko.AppTestCase;
import com.braralio.neko.Peer;
import com.braralio.neko.R;
import com.braralio.neko.cache.CacheFactory;
import com.braralio.neko.common.DataEvent;
import com.braralio.neko.controller.ControllerFactory;
import com.braralio.neko.controller.LetterController;
import com.braralio.neko.entity.YaritoriLetter;

import com.google.android.gms.ads.AdView;

import org.codehaus.jackson.JsonNode;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The chat between this app's user, Mika, and Ken, who started a yaritori with her. */
public class ChatActivityTest extends AppTestCase {
    /**
     * Registered afresh for each test in shareAYaritori, since the backend keeps no Peer from the
     * previous test.
     */
    private Peer ken;

    /**
     * The yaritori reaches Mika as a push, so the test waits until it sits in the yaritori cache
     * before any chat for ken.uid is opened.
     */
    @Before
    public void shareAYaritori() throws Exception {
        registerAndLogIn("Mika", "FEMALE", "Japan", "Nara");
        ken = new Peer("Ken", "MALE", "Nara");
        ken.call(ken.request("start_yaritori", "target_uid",
                CacheFactory.getUserCache().getMyPersonalUserData().getId(), "post_letter_id", "p1"));
        waitFor("the yaritori pushed to Mika", () -> CacheFactory.getYaritoriCache().getYaritori(ken.uid) != null);
    }

    /**
     * The server holds "first" and "second"; the cache holds "cached only", dated a day earlier
     * (86,400,000 ms), plus a copy of "first" under the server's id. On create only the two cached
     * letters show; after resume the server's letters merge in, and "first" matches by id, so only
     * "second" is added, for three in date order.
     */
    @Test
    public void openingShowsThePartnerAndCachedThenServerLettersOnceOldestFirst() throws Exception {
        String first = kenSends("first").path("id").getTextValue();
        kenSends("second");
        YaritoriLetter older = letter(null, "cached only", new Date(System.currentTimeMillis() - 86_400_000L));
        older.setId("cached-1");
        YaritoriLetter kept = letter(null, "first", new Date());
        kept.setId(first);
        CacheFactory.getLetterCache().saveLetterDataOnly(ken.uid, older);
        CacheFactory.getLetterCache().saveLetterDataOnly(ken.uid, kept);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("yaritori_exchange", CacheFactory.getYaritoriCache().getYaritori(ken.uid));
        ActivityController<ChatActivity> opening = Robolectric.buildActivity(ChatActivity.class, intent).create();
        ChatActivity chat = opening.get();
        assertEquals("Ken", ((TextView) chat.findViewById(R.id.partnerName)).getText().toString());
        assertEquals(2, adapterCount(chat));
        assertTrue(((ViewGroup) chat.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
        // The server fetch is checked only after start and resume, while create alone is expected
        // to show just the cache.
        opening.start().resume().visible();

        waitFor("the server's letters", () -> adapterCount(chat) == 3);
        List<String> shown = new ArrayList<>();
        for (YaritoriLetter letter : CacheFactory.getLetterCache().getLettersDataByUID(ken.uid)) {
            shown.add(letter.getBody());
        }
        assertEquals(List.of("cached only", "first", "second"), shown);
        assertEquals("second", bodyAt(chat, 2));

        chat.findViewById(R.id.buttonBack).performClick();
        assertTrue(chat.isFinishing());
    }

    /**
     * Sending blank text adds nothing. Real text shows at once, reaches Ken, and is stored exactly
     * once, and the count staying at one after storage shows the stored copy does not add a second
     * row.
     */
    @Test
    public void aTextLetterShowsOnceIsKeptOnceAndReachesThePartnerAndEmptyTextIsNotSent() throws Exception {
        ChatActivity chat = openChat(ken.uid);
        EditText text = chat.findViewById(R.id.msg);
        chat.findViewById(R.id.send).performClick();
        assertEquals(0, adapterCount(chat));

        text.setText("hello Ken");
        chat.findViewById(R.id.send).performClick();
        assertEquals(1, adapterCount(chat));
        // The pushed frame nests the letter as body.yaritori_letter, whose own body field is the
        // text.
        assertEquals("hello Ken", ken.next("send_yaritori_letter").path("body").path("yaritori_letter")
                .path("body").getTextValue());
        waitFor("the letter kept", () -> CacheFactory.getLetterCache().getLettersDataByUID(ken.uid).size() == 1);
        assertEquals(1, adapterCount(chat));
        assertEquals("", text.getText().toString());
    }

    /**
     * A letter pushed while its chat is open appears as one row, labelled with the partner's name,
     * and is stored once.
     */
    @Test
    public void thePartnersLetterShowsOnceInTheOpenChat() throws Exception {
        ChatActivity chat = openChat(ken.uid);
        kenSends("are you there?");
        waitFor("the letter shown", () -> adapterCount(chat) == 1);
        assertEquals("are you there?", bodyAt(chat, 0));
        assertEquals("Ken", ((TextView) holder(chat, 0).findViewById(R.id.sender)).getText().toString());
        assertEquals(1, CacheFactory.getLetterCache().getLettersDataByUID(ken.uid).size());
    }

    /**
     * Aya's letter arrives while Ken's chat is open; it must be stored under Aya's uid and stay
     * off Ken's screen, so Ken's chat holds only his own letter.
     */
    @Test
    public void anotherPartnersLetterIsKeptUnderItsSenderAndShowsOnlyInTheirChat() throws Exception {
        String mika = CacheFactory.getUserCache().getMyPersonalUserData().getId();
        Peer aya = new Peer("Aya", "FEMALE", "Nara");
        aya.call(aya.request("start_yaritori", "target_uid", mika, "post_letter_id", "p2"));
        waitFor("the yaritori pushed to Mika", () -> CacheFactory.getYaritoriCache().getYaritori(aya.uid) != null);
        ChatActivity kens = openChat(ken.uid);
        // The test waits for Aya's letter to be stored before Ken sends, so Ken's count of one
        // cannot include hers.
        aya.call(aya.request("send_yaritori_letter", "target_uid", mika, "body", "from Aya"));
        waitFor("Aya's letter kept", () -> CacheFactory.getLetterCache().getLettersDataByUID(aya.uid).size() == 1);
        kenSends("from Ken");
        waitFor("Ken's letter shown", () -> adapterCount(kens) == 1);
        assertEquals("from Ken", bodyAt(kens, 0));
        assertEquals(1, CacheFactory.getLetterCache().getLettersDataByUID(ken.uid).size());

        ChatActivity ayas = openChat(aya.uid);
        assertEquals(1, adapterCount(ayas));
        assertEquals("from Aya", bodyAt(ayas, 0));
    }

    /**
     * With no chat open, a pushed letter posts a notification with the letter's text whose intent
     * carries the sender's uid; opening ChatActivity with that intent shows the letter.
     */
    @Test
    public void withNoChatInFrontTheLetterRaisesANotificationThatOpensTheChat() throws Exception {
        kenSends("ping");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("a notification", () -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("ping", shadowOf(notification).getContentText().toString());

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ken.uid, open.getStringExtra("target_uid"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        waitFor("the letter in the chat", () -> adapterCount(chat) == 1);
        assertEquals("ping", bodyAt(chat, 0));
    }

    /**
     * Two partners send in turn; once the first listed notification shows Aya's text, its intent
     * must open Aya's chat, not Ken's.
     */
    @Test
    public void theNotificationOpensTheChatOfTheLatestSender() throws Exception {
        Peer aya = new Peer("Aya", "FEMALE", "Nara");
        String mika = CacheFactory.getUserCache().getMyPersonalUserData().getId();
        aya.call(aya.request("start_yaritori", "target_uid", mika, "post_letter_id", "p2"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        kenSends("ping");
        waitFor("Ken's notification", () -> shadowOf(manager).size() == 1);
        aya.call(aya.request("send_yaritori_letter", "target_uid", mika, "body", "from Aya"));
        waitFor("Aya's notification", () -> "from Aya".equals(shadowOf(shadowOf(manager).getAllNotifications()
                .get(0)).getContentText().toString()));

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(aya.uid, shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("target_uid"));
    }

    /**
     * With a rationale required, choosing to send an image first requests the storage permission
     * with request code 101; feeding a grant for that code back opens the document picker.
     */
    @Test
    public void afterADenialSendingAnImageAsksAgainAndAGrantOpensThePicker() {
        ChatActivity chat = openChat(ken.uid);
        shadowOf(chat.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        clickMenu(chat, R.id.sendImage);
        assertEquals(101, shadowOf(chat).getLastRequestedPermission().requestCode);

        // The result callback is called directly, so this checks the activity's reaction to a
        // grant, not the system dialog.
        chat.onRequestPermissionsResult(101, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(chat).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * The upload URL is fetched and the permission granted first, so the menu opens the picker
     * straight away. The picked 40 by 20 picture shows at once; the stored letter's image URL must
     * equal the one Ken receives, and that URL must serve the picture's exact bytes.
     */
    @Test
    public void anImageLetterIsPickedShownUploadedAndSentToThePartner() throws Exception {
        ControllerFactory.getUserController().getUploadUrl();
        waitFor("upload URL", () -> CacheFactory.getUserCache().getUploadUrl() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatActivity chat = openChat(ken.uid);
        clickMenu(chat, R.id.sendImage);
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());

        File image = picture(40, 20, ExifInterface.ORIENTATION_NORMAL);
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(1, adapterCount(chat));
        waitFor("the letter kept with its URL", () -> !CacheFactory.getLetterCache()
                .getLettersDataByUID(ken.uid).isEmpty());
        String url = CacheFactory.getLetterCache().getLettersDataByUID(ken.uid).get(0).getImageUrl();
        assertEquals(url, ken.next("send_yaritori_letter_image").path("body").path("yaritori_letter")
                .path("image_url").getTextValue());
        // Byte equality holds only because the picture's EXIF orientation is normal, so no
        // rotation is applied before upload.
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(java.nio.file.Files.readAllBytes(image.toPath()), served.readAllBytes());
        }
        assertEquals(1, adapterCount(chat));
    }

    /**
     * Blocking asks for confirmation, closes the chat and makes the backend refuse Ken's letters;
     * the wait retries, because the block may reach the server after the screen closes.
     */
    @Test
    public void blockingAsksThenClosesAndRefusesThePartnersNextLetter() throws Exception {
        ChatActivity chat = openChat(ken.uid);
        clickMenu(chat, R.id.block);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(chat.getString(R.string.chat_confirm_block_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the screen closed", chat::isFinishing);

        waitFor("the block", () -> {
            try {
                JsonNode answer = ken.call(ken.request("send_yaritori_letter", "target_uid",
                        CacheFactory.getUserCache().getMyPersonalUserData().getId(), "body", "hi"));
                return "letter refused".equals(answer.path("error").getTextValue());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * A first chat shows Ken's letter and is destroyed; after removeYaritori a new chat must show
     * nothing once its fetch completes.
     */
    @Test
    public void removedLettersNoLongerShow() throws Exception {
        kenSends("old news");
        ActivityController<ChatActivity> first = Robolectric.buildActivity(ChatActivity.class, chatIntent(ken.uid))
                .setup();
        waitFor("the letter shown", () -> adapterCount(first.get()) == 1);
        first.pause().stop().destroy();

        ControllerFactory.getLetterController().removeYaritori(ken.uid);
        // The recorder is attached after removeYaritori, so the success event awaited belongs to
        // the new chat's fetch.
        List<DataEvent> events = record(ControllerFactory.getLetterController());
        ChatActivity chat = openChat(ken.uid);
        waitForEvent(events, "get_yaritori_letter_success");
        assertEquals(0, adapterCount(chat));
    }

    /**
     * The picture is 40 by 20 and tagged as rotated 90 degrees; cacheImageLetter must store a
     * .JPEG copy in the RandomChat folder with width and height swapped to 20 by 40, and store the
     * letter under its targetUID with that path.
     */
    @Test
    public void anImageLetterIsKeptAsARotatedJpegCopy() throws Exception {
        YaritoriLetter letter = letter(picture(40, 20, ExifInterface.ORIENTATION_ROTATE_90).getAbsolutePath(),
                null, new Date());
        letter.setTargetUID(ken.uid);

        LetterController.cacheImageLetter(letter);

        File copy = new File(letter.getImagePathAbsolute());
        assertTrue(copy.getName().endsWith(".JPEG") && copy.getParentFile().getName().equals("RandomChat"));
        Bitmap rotated = BitmapFactory.decodeFile(copy.getAbsolutePath());
        assertEquals(20, rotated.getWidth());
        assertEquals(40, rotated.getHeight());
        assertEquals(copy.getAbsolutePath(), CacheFactory.getLetterCache().getLettersDataByUID(ken.uid).get(0)
                .getImagePathAbsolute());
    }

    /**
     * Returns the yaritori_letter from Ken's own answer, which carries the id the server gave the
     * letter.
     */
    private JsonNode kenSends(String body) throws Exception {
        return ken.call(ken.request("send_yaritori_letter", "target_uid",
                CacheFactory.getUserCache().getMyPersonalUserData().getId(), "body", body)).path("yaritori_letter");
    }

    private Intent chatIntent(String uid) {
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("target_uid", uid);
    }

    /**
     * The recorder is attached before the activity is built so the fetch event cannot be missed;
     * setup runs create, start, resume and visible.
     */
    private ChatActivity openChat(String uid) {
        List<DataEvent> events = record(ControllerFactory.getLetterController());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent(uid)).setup().get();
        waitForEvent(events, "get_yaritori_letter_success");
        return chat;
    }

    /**
     * Calls the popup's item listener directly with the item taken from its menu, rather than
     * clicking a drawn popup row.
     */
    private static void clickMenu(ChatActivity chat, int item) {
        chat.findViewById(R.id.buttonMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private static int adapterCount(ChatActivity chat) {
        return ((RecyclerView) chat.findViewById(R.id.msgview)).getAdapter().getItemCount();
    }

    /**
     * Robolectric gives the RecyclerView no layout pass, so it is measured and laid out on a 1000
     * by 4000 area here to bind view holders for the asked position.
     */
    private static android.view.View holder(ChatActivity chat, int position) {
        RecyclerView list = chat.findViewById(R.id.msgview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String bodyAt(ChatActivity chat, int position) {
        return ((TextView) holder(chat, position).findViewById(R.id.body)).getText().toString();
    }

    /**
     * Builds a letter that has not been sent; a null body or image path is stored as null.
     */
    private static YaritoriLetter letter(String imagePath, String body, Date sendAt) {
        YaritoriLetter letter = new YaritoriLetter();
        letter.setImagePathAbsolute(imagePath);
        letter.setBody(body);
        letter.setSendAt(sendAt);
        return letter;
    }

    /**
     * Writes a JPEG of the given size, then sets the EXIF orientation tag on the saved file and
     * rewrites it with saveAttributes.
     */
    private static File picture(int width, int height, int orientation) throws Exception {
        File file = File.createTempFile("picture", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }
}

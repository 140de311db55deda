/*
 * Tests ComposeActivity's recipient toggles, message editor and sending, and the nekokan purchase
 * screen, against the backend, checking delivery through Peer inboxes. Balances are read through
 * get_my_info round trips, and userEvents is cleared around each one so that every waitForEvent
 * matches a new answer rather than an old one. spendNekokan sends letters in the background to set
 * the balance a test needs before or while compose is open.
 */
package com.braralio.neko.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.braralio.neko.AppTestCase;
import com.braralio.neko.Peer;
import com.braralio.neko.R;
import com.braralio.neko.common.DataEvent;
import com.braralio.neko.controller.ControllerFactory;
import com.braralio.neko.entity.PostLetterSend;
import com.braralio.neko.entity.User;
import com.google.android.gms.ads.AdView;

import org.codehaus.jackson.JsonNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import billing.Billing;

/** Composing, editing and buying nekokan, for Mika of Nara, who starts with 3. */
public class ComposeActivityTest extends AppTestCase {
    /**
     * Records every UserController event from login on; balance and spendNekokan clear it so the
     * get_my_info_success awaited by openCompose is a fresh one.
     */
    private List<DataEvent> userEvents;

    @Before
    public void logIn() {
        registerAndLogIn("Mika", "FEMALE", "Japan", "Nara");
        userEvents = record(ControllerFactory.getUserController());
    }

    /**
     * Billing's paid flag is static, so it is reset after each test to keep a paid purchase from
     * carrying into the next.
     */
    @After
    public void unpaid() {
        Billing.setPaidForTest(false);
    }

    /**
     * A second click on an already checked toggle leaves it checked and each group keeps exactly
     * one checked; the letter, aimed at women in the same prefecture, must reach Yui of Nara but
     * neither Aki of Osaka nor Ken.
     */
    @Test
    public void togglesActAsRadioGroupsAndTheLetterGoesToTheChosenReaders() throws Exception {
        ComposeActivity compose = openCompose();
        assertTrue(((ViewGroup) compose.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
        compose.findViewById(R.id.compose_button_same_region).performClick();
        compose.findViewById(R.id.compose_button_same_region).performClick();
        compose.findViewById(R.id.compose_button_gender_female).performClick();
        assertEquals(List.of(false, false, true), checked(compose, R.id.compose_button_all_region,
                R.id.compose_button_same_country, R.id.compose_button_same_region));
        assertEquals(List.of(false, false, true), checked(compose, R.id.compose_button_gender_all,
                R.id.compose_button_gender_male, R.id.compose_button_gender_female));

        ((TextView) compose.findViewById(R.id.messageText)).setText("to the women of Nara");
        compose.findViewById(R.id.compose_button_send).performClick();
        waitFor("the screen closed", compose::isFinishing);
        assertEquals(compose.getString(R.string.post_letter_success_toast), ShadowToast.getTextOfLatestToast());

        // Each inboxOf call registers a new reader, so only the backend's recipient filter decides
        // which inboxes hold the letter.
        assertTrue(inboxOf(new Peer("Yui", "FEMALE", "Nara")).contains("to the women of Nara"));
        assertFalse(inboxOf(new Peer("Aki", "FEMALE", "Osaka")).contains("to the women of Nara"));
        assertFalse(inboxOf(new Peer("Ken", "MALE", "Nara")).contains("to the women of Nara"));
    }

    /**
     * Clicking the message opens the editor for a result carrying the draft; its done button
     * returns RESULT_OK with the new text, which compose writes back into the field when given
     * that result.
     */
    @Test
    public void theEditorTakesTheMessageAndBringsItBack() {
        ComposeActivity compose = openCompose();
        TextView message = compose.findViewById(R.id.messageText);
        message.setText("draft");
        message.performClick();
        Intent edit = shadowOf(compose).getNextStartedActivityForResult().intent;

        EditMessageActivity editor = Robolectric.buildActivity(EditMessageActivity.class, edit).setup().get();
        EditText text = editor.findViewById(R.id.messageText);
        assertEquals("draft", text.getText().toString());
        text.setText("final words");
        editor.findViewById(R.id.doneButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        shadowOf(compose).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("final words", message.getText().toString());
    }

    /**
     * Whitespace alone is refused with a toast; a later get_my_info request is used as a marker,
     * and after its event arrives no recorded network action may be send_post_letter.
     */
    @Test
    public void aBlankMessageIsRefusedAndNotSent() {
        ComposeActivity compose = openCompose();
        List<DataEvent> sent = record(ControllerFactory.getNetworkController());
        ((TextView) compose.findViewById(R.id.messageText)).setText("   ");
        compose.findViewById(R.id.compose_button_send).performClick();
        assertEquals(compose.getString(R.string.post_letter_empty_toast), ShadowToast.getTextOfLatestToast());

        ControllerFactory.getUserController().getProfileInformation();
        waitForEvent(sent, "get_my_info");
        for (DataEvent event : sent) {
            assertFalse(event.getAction().equals("send_post_letter"));
        }
        assertFalse(compose.isFinishing());
    }

    /**
     * From 3 nekokan, 2 are spent so compose opens with 1 left and does not redirect to the
     * purchase screen; the last one is spent while the screen is paused, so the send is refused
     * and the screen stays open.
     */
    @Test
    public void aRefusedLetterShowsTheFailureAndTheScreenStays() {
        spendNekokan(2);
        ActivityController<ComposeActivity> opened = Robolectric.buildActivity(ComposeActivity.class).setup();
        ComposeActivity compose = opened.get();
        waitForEvent(userEvents, "get_my_info_success");
        opened.pause();
        spendNekokan(1);
        opened.resume();
        ((TextView) compose.findViewById(R.id.messageText)).setText("one too many");
        compose.findViewById(R.id.compose_button_send).performClick();
        waitFor("the failure toast", () -> compose.getString(R.string.post_letter_failt_toast)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(compose.isFinishing());
    }

    /**
     * With all 3 spent, opening compose starts the purchase screen for a result; backing out
     * returns RESULT_CANCELED, and compose finishes when it receives that result.
     */
    @Test
    public void withNoNekokanThePurchaseScreenOpensAndBackingOutClosesCompose() {
        spendNekokan(3);
        ComposeActivity compose = openCompose();
        Intent buy = shadowOf(compose).getNextStartedActivityForResult().intent;
        assertEquals(BuyNekokanActivity.class.getName(), buy.getComponent().getClassName());

        BuyNekokanActivity screen = Robolectric.buildActivity(BuyNekokanActivity.class, buy).setup().get();
        screen.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        shadowOf(compose).receiveResult(buy, Activity.RESULT_CANCELED, null);
        assertTrue(compose.isFinishing());
    }

    /**
     * An unpaid click adds nothing and keeps the screen; a paid click finishes with RESULT_OK and
     * raises the balance from 3 to 13.
     */
    @Test
    public void anUnpaidPurchaseAddsNothingAndAPaidOneRaisesTheBalance() {
        BuyNekokanActivity screen = Robolectric.buildActivity(BuyNekokanActivity.class).setup().get();
        screen.findViewById(R.id.buyButton).performClick();
        assertEquals(3, balance());
        assertFalse(screen.isFinishing());

        Billing.setPaidForTest(true);
        screen.findViewById(R.id.buyButton).performClick();
        waitFor("the purchase", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(13, balance());
    }

    private ComposeActivity openCompose() {
        ComposeActivity compose = Robolectric.buildActivity(ComposeActivity.class).setup().get();
        waitForEvent(userEvents, "get_my_info_success");
        return compose;
    }

    /**
     * Clearing first ensures the awaited event is the answer to this request, not an earlier
     * get_my_info_success.
     */
    private int balance() {
        userEvents.clear();
        ControllerFactory.getUserController().getProfileInformation();
        return ((User) waitForEvent(userEvents, "get_my_info_success").getBody()).getNekokan().getTotalAmount();
    }

    /**
     * The target is computed before sending: spending 2 from 3 gives left = 1, and the balance is
     * polled until it reaches that. Each letter goes to any gender in all regions, so each costs
     * one nekokan.
     */
    private void spendNekokan(int count) {
        int left = balance() - count;
        for (int i = 0; i < count; i++) {
            PostLetterSend letter = new PostLetterSend();
            letter.setBody("letter " + i);
            letter.setTarget_gender("ANY");
            letter.setTarget_locale("ALL");
            ControllerFactory.getLetterController().sendPostLetter(letter);
        }
        waitFor("nekokan spent", () -> balance() == left);
        userEvents.clear();
    }

    /**
     * Returns the checked state of each toggle, in the order given.
     */
    private static List<Boolean> checked(Activity activity, int... toggles) {
        List<Boolean> checked = new ArrayList<>();
        for (int toggle : toggles) {
            checked.add(((ToggleButton) activity.findViewById(toggle)).isChecked());
        }
        return checked;
    }

    /**
     * Fetches the reader's post letters, collects their bodies and closes the reader's socket, so
     * each Peer is used for one check only.
     */
    private static List<String> inboxOf(Peer reader) throws Exception {
        List<String> bodies = new ArrayList<>();
        for (JsonNode letter : reader.call(reader.request("get_post_letter")).path("post_letters")) {
            bodies.add(letter.path("body").getTextValue());
        }
        reader.close();
        return bodies;
    }
}

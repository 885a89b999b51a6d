/*
 * Tests ChallengesActivity, StoreRPS and ContactRPS: adding a challenge, sending it to the game,
 * deleting it, and each screen's return button with its sound cue. startGame clicks the challenge
 * screen's start button and returns the intent it launched, after checking that it targets
 * RPSMainGame, so each test can read the extras handed to the game.
 */
package com.valmetra.rps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The challenge, store and contact screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Intent startGame(ChallengesActivity challenges) {
        challenges.findViewById(R.id.challenge_fab_start_game).performClick();
        Intent game = shadowOf(challenges).getNextStartedActivity();
        assertEquals(RPSMainGame.class.getName(), game.getComponent().getClassName());
        return game;
    }

    @Test
    public void challengeIsAddedSharedWithTheGameAndDeleted() {
        ChallengesActivity challenges = Robolectric.buildActivity(ChallengesActivity.class).setup().get();
        EditText edit = (EditText) challenges.findViewById(R.id.challenge_edit_text);
        TextView shown = (TextView) challenges.findViewById(R.id.challenge_text_view);
        String lost = challenges.getString(R.string.Challenge_Lost_Default);

        edit.setText("Sing a song");
        challenges.findViewById(R.id.challenge_fab_add).performClick();
        // The shown text is the Challenge format string filled with the entered text.
        assertEquals(challenges.getString(R.string.Challenge, "Sing a song"), shown.getText().toString());
        ((Switch) challenges.findViewById(R.id.checkBox_facebook)).setChecked(true);
        Intent game = startGame(challenges);
        // The extra joins the challenge, " because " and the default lost text. EXTRA_FACEBOOK
        // follows the switch.
        assertEquals("Sing a song because " + lost, game.getStringExtra(ChallengesActivity.EXTRA_CHALLENGE));
        assertTrue(game.getBooleanExtra(ChallengesActivity.EXTRA_FACEBOOK, false));

        challenges.findViewById(R.id.challenge_fab_delete).performClick();
        // Deleting clears the text, restores the hint, and shows the format string with an empty
        // challenge.
        assertEquals("", edit.getText().toString());
        assertEquals(challenges.getString(R.string.Challenge_New), edit.getHint().toString());
        assertEquals(challenges.getString(R.string.Challenge, ""), shown.getText().toString());
        ((Switch) challenges.findViewById(R.id.checkBox_facebook)).setChecked(false);
        game = startGame(challenges);
        // With no challenge, only the default lost text is sent.
        assertEquals(lost, game.getStringExtra(ChallengesActivity.EXTRA_CHALLENGE));
        assertFalse(game.getBooleanExtra(ChallengesActivity.EXTRA_FACEBOOK, true));

        challenges.findViewById(R.id.challenge_fab_return).performClick();
        assertTrue(shadowOf(challenges.soundPool).wasResourcePlayed(R.raw.challenge_button));
        assertTrue(challenges.isFinishing());
    }

    @Test
    public void storeAndContactGoBackWithACue() {
        ActivityController<StoreRPS> leftStore = Robolectric.buildActivity(StoreRPS.class).setup();
        StoreRPS store = leftStore.get();
        store.findViewById(R.id.store_layout_fab_main_menu).performClick();
        assertTrue(shadowOf(store.soundPool).wasResourcePlayed(R.raw.start_game));
        assertTrue(store.isFinishing());
        // Destroying the store runs its onDestroy, which releases its pool.
        leftStore.pause().stop().destroy();
        // PlayerBase's state 0 is released: the pool's players and samples are freed.
        assertEquals(0, (int) ReflectionHelpers.getField(store.soundPool, "mState"));

        ContactRPS contact = Robolectric.buildActivity(ContactRPS.class).setup().get();
        contact.findViewById(R.id.contact_layout_fab_main_menu).performClick();
        assertTrue(shadowOf(contact.soundPool).wasResourcePlayed(R.raw.start_game));
        assertTrue(contact.isFinishing());
    }
}

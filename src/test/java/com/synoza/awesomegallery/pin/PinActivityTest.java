/*
 * Drives the PIN lock screen and the security-question screen under Robolectric, checking labels,
 * toasts, which screen each step starts, and what ends up stored on the shared GalleryApp
 * instance. Each test first sets the lock flag, PIN or security data on the app, then builds the
 * activity, so onCreate sees that state. From there it types digits or clicks views and reads back
 * the result. The helpers chain into flows: lockOn opens the lock screen, next checks the screen
 * it started, and question fills and saves the security form.
 */
package com.synoza.awesomegallery.pin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synoza.awesomegallery.MainActivity;
import com.synoza.awesomegallery.R;
import com.synoza.awesomegallery.app.GalleryApp;
import com.synoza.awesomegallery.security.SecurityQuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.synoza.awesomegallery.Host.click;
import static com.synoza.awesomegallery.Host.idleFor;
import static com.synoza.awesomegallery.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinActivityTest {

    /**
     * Every test reads and writes this one application object, so values set here decide which
     * mode PinActivity opens in.
     */
    private final GalleryApp app = GalleryApp.getInstance();

    private PinActivity open(Intent intent) {
        // setup() runs create, start and resume, so any redirect or finish done while the screen
        // opens has already happened when this returns.
        return Robolectric.buildActivity(PinActivity.class, intent).setup().get();
    }

    private PinActivity lockOn(String pin, String type) {
        app.setShowLockScreen(true);
        app.setPin(pin);
        // The PIN is stored before the activity is built because the mode is chosen at creation. A
        // null type with an empty PIN gives the setup flow, and with a stored PIN the unlock flow.
        return open(new Intent(app, PinActivity.class).putExtra(PinActivity.TYPE, type));
    }

    private static String label(Activity pin) {
        return ((TextView) pin.findViewById(R.id.txt_label)).getText().toString();
    }

    private static Intent next(Activity activity, Class<?> screen) {
        // This takes the next started intent off the shadow's queue. A second call sees the
        // following start, and if nothing was started the intent is null and the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Types a new PIN and its repeat, as the new-PIN step asks. */
    private static void newPin(PinActivity pin, String first, String again) {
        assertEquals("Enter New Pin", label(pin));
        type(pin, first);
        // The label only reads "Re-Enter Pin" after this pause, so the switch from the first entry
        // to the repeat is not immediate.
        idleFor(200);
        assertEquals("Re-Enter Pin", label(pin));
        type(pin, again);
    }

    private SecurityQuestionActivity question(Intent intent, String question, String answer) {
        SecurityQuestionActivity screen = Robolectric.buildActivity(SecurityQuestionActivity.class, intent).setup().get();
        // Passing null leaves the question field with whatever the screen filled in itself. The
        // forgot flow relies on that to show the stored question.
        if (question != null) {
            ((EditText) screen.findViewById(R.id.et_question)).setText(question);
        }
        ((EditText) screen.findViewById(R.id.et_answer)).setText(answer);
        screen.findViewById(R.id.btn_save).performClick();
        return screen;
    }

    @Test
    public void lockOffOpensMainAtOnce() {
        // No lock flag is set, so this depends on the lock being off by default.
        PinActivity pin = open(new Intent(app, PinActivity.class));
        assertTrue(pin.isFinishing());
        next(pin, MainActivity.class);
    }

    @Test
    public void setupCreatesPinThenAsksSecurityQuestion() {
        PinActivity pin = lockOn("", null);
        assertEquals("Setup Pin", pin.getSupportActionBar().getTitle().toString());
        newPin(pin, "1234", "1243");
        assertEquals("Pin does not match", ShadowToast.getTextOfLatestToast());
        assertEquals("", app.getPin());
        // After a mismatch only the repeat is typed again. The first entry of 1234 is kept, and
        // the stored PIN stays empty until both entries agree.
        type(pin, "1234");
        assertEquals("Pin Created Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", app.getPin());
        Intent ask = next(pin, SecurityQuestionActivity.class);
        assertEquals(PinActivity.ADD, ask.getStringExtra(PinActivity.TYPE));
        // The lock screen stays open until the security-question screen returns RESULT_OK.
        assertFalse(pin.isFinishing());
        shadowOf(pin).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(pin.isFinishing());
    }

    @Test
    public void unlockOpensMainOnlyForTheRightPin() {
        PinActivity pin = lockOn("2580", null);
        assertEquals("Enter Pin", label(pin));
        assertEquals(View.VISIBLE, pin.findViewById(R.id.txt_forgot_pass).getVisibility());
        type(pin, "0852");
        assertEquals("Wrong Pin!", ShadowToast.getTextOfLatestToast());
        assertFalse(pin.isFinishing());
        type(pin, "2580");
        next(pin, MainActivity.class);
    }

    @Test
    public void changePinAsksTheOldPinFirst() {
        PinActivity pin = lockOn("1111", PinActivity.CHANGE);
        assertEquals("Change Pin", pin.getSupportActionBar().getTitle().toString());
        assertEquals("Enter Old Pin", label(pin));
        // A wrong old PIN leaves the flow on the old-PIN step rather than moving on.
        type(pin, "2222");
        assertEquals("Wrong Pin!", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter Old Pin", label(pin));
        type(pin, "1111");
        newPin(pin, "3333", "3333");
        assertEquals("Pin Reseted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("3333", app.getPin());
        assertTrue(pin.isFinishing());
    }

    @Test
    public void forgotPinLetsTheStoredAnswerSetANewPin() {
        app.setSecurityQuestion("First pet?");
        app.setSecurityAnswer("Rex");
        PinActivity pin = lockOn("1111", null);
        click(pin.findViewById(R.id.txt_forgot_pass));
        Intent forgot = next(pin, SecurityQuestionActivity.class);
        assertEquals(PinActivity.CHANGE, forgot.getStringExtra(PinActivity.TYPE));

        // The same forgot intent is reused for both attempts, so each attempt builds a fresh
        // question screen.
        SecurityQuestionActivity wrong = question(forgot, null, "Max");
        assertEquals("First pet?", ((EditText) wrong.findViewById(R.id.et_question)).getText().toString());
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
        assertEquals("1111", app.getPin());
        assertFalse(wrong.isFinishing());

        SecurityQuestionActivity right = question(forgot, null, "Rex");
        assertTrue(right.isFinishing());
        // The lock screen started by a right answer skips the old-PIN step and opens straight on
        // "Enter New Pin".
        PinActivity reset = open(next(right, PinActivity.class));
        newPin(reset, "4444", "4444");
        assertEquals("Pin Reseted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("4444", app.getPin());
    }

    @Test
    public void securityQuestionSetupSavesBothFields() {
        Intent add = new Intent(app, SecurityQuestionActivity.class).putExtra(PinActivity.TYPE, PinActivity.ADD);
        // An empty answer is rejected with a toast, and the screen stays open.
        SecurityQuestionActivity empty = question(add, "City?", "");
        assertEquals("Please fill in both fields", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        SecurityQuestionActivity filled = question(add, "City?", "Pune");
        assertEquals("City?", app.getSecurityQuestion());
        assertEquals("Pune", app.getSecurityAnswer());
        assertEquals(Activity.RESULT_OK, shadowOf(filled).getResultCode());
        assertTrue(filled.isFinishing());
    }
}

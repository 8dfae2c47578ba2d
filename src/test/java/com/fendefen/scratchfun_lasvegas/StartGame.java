/*
 * Builds Launcher, takes the intent it started and builds Lobby from that intent, so Lobby gets
 * whatever extras Launcher set. After idling the looper, it renders the decor view and prints the
 * visible texts and the cards on offer.
 */
package com.fendefen.scratchfun_lasvegas;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import app.model.CardTable;
import app.ui.CardAdapter;

/**
 * The program's start in its host here, Robolectric (not a test; run by the README's start command):
 * launches Launcher as Android would, follows to the Lobby it starts, draws that screen to
 * target/lobby.png and prints the texts it shows and the names of the cards on offer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartGame {

    @Test
    public void start() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Returns null if Launcher started nothing, in which case Lobby is built without its
        // intent.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Lobby lobby = Robolectric.buildActivity(Lobby.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = lobby.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/lobby.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Lobby drawn to target/lobby.png; it shows:");
        printTexts(screen);
        // cardAdapter is private, so it is read by reflection, and renaming that field makes this
        // throw NoSuchFieldException.
        Field cards = Lobby.class.getDeclaredField("cardAdapter");
        cards.setAccessible(true);
        // Each id goes through the card title map to a string resource. An id missing from the map
        // gives null, which fails when unboxed for getString.
        for (int id : ((CardAdapter) cards.get(lobby)).getCardIds())
            System.out.println("  card: " + lobby.getString(CardTable.getCardTitleMap().get(id)));
    }

    /**
     * Walks depth first in child order and skips any view that is not VISIBLE along with its whole
     * subtree. It prints each non-empty TextView text, and Buttons count as TextViews.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}

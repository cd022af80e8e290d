/*
 * Builds MainActivity from a fresh install and waits for the main looper to settle. It then walks
 * the visible view tree and prints the side menu titles, the texts of the content area and the
 * texts of any dialog still showing. It asserts nothing, so it only reports.
 */
package com.velreno.simuladoja_concursos;

import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The app's start in its host, Robolectric (not a test: surefire runs only *Test classes):
 * runs SimuladoJaApplication and MainActivity from a fresh install and prints what the first
 * screen shows. mvn test -Dtest=IniciarApp
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Twenty rounds of idling with 50 ms sleeps, about one second in all, give work posted
        // from other threads time to reach the main looper before the texts are read.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }

        StringBuilder tela = new StringBuilder("\n=== " + activity.getTitle() + " ===\n");
        Menu menu = ((NavigationView) activity.findViewById(R.id.menu_nav_view)).getMenu();
        tela.append("Menu:");
        for (int i = 0; i < menu.size(); i++)
            tela.append(" [").append(menu.getItem(i).getTitle()).append("]");
        tela.append("\nTela:\n");
        textos(activity.findViewById(R.id.aba_conteudo), tela);

        // Only the most recent dialog is printed, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            tela.append("Diálogo:\n");
            textos(dialog.getWindow().getDecorView(), tela);
        }
        System.out.println(tela);
    }

    /**
     * Skips a null view or any view that is not VISIBLE, along with everything inside it. It
     * prints non-empty TextView texts, which include buttons, in tree order.
     */
    private static void textos(View view, StringBuilder tela) {
        if (view == null || view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            tela.append("  ").append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                textos(((ViewGroup) view).getChildAt(i), tela);
    }
}

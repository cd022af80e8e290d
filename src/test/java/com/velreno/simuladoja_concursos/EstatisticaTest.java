/*
 * Saves answered simulados on chosen days, opens the statistics screen from the side menu and
 * reads the numbers each period page shows. A page is found by walking the whole fragment tree for
 * an EstatisticaSimuladoItemAba whose PaginaPeriodo argument has the wanted period type: 2 is the
 * week, 3 the month and 5 the total, as the tests use them. The second test changes the first day
 * of the week in the application singleton and restores the default in finally, because that
 * singleton carries over to later tests.
 */
package com.velreno.simuladoja_concursos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.controllers.EstatisticaSimuladoItemAba;
import com.velreno.simuladoja_concursos.models.entities.ConfiguracoesGerais;
import com.velreno.simuladoja_concursos.models.entities.DataCalendario;
import com.velreno.simuladoja_concursos.models.entities.ListaFiltro;
import com.velreno.simuladoja_concursos.models.entities.PaginaPeriodo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Estatísticas a partir do menu lateral: semana, mês e total com simulados de dias diferentes, as
 * setas de período e o compartilhamento.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EstatisticaTest {

    @Test
    public void paginasMostramOsNumerosDoPeriodoEAsSetasMudamOPeriodo() {
        Context app = RuntimeEnvironment.getApplication();
        // Sem simulado ativo de outro teste, que se gravaria no banco deste
        SimuladoJaAplicacao.getInstance().setSimuladoAtivo(null);
        MainActivity principal = Robolectric.buildActivity(MainActivity.class).setup().get();

        Calendar hoje = Calendar.getInstance();
        Calendar semanaPassada = Calendar.getInstance();
        // Seven days back always falls in the previous week, but it may fall in this month or the
        // last one, depending on today's date.
        semanaPassada.add(Calendar.DAY_OF_MONTH, -7);
        Calendar mesPassado = Calendar.getInstance();
        mesPassado.add(Calendar.MONTH, -1);
        // Each call saves two questions with the given number of hits, as the assertions below
        // bear out: today 2 of 2, a week ago 1 of 2, a month ago 0 of 2.
        SimuladoResolvidoTest.responder(app, new DataCalendario(hoje), 2);
        SimuladoResolvidoTest.responder(app, new DataCalendario(semanaPassada), 1);
        SimuladoResolvidoTest.responder(app, new DataCalendario(mesPassado), 0);
        // Chooses the expected month numbers below. For example, on the 3rd of a month, seven days
        // back is in the previous month, so this is false.
        boolean semanaPassadaNoMes = semanaPassada.get(Calendar.MONTH) == hoje.get(Calendar.MONTH);

        SimuladoResolvidoTest.abrirMenu(principal, R.id.nav_estatisticas);
        ViewPager paginas = principal.findViewById(R.id.vwPaginas);
        assertEquals(3, paginas.getAdapter().getCount());
        assertEquals(app.getString(R.string.periodo_semana), paginas.getAdapter().getPageTitle(0).toString());
        // Idling runs the main-looper work from the page change before pagina searches the
        // fragments.
        paginas.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        // Semana: de domingo a sábado, com o simulado de hoje.
        View semana = pagina(principal, 2);
        Calendar domingo = (Calendar) hoje.clone();
        // DAY_OF_WEEK counts from Sunday = 1. On a Wednesday (4) this moves back 3 days to Sunday,
        // so the expected week runs Sunday to Saturday under the default settings.
        domingo.add(Calendar.DAY_OF_MONTH, 1 - hoje.get(Calendar.DAY_OF_WEEK));
        Calendar sabado = (Calendar) domingo.clone();
        sabado.add(Calendar.DAY_OF_MONTH, 6);
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        // The title is the two dates joined by the filtro_a string, with a space on each side.
        assertEquals(formato.format(domingo.getTime()) + " " + app.getString(R.string.filtro_a) + " " + formato.format(sabado.getTime()),
                texto(semana, R.id.tvTituloFiltroPeriodo));
        assertNumeros(semana, 2, 2, "100%");
        semana.findViewById(R.id.btnAnteriorPeriodo).performClick();
        // The previous week holds only the simulado from seven days ago: 2 questions, 1 hit, 50%.
        assertNumeros(semana, 2, 1, "50%");
        semana.findViewById(R.id.btnProximoPeriodo).performClick();
        assertNumeros(semana, 2, 2, "100%");
        // One step past the current week reaches a week with no simulado, so only the 0% is
        // checked.
        semana.findViewById(R.id.btnProximoPeriodo).performClick();
        assertEquals("0%", texto(semana, R.id.tvAcertosPorcentagem));

        // Mês corrente e anterior; o simulado de sete dias atrás cai num ou noutro.
        View mes = pagina(principal, 3);
        if (semanaPassadaNoMes) {
            // Both recent simulados are in this month: 4 questions and 2 + 1 = 3 hits, 75%. The
            // previous month then holds only the 0-hit one.
            assertNumeros(mes, 4, 3, "75%");
        } else {
            assertNumeros(mes, 2, 2, "100%");
        }
        mes.findViewById(R.id.btnAnteriorPeriodo).performClick();
        if (semanaPassadaNoMes) {
            assertNumeros(mes, 2, 0, "0%");
        } else {
            // In this case the previous month holds the 1-hit and the 0-hit simulados: 4
            // questions, 1 hit, 25%.
            assertNumeros(mes, 4, 1, "25%");
        }

        // Total: sem setas.
        View total = pagina(principal, 5);
        assertEquals(app.getString(R.string.simulado_filtro_todos), texto(total, R.id.tvTituloFiltroPeriodo));
        assertEquals(View.GONE, total.findViewById(R.id.btnAnteriorPeriodo).getVisibility());
        // All three days count: 2 + 2 + 2 = 6 questions and 2 + 1 + 0 = 3 hits, 50%.
        assertNumeros(total, 6, 3, "50%");

        // Compartilhar manda a imagem dos números a um seletor.
        shadowOf(principal).clickMenuItem(R.id.compartilharItem);
        Intent seletor = shadowOf(principal).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, seletor.getAction());
        // The chooser wraps the real share intent, which sends an image.
        Intent envio = seletor.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("image/*", envio.getType());
    }

    @Test
    public void semanaQueComecaAmanhaTerminaHoje() {
        Context app = RuntimeEnvironment.getApplication();
        SimuladoJaAplicacao.getInstance().setSimuladoAtivo(null);
        // O primeiro dia da semana é o de amanhã: hoje é o último dia da semana corrente
        Calendar hoje = Calendar.getInstance();
        ConfiguracoesGerais configuracoes = new ConfiguracoesGerais();
        // This gives tomorrow's weekday: Saturday (7) gives 7 % 7 + 1 = 1 (Sunday), and Wednesday
        // (4) gives 5. Today is then the last day of the current week.
        configuracoes.setPrimeiroDiaDaSemana(hoje.get(Calendar.DAY_OF_WEEK) % 7 + 1);
        SimuladoJaAplicacao.getInstance().setConfiguracoesGerais(configuracoes, app);
        try {
            ListaFiltro filtro = new ListaFiltro(2);
            // The week filter built for period type 2 must already contain the present instant.
            assertTrue(filtro.getDataInicio().getTime() <= hoje.getTimeInMillis() && hoje.getTimeInMillis() <= filtro.getDataFinal().getTime());

            SimuladoResolvidoTest.responder(app, new DataCalendario(hoje), 2);
            MainActivity principal = Robolectric.buildActivity(MainActivity.class).setup().get();
            SimuladoResolvidoTest.abrirMenu(principal, R.id.nav_estatisticas);
            ((ViewPager) principal.findViewById(R.id.vwPaginas)).setCurrentItem(2);
            shadowOf(Looper.getMainLooper()).idle();
            View semana = pagina(principal, 2);
            Calendar inicio = (Calendar) hoje.clone();
            // With the week starting tomorrow, the current week began six days ago and ends today.
            inicio.add(Calendar.DAY_OF_MONTH, -6);
            SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
            assertEquals(formato.format(inicio.getTime()) + " " + app.getString(R.string.filtro_a) + " " + formato.format(hoje.getTime()),
                    texto(semana, R.id.tvTituloFiltroPeriodo));
            assertNumeros(semana, 2, 2, "100%");
        } finally {
            // A configuração fica no singleton da aplicação, que passa de um teste a outro
            SimuladoJaAplicacao.getInstance().setConfiguracoesGerais(new ConfiguracoesGerais(), app);
        }
    }

    /**
     * The expected texts come from the same plurals resources, with the count used both to pick
     * the form and as the format argument. The check therefore follows the app's wording in any
     * locale.
     */
    private static void assertNumeros(View pagina, int questoes, int acertos, String porcentagem) {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getResources().getQuantityString(R.plurals.simulado_qtdequestoes, questoes, questoes), texto(pagina, R.id.tvQuantidadeQuestoes));
        assertEquals(app.getResources().getQuantityString(R.plurals.simulado_qtdacertos, acertos, acertos), texto(pagina, R.id.tvAcertosQuantidade));
        assertEquals(porcentagem, texto(pagina, R.id.tvAcertosPorcentagem));
    }

    private static String texto(View pagina, int id) {
        return ((TextView) pagina.findViewById(id)).getText().toString();
    }

    /** A vista da página do tipo de período pedido, procurada entre os fragmentos da tela. */
    private static View pagina(MainActivity principal, int tipoPeriodo) {
        View vista = procurar(principal.getSupportFragmentManager(), tipoPeriodo);
        // Fails with the period type in the message when no loaded page of that type exists.
        assertTrue("página " + tipoPeriodo, vista != null);
        return vista;
    }

    /**
     * Depth-first search: each fragment is checked before its child fragments. Fragments without a
     * view are skipped, and null means no match anywhere.
     */
    private static View procurar(FragmentManager gerenciador, int tipoPeriodo) {
        for (Fragment fragmento : gerenciador.getFragments()) {
            if (fragmento instanceof EstatisticaSimuladoItemAba && fragmento.getView() != null
                    && ((PaginaPeriodo) fragmento.getArguments().getSerializable("EstatisticaPaginaSimuladoJaAplicacao")).getTipoPeriodo() == tipoPeriodo) {
                return fragmento.getView();
            }
            View vista = procurar(fragmento.getChildFragmentManager(), tipoPeriodo);
            if (vista != null) {
                return vista;
            }
        }
        return null;
    }
}

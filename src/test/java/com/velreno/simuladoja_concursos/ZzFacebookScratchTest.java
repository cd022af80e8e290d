package com.velreno.simuladoja_concursos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.controllers.SimuladoResultadoActivity;
import com.velreno.simuladoja_concursos.models.entities.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ZzFacebookScratchTest {
    @Test
    public void facebook() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ArrayList<Questao> qs = new ArrayList<>();
        Questao q = new Questao(); q.setId(1); q.setSequencia(1); q.setAlternativaCertaId(3); q.setAlternativaUsuarioId(3); q.setMateria("Português"); qs.add(q);
        Simulado s = new Simulado(); s.setQuestoes(qs); s.setDataHoraInicio(new DataCalendario()); s.setDuracao(new Duracao(65000)); s.setIsFinalizado(true);
        SimuladoJaAplicacao.getInstance().setSimuladoAtivo(s);
        ActivityController<SimuladoResultadoActivity> c = Robolectric.buildActivity(SimuladoResultadoActivity.class).setup();
        System.out.println("FB visible=" + c.get().findViewById(R.id.lyFacebook).getVisibility());
        com.facebook.FacebookSdk.setClientToken("abc");
        c.get().findViewById(R.id.lyFacebook).performClick();
        c.get().findViewById(R.id.btnConcluir).performClick();
        System.out.println("FB finishing=" + c.get().isFinishing() + " next=" + shadowOf(c.get()).getNextStartedActivity());
        // share menu
    }
}

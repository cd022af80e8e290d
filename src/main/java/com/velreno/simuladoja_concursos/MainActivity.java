/*
 * Hosts the app's single content area R.id.aba_conteudo inside a drawer layout. onCreate builds
 * the toolbar, drawer and ad footer, hands the activity and drawer to SimuladoJaAplicacao, starts
 * the GCM registration service and, on a fresh start only, picks the first screen. Drawer taps go
 * through UtilitarioAplicacao.selecionarItemMenu, which swaps the tab shown in aba_conteudo, and
 * the back key closes an open drawer before leaving the activity. On destroy the application
 * singleton's values are cleared.
 */
package com.velreno.simuladoja_concursos;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;
import com.velreno.simuladoja_concursos.controllers.SimuladoQuestoesAba;
import com.velreno.simuladoja_concursos.controllers.extras.ActivityBase;
import com.velreno.simuladoja_concursos.models.entities.Simulado;
import com.velreno.simuladoja_concursos.service.GCMRegIdService;

/**
 * Tela principal: menu lateral, barra de título, rodapé de anúncio e botões flutuantes. As abas
 * são exibidas em R.id.aba_conteudo.
 */
public class MainActivity extends ActivityBase implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        aplicarMargemEdge(drawer, findViewById(R.id.appbar));
        ((NavigationView) findViewById(R.id.menu_nav_view)).setNavigationItemSelectedListener(this);

        // O rodapé recebe o banner da aplicação
        SimuladoJaAplicacao.getInstance().setLnRodapeAnuncioAplicacao(findViewById(R.id.lnRodapeAnuncio));
        SimuladoJaAplicacao.getInstance().iniciarAplicacao(this, drawer);

        //Registro no GCM
        startService(new Intent(this, GCMRegIdService.class));

        // On a recreated activity the fragment manager restores the tab already in aba_conteudo,
        // so replacing it here would throw that state away.
        if (savedInstanceState == null) {
            // Um simulado em andamento volta para as questões; senão abre o Início
            Simulado simulado = SimuladoJaAplicacao.getInstance().getSimuladoAtivo(this);
            // Only a simulado that is both active and not concluded is resumed; a null, concluded
            // or inactive one falls through to the Início screen.
            if (simulado != null && !simulado.getIsConcluido() && simulado.getIsAtivo()) {
                getSupportFragmentManager().beginTransaction().replace(R.id.aba_conteudo, new SimuladoQuestoesAba()).commit();
            } else {
                // The Início title goes to analytics as the origin, and the call also checks the
                // menu item and hides the floating buttons.
                UtilitarioAplicacao.getInstance().selecionarItemMenu(this, getString(R.string.menu_item_inicio), R.id.nav_inicio);
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The item's own title is sent as the origin, so analytics records the item as both origin
        // and destination.
        UtilitarioAplicacao.getInstance().selecionarItemMenu(this, item.getTitle().toString(), item.getItemId());
        drawer.closeDrawer(GravityCompat.START);
        // Returning true lets NavigationView show the tapped item as selected.
        return true;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back key first, so back only leaves the activity once the
        // drawer is closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SimuladoJaAplicacao.getInstance().limparValoresFecharAplicacao();
    }
}

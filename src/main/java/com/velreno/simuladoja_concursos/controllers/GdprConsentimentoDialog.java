/*
 * Modal dialog that asks the user for ad consent, with a privacy-policy link and two buttons.
 * Either button first records the choice in the Consent SDK's ConsentInformation as personalized
 * or non-personalized, then reports it to UtilitarioAplicacao as a boolean. The dialog closes
 * through the standard AlertDialog button behavior.
 */
package com.velreno.simuladoja_concursos.controllers;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;
import com.velreno.simuladoja_concursos.models.entities.Usuario;

public class GdprConsentimentoDialog extends DialogFragment {
    /**
     * Set in onAttach only when the host activity implements DialogInterface.OnClickListener;
     * otherwise it stays null.
     */
    private DialogInterface.OnClickListener listener;
    private Usuario usuario;
    private View vwTela;
    private TextView lknPoliticasPrivacidade;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity(), R.style.DialogMaterialTheme);

        // Pass null as the parent view because its going in the dialog layout
        vwTela = getActivity().getLayoutInflater().inflate(R.layout.gdpr_consentimento_dialog, null);

        lknPoliticasPrivacidade = vwTela.findViewById(R.id.lknPoliticasPrivacidade);

        // Opens the policy URL in whatever app handles ACTION_VIEW. If starting that app throws,
        // for example when no app can handle the link, the URL text is shown in a long toast so
        // the user can still read it.
        lknPoliticasPrivacidade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_politica_privacidade)));
                    startActivity(i);
                } catch (Exception ex) {
                    Toast.makeText(getActivity(),
                            getString(R.string.url_politica_privacidade),
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        // Set the layout and the consent buttons of the dialog
        builder.setView(vwTela)
                .setPositiveButton(R.string.gdpr_consentimento_mostrar_anuncios_relevantes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The application context is passed to ConsentInformation. The status is
                        // stored before UtilitarioAplicacao is told true.
                        ConsentInformation.getInstance(getActivity().getApplicationContext())
                                .setConsentStatus(ConsentStatus.PERSONALIZED);
                        UtilitarioAplicacao.getInstance().carregarRespostaConsentimentoGDPR(true);
                    }
                })
                .setNegativeButton(R.string.gdpr_consentimento_nao_mostrar_anuncios_relevantes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Follows the same order as the positive button, with NON_PERSONALIZED and
                        // false.
                        ConsentInformation.getInstance(getActivity().getApplicationContext())
                                .setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        UtilitarioAplicacao.getInstance().carregarRespostaConsentimentoGDPR(false);
                    }
                });

        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the container activity as listener when it
        // implements the callback interface

        if (activity instanceof DialogInterface.OnClickListener) {
            listener = (DialogInterface.OnClickListener) activity;

        }
    }
}

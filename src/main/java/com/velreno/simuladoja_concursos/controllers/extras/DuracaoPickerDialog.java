/*
 * Dialog fragment for choosing a duration as hours, minutes and seconds with three number pickers.
 * Their starting values come from its arguments. On save it builds a Duracao and stores it in the
 * host activity's intent under DURACAO. The result code is sent either to a target fragment's
 * onActivityResult, along with that intent, or to the host activity when that activity implements
 * DialogInterface.OnClickListener, with the code passed as the "which" argument.
 */
package com.velreno.simuladoja_concursos.controllers.extras;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.models.entities.Duracao;

public class DuracaoPickerDialog	extends DialogFragment
{
	/*
	CONSTANTS
	 */

	public static final String DURACAO = "DuracaoSelecionadaDuracaoPickerFragment";
	public static final String DURACAO_HORA = "DuracaoHoraSelecionadaDuracaoPickerFragment";
	public static final String DURACAO_MINUTO = "DuracaoMinutoSelecionadaDuracaoPickerFragment";
	public static final String DURACAO_SEGUNDO = "DuracaoSegundoSelecionadaDuracaoPickerFragment";

	/*
	ATTRIBUTES
	 */

	private View vwTela;
	private NumberPicker npHora, npMinuto, npSegundo;

	/**
	 * Set only in onAttach, and only when the activity implements OnClickListener. Otherwise it
	 * stays null.
	 */
	private DialogInterface.OnClickListener listener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogMaterialTheme);

		vwTela = getActivity().getLayoutInflater().inflate(R.layout.duracao_dialog, null);

		builder.setView(vwTela)
			.setTitle(R.string.duracao_titulo)
			.setPositiveButton(R.string.dialog_salvar, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					Intent i = getActivity().getIntent();

					Duracao duracao = new Duracao();
					duracao.setHora(npHora.getValue());
					duracao.setMinuto(npMinuto.getValue());
					duracao.setSegundo(npSegundo.getValue());

					i.putExtra(DURACAO, duracao);

					// A target fragment takes priority over the activity listener, so the listener
					// is never called when a target is set.
					if (getTargetFragment() != null)
					{getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());}
					else { listener.onClick(getDialog(), Activity.RESULT_OK); }
				}
			})
			.setNegativeButton(R.string.dialog_cancelar, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Cancel does not write DURACAO to the intent.
					if (getTargetFragment() != null)
					{getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());}
					else { listener.onClick(getDialog(), Activity.RESULT_CANCELED); }
				}
			});

		// getArguments() must not be null; a missing key falls back to 0. For example, arguments
		// holding only DURACAO_MINUTO=30 open the dialog at 0:30:00.
		int horaSelecionada = (getArguments().containsKey(DURACAO_HORA)) ? getArguments().getInt(DURACAO_HORA) : 0;
		int minutoSelecionado = (getArguments().containsKey(DURACAO_MINUTO)) ? getArguments().getInt(DURACAO_MINUTO) : 0;
		int segundoSelecionado = (getArguments().containsKey(DURACAO_SEGUNDO)) ? getArguments().getInt(DURACAO_SEGUNDO) : 0;

		this.npHora = vwTela.findViewById(R.id.npHora);
		// Hours range from 0 to 24. Minutes and seconds below range from 0 to 59.
		this.npHora.setMaxValue(24);
		this.npHora.setMinValue(0);
		this.npHora.setValue(horaSelecionada);
		this.npHora.setFocusable(true);
		this.npHora.setFocusableInTouchMode(true);

		this.npMinuto = vwTela.findViewById(R.id.npMinuto);
		this.npMinuto.setMaxValue(59);
		this.npMinuto.setMinValue(0);
		this.npMinuto.setValue(minutoSelecionado);
		this.npMinuto.setFocusable(true);
		this.npMinuto.setFocusableInTouchMode(true);

		this.npSegundo = vwTela.findViewById(R.id.npSegundo);
		this.npSegundo.setMaxValue(59);
		this.npSegundo.setMinValue(0);
		this.npSegundo.setValue(segundoSelecionado);
		this.npSegundo.setFocusable(true);
		this.npSegundo.setFocusableInTouchMode(true);

		return builder.create();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		if (activity instanceof DialogInterface.OnClickListener)
		{this.listener = (DialogInterface.OnClickListener) activity;}
	}
}

/*
 * Callback for a click or long press on a list item, given the clicked view and its adapter
 * position.
 */
package com.velreno.simuladoja_concursos.controllers.extras;

import android.view.View;

public interface RecyclerViewOnClickListenerHack
{
	/*
	FUNCTIONS
	 */

	public void onClickListener(View view, int position);
	public void onLongPressClickListener(View view, int position);
}

/*
 * Shared base activity. Its onCreate starts Mobile Ads once per process, sets up remote config,
 * starts the footer ad load and turns on edge-to-edge drawing. Subclasses call one of the two
 * aplicarMargemEdge overloads so their content is padded clear of the system bars and cutouts.
 * Between onStart and onStop the activity is registered on the default EventBus, so a
 * GdprConsentimentoEvent opens the consent popup only while the screen is visible. Each onResume
 * asks the application whether the full-screen ad should be shown.
 */
package com.velreno.simuladoja_concursos.controllers.extras;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaConfiguracao;
import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;
import com.velreno.simuladoja_concursos.service.ws.eventos.GdprConsentimentoEvent;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityBase	extends AppCompatActivity
{
	/*
	FUNCTIONS
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.i("[Simulado][Inicializar]", "ActivityBase-onCreate");

		super.onCreate(savedInstanceState);

		try
		{
			// The flag lives on the application singleton, so only the first activity created in
			// the process runs initialize. Later activities skip it.
			if (!SimuladoJaAplicacao.getInstance().mobileAdsInicializada)
			{
				MobileAds.initialize(ActivityBase.this, new OnInitializationCompleteListener()
				{
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus)
					{
						// These callback settings are applied only after the SDK reports
						// initialization complete. They register the listed test device ids and
						// mute ad audio.
						List<String> testDeviceIds = Arrays.asList("B9BABEE5A5D8356211499D0B422F5935", "D222A29609EB434DAABB6B1C8F5535E5"
								, "AFA6572FA23ADF3F6DC1C019969FEA0A", "3756D545486B48CCA344FAD9A56DABBC", "D2885D289558F4D2E74B2392478CF6A6"
								, "3FDAA0FC58C0F672C2864A6133F1241E", "B3EEABB8EE11C2BE770B684D95219ECB");
						RequestConfiguration configuration =				new RequestConfiguration.Builder()
								.setTestDeviceIds(testDeviceIds).build();
						MobileAds.setAppMuted(true);
						MobileAds.setAppVolume(0.0f);
						MobileAds.setRequestConfiguration(configuration);
					}
				});

				// The flag is set as soon as initialize is called, before the callback runs. A
				// second activity created meanwhile will not start initialization again. If
				// initialize throws, this line is skipped and the next activity tries again.
				SimuladoJaAplicacao.getInstance().mobileAdsInicializada = true;
			}
		}
		catch (Exception e)
		{
			if (e.getMessage() != null)
			{Log.i("Admob", "MobileAds.initialize Exception " + e.getMessage());}
			else
			{Log.i("Admob", "MobileAds.initialize Exception ");}

			// The failure is recorded in Crashlytics but not rethrown, so the rest of onCreate
			// still runs without ads.
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		SimuladoJaConfiguracao.getInstance().configurarRemoteConfig(ActivityBase.this);

		SimuladoJaAplicacao.getInstance().carregarAnuncioRodapeInicializacao(ActivityBase.this);

		// Once this runs, the layout draws under the system bars, which is why screens need
		// aplicarMargemEdge.
		EdgeToEdge.enable(ActivityBase.this);
	}

	public void aplicarMargemEdge(View view)
	{
		WindowInsetsControllerCompat insetsControllerCompat = WindowCompat.getInsetsController(ActivityBase.this.getWindow(), ActivityBase.this.getWindow().getDecorView());
		if (insetsControllerCompat != null)
		{
			insetsControllerCompat.setAppearanceLightStatusBars(true);
		}

		// The listener pads the view on all four sides by the bar and cutout insets. Returning
		// CONSUMED keeps the view's children from getting the insets again.
		ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
			Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);

			return WindowInsetsCompat.CONSUMED;
		});
	}

	/**
	 * This variant keeps the view's top and bottom padding at zero. It gives only the app bar a
	 * top padding equal to the status bar height, so the bar's background can extend under the
	 * status bar.
	 */
	public void aplicarMargemEdge(View view, AppBarLayout appBarLayout)
	{
		ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
			Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			v.setPadding(systemBars.left, 0, systemBars.right, 0);
			appBarLayout.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, 0, 0);

			return WindowInsetsCompat.CONSUMED;
		});
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Registering here and unregistering in onStop keeps the two calls paired across each
		// visible period of the activity.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// The full-screen ad shows once the pages counted reach the configured number; concluding
		// a simulado sets the count to it.
		SimuladoJaAplicacao.getInstance().mostrarBannerFullscreen(ActivityBase.this, true);
	}

	@Override
	public void onStop()
	{
		super.onStop();

		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void abrirPopupConsentimentoGDPR(GdprConsentimentoEvent event) { UtilitarioAplicacao.getInstance().abrirPopupConsentimentoGDPR(ActivityBase.this); }
}

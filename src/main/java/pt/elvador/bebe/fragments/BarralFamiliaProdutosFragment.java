/*
 * Shows a menu with two buttons. Each one swaps a new fragment into R.id.fragment_container, puts
 * the transaction on the back stack and sends a screen-view hit to the app's analytics Tracker.
 * onResume calls parentActivity.goSomosProdutos() every time this fragment resumes, including when
 * the user comes back to it from either target screen. Setup follows the same order as the other
 * screens: inflate in onCreateView, then changeTopBar and manageView in onActivityCreated.
 */
package pt.elvador.bebe.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import pt.elvador.bebe.BebeApp;
import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.R;

public class BarralFamiliaProdutosFragment extends Fragment {

	/**
	 * The buttons are kept as fields, but they are only used inside manageView, where the
	 * listeners are attached.
	 */
	MainActivity parentActivity;
	Button btn_quemsomos;
	Button btn_produtos_barral;
	private View main;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		main = inflater
				.inflate(R.layout.fragment_barral_produtos_familia, null);

		return main;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		parentActivity = (MainActivity) getActivity();
		
		changeTopBar();
		manageView();

	}

	public void manageView() {
		// This lookup goes through the activity, which works only after the inflated layout has
		// been attached. That is why manageView runs from onActivityCreated.
		btn_produtos_barral = (Button) parentActivity
				.findViewById(R.id.btn_produtos_barral);
		btn_produtos_barral.setTypeface(parentActivity.gothamBold);
		
		btn_produtos_barral.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Fragment replaceFrag = new BarralFragment();

				FragmentManager fragManager = parentActivity.getSupportFragmentManager();

				FragmentTransaction fragTransaction = fragManager.beginTransaction();
				if (replaceFrag != null) {
					fragTransaction.replace(R.id.fragment_container, replaceFrag);
					// addToBackStack lets the back action return to this menu, and that return
					// runs onResume again.
					fragTransaction.addToBackStack(null);
				}

				// The tracker comes from the BebeApp application object, so the cast requires the
				// app's Application class to be BebeApp. The screen name is set before building
				// and sending the hit, so the hit is reported under that name.
				Tracker t = ((BebeApp) getActivity().getApplication())
						.getTracker();
				t.setScreenName("PRODUTOS BARRAL");
				t.send(new HitBuilders.AppViewBuilder().build());

				// commit only schedules the transaction, so the screen change happens after this
				// click handler returns.
				fragTransaction.commit();
				
			}
		});

		btn_quemsomos = (Button) parentActivity
				.findViewById(R.id.btn_familia_produtos_quemsomos);
		btn_quemsomos.setTypeface(parentActivity.gothamBold);
		btn_quemsomos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// Same sequence as the products button: a new target fragment, a replace with back
				// stack, a tracker hit named for the target, then commit.
				Fragment replaceFrag = new QuemSomosFragment();

				FragmentManager fragManager = parentActivity.getSupportFragmentManager();

				FragmentTransaction fragTransaction = fragManager.beginTransaction();
				if (replaceFrag != null) {
					fragTransaction.replace(R.id.fragment_container, replaceFrag);
					fragTransaction.addToBackStack(null);
				}				

				Tracker t = ((BebeApp) getActivity().getApplication())
						.getTracker();
				t.setScreenName("QUEM SOMOS");
				t.send(new HitBuilders.AppViewBuilder().build());

				fragTransaction.commit();

			}
		});

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, not just the first one, so whatever goSomosProdutos sets up
		// in the activity is reapplied each time this menu becomes visible again.
		parentActivity.goSomosProdutos();
	}


	public void changeTopBar() {
		InputMethodManager inputMethodManager = (InputMethodManager) parentActivity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getView()
				.getWindowToken(), 0);

		TextView tvTitulo = (TextView) main.findViewById(R.id.titulo_do_ecra);

		tvTitulo.setText(getResources().getString(R.string.top_bar_barral));

		// The title's typeface is set here, which the two feeding screens do not do for theirs.
		tvTitulo.setTypeface(parentActivity.gothamBold);

		ImageButton backBtn = (ImageButton) main.findViewById(R.id.btn_back);

		backBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				parentActivity.popFragment();
			}
		});
	}


}

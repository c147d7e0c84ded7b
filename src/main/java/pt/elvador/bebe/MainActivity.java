/*
 * Hosts every screen as a fragment in one container and swaps them when navBarChanged is called
 * with a FragName. On a fresh start it shows the home fragment with no back-stack entry, launches
 * the first-run form and, when the last content check is missing or more than a week old, the
 * update reminder. navBarChanged builds one transaction per call: HOME empties the back stack and
 * highlights the home button, while any other name resets the nav bar, creates the matching
 * fragment, adds it to the back stack and reports the screen name to the analytics tracker. The
 * fragManager, fragTransaction and nbf fields are looked up again on each call rather than kept
 * between calls.
 */
package pt.elvador.bebe;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import pt.elvador.bebe.fragments.AjudaFragment;
import pt.elvador.bebe.fragments.AlbumFragment;
import pt.elvador.bebe.fragments.AleitamentoAdicionarFragment;
import pt.elvador.bebe.fragments.AleitamentoDetailFragment;
import pt.elvador.bebe.fragments.AleitamentoFragment;
import pt.elvador.bebe.fragments.AleitamentoGraficoFragment;
import pt.elvador.bebe.fragments.AvisosFragment;
import pt.elvador.bebe.fragments.BarralFamiliaProdutosFragment;
import pt.elvador.bebe.fragments.ConcelhosFragment;
import pt.elvador.bebe.fragments.ConsultaAdicionarFragment;
import pt.elvador.bebe.fragments.ConsultaDetailFragment;
import pt.elvador.bebe.fragments.ConsultasFragment;
import pt.elvador.bebe.fragments.CrescimentoAdicionarFragment;
import pt.elvador.bebe.fragments.CrescimentoDetailFragment;
import pt.elvador.bebe.fragments.CrescimentoFragment;
import pt.elvador.bebe.fragments.CrescimentoGraficoFragment;
import pt.elvador.bebe.fragments.DefinicoesFragment;
import pt.elvador.bebe.fragments.DistritosFragment;
import pt.elvador.bebe.fragments.FamiliaBarral;
import pt.elvador.bebe.fragments.FarmaciasFragment;
import pt.elvador.bebe.fragments.HomeFragment;
import pt.elvador.bebe.fragments.InformacoesDetailFragment;
import pt.elvador.bebe.fragments.InformacoesFragment;
import pt.elvador.bebe.fragments.NavBarFragment;
import pt.elvador.bebe.fragments.NotaAdicionarFragment;
import pt.elvador.bebe.fragments.NotaDetailFragment;
import pt.elvador.bebe.fragments.NotasFragment;
import pt.elvador.bebe.fragments.ProdutosDetailFragment;
import pt.elvador.bebe.fragments.ProdutosFragment;
import pt.elvador.bebe.fragments.QuemSomosFragment;

public class MainActivity extends FragmentActivity {
	public int checkFoto = -1, checkInfo = -1;

	// codigo do pedido do formulario inicial
	public static final int INFO_INICIAL = 1;
	// periodo entre verificacoes de novos conteudos (segundos)
	public static final long UPDATE_CHECK_PERIOD = 7 * 24 * 60 * 60;

	/**
	 * fragTransaction holds the transaction that one navBarChanged call begins and commits.
	 */
	FragmentManager fragManager;
	FragmentTransaction fragTransaction;
	NavBarFragment nbf;
	public Typeface gothamLight, gothamMedium, gothamBold, gothamBook;
	/**
	 * Set in terminarEdit and read later by the key listener it installs.
	 */
	InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		gothamLight = Typeface.createFromAsset(getAssets(),"fonts/Gotham-Light.otf" );
		gothamMedium = Typeface.createFromAsset(getAssets(),"fonts/Gotham-Medium.otf" );
		gothamBold = Typeface.createFromAsset(getAssets(),"fonts/Gotham-Bold.otf" );
		gothamBook = Typeface.createFromAsset(getAssets(),"fonts/Gotham-Book.otf" );


		// Runs only on a fresh start: after recreation the fragment manager restores the shown
		// fragments, and repeating this block would add another home fragment and launch both
		// prompts again.
		if (savedInstanceState == null) {
			HomeFragment homeFrag = new HomeFragment();

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			// Not added to the back stack, so this home fragment is the base that popping every
			// entry returns to.
			ft.replace(R.id.fragment_container, homeFrag);
			ft.commit();

			// no primeiro arranque pede os dados iniciais
			if (Preferences.getFirstRun(this))
				startActivityForResult(new Intent(this, InfoInicialPopMenuActivity.class), INFO_INICIAL);

			// propoe descarregar conteudos quando nunca se verificou ou ja passou o periodo
			long lastUpdateCheck = Preferences.getLastUpdateCheck(this);
			// Times are in seconds, because currentTimeMillis is divided by 1000 before the
			// comparison. With a period of 604800 seconds, a check stored 700000 seconds ago gives
			// 700000 > 604800 and shows the reminder; one stored 600000 seconds ago does not. A
			// stored -1 is taken as never checked.
			if (lastUpdateCheck == -1 || System.currentTimeMillis() / 1000L - lastUpdateCheck > UPDATE_CHECK_PERIOD)
				startActivity(new Intent(this, LembreteUpdateDBActivity.class));
		}
	}

	/**
	 * Only a result code of 1 (Activity.RESULT_FIRST_USER) marks the first run as done. RESULT_OK
	 * (-1) or a cancel (0) leaves Preferences untouched, so the form is requested again on the
	 * next fresh start.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// o formulario inicial foi guardado
		if (requestCode == INFO_INICIAL && resultCode == 1)
			Preferences.setFirstRun(this);
	}

	/**
	 * Makes Enter close the soft keyboard for the given field. Only Enter's key-down event is
	 * consumed by returning true, so the field never receives it; every other key, and Enter's
	 * key-up, returns false and gets normal handling. This replaces any key listener set earlier
	 * on the field.
	 */
	public void terminarEdit(final EditText et) {
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		et.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
					imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Pops the top entry asynchronously; with an empty back stack nothing changes.
	 */
	public void popFragment() {
		fragManager = getSupportFragmentManager();
		fragManager.popBackStack();
	}

	/**
	 * Expects the fragment with id navbarfragment to be in the layout, since nbf is used directly
	 * in both branches.
	 */
	public void navBarChanged(FragName fragName, Bundle extras) {


		fragManager = getSupportFragmentManager();
		fragTransaction = fragManager
				.beginTransaction();
		nbf = (NavBarFragment) fragManager
				.findFragmentById(R.id.navbarfragment);

		if (fragName == FragName.HOME) {
			// For HOME all four animations (enter, exit, pop enter, pop exit) use the home set.
			fragTransaction.setCustomAnimations(R.anim.fragment_home_enter,
					R.anim.fragment_home_exit, R.anim.fragment_home_enter,
					R.anim.fragment_home_exit);
			if (fragManager.getBackStackEntryCount() > 0) {

				// popBackStack is asynchronous, so the entry count does not change while this loop
				// runs and one pop is queued per entry. With 3 entries, 3 pops are queued, which
				// empties the stack back to the home fragment added in onCreate.
				for (int i = 0; i < fragManager.getBackStackEntryCount(); i++) {
					fragManager.popBackStack();
				}
			}

			if (fragName == FragName.HOME)
				goHome();

			if (fragName == FragName.DEFINICOES)
				goDefinicoes();

			if (fragName == FragName.AJUDA)
				goAjuda();

			if (fragName == FragName.SOMOS_PRODUTOS)
				goSomosProdutos();

		} else {
			// Forward screens use the regular enter and exit animations, while going back uses the
			// home animations.
			fragTransaction.setCustomAnimations(R.anim.fragment_enter,
					R.anim.fragment_exit, R.anim.fragment_home_enter,
					R.anim.fragment_home_exit);
			fragManager = getSupportFragmentManager();
			// Setting -1 leaves no nav button recorded as last clicked before noButtonClicked is
			// called.
			nbf.lastClicked = -1;
			nbf.noButtonClicked();
		}

		// Stays null for HOME, which has no case below, so a HOME transaction only carries the
		// queued pops and adds nothing to the back stack.
		Fragment replaceFrag = null;

		switch (fragName) {
		case ALBUM:
			replaceFrag = new AlbumFragment();
			break;
		case INFORMACOES:
			replaceFrag = new InformacoesFragment();
			break;
		case INFORMACOES_DETAIL:
			replaceFrag = new InformacoesDetailFragment();
			break;
		case CRESCIMENTO:
			replaceFrag = new CrescimentoFragment();

			break;
		case CRESCIMENTO_ADICIONAR:
			replaceFrag = new CrescimentoAdicionarFragment();

			break;
		case CRESCIMENTO_DETAIL:
			replaceFrag = new CrescimentoDetailFragment();

			break;
		case CRESCIMENTO_GRAFICO:
			replaceFrag = new CrescimentoGraficoFragment();

			break;
		case ALEITAMENTO:
			replaceFrag = new AleitamentoFragment();

			break;
		case ALEITAMENTO_ADICIONAR:
			replaceFrag = new AleitamentoAdicionarFragment();

			break;
		case ALEITAMENTO_DETAIL:
			replaceFrag = new AleitamentoDetailFragment();

			break;
		case ALEITAMENTO_GRAFICO:
			replaceFrag = new AleitamentoGraficoFragment();

			break;
		case NOTAS:

			replaceFrag = new NotasFragment();
			break;
		case NOTA_ADICIONAR:
			replaceFrag = new NotaAdicionarFragment();
			break;
		case NOTA_DETAIL:
			replaceFrag = new NotaDetailFragment();
			break;
		case CONSULTAS:
			replaceFrag = new ConsultasFragment();
			break;
		case CONSULTA_ADICIONAR:
			replaceFrag = new ConsultaAdicionarFragment();
			break;
		case CONSULTA_DETAIL:
			replaceFrag = new ConsultaDetailFragment();
			break;
		case CONSULTA_AVISO:
			replaceFrag = new AvisosFragment();
			break;
		case FARMACIAS:
			// Opening the pharmacies screen first queues a pop for every back-stack entry. These
			// pops run before this transaction's replace, so pharmacies ends up as the only entry
			// above home and Back returns straight to home.
			for (int i = 0; i < fragManager.getBackStackEntryCount(); i++) {
				fragManager.popBackStack();
			}

			replaceFrag = new FarmaciasFragment();
			break;
		case FARMACIAS_DISTRITOS:
			replaceFrag = new DistritosFragment();
			break;
		case FARMACIAS_CONCELHOS:
			replaceFrag = new ConcelhosFragment();
			break;
		case BARRAL:
			replaceFrag = new BarralFamiliaProdutosFragment();
			break;
		case BARRAL_FAMILIA:
			replaceFrag = new FamiliaBarral();
			break;
		case BARRAL_PRODUTOS:
			replaceFrag = new ProdutosFragment();
			break;
		case BARRAL_PRODUTOS_DETAIL:
			replaceFrag = new ProdutosDetailFragment();
			break;
		case DEFINICOES:
			replaceFrag = new DefinicoesFragment();
			break;
		case AJUDA:
			replaceFrag = new AjudaFragment();
			break;
		case QUEM_SOMOS:
			replaceFrag = new QuemSomosFragment();
			break;
		case SOMOS_PRODUTOS:
			replaceFrag = new BarralFamiliaProdutosFragment();
			break;
		default:
			break;
		}

		// The extras Bundle itself becomes the new fragment's arguments; with null extras the
		// fragment gets none.
		if (extras != null && replaceFrag != null) {
			replaceFrag.setArguments(extras);
		}
		
		if (replaceFrag != null) {
			fragTransaction.replace(R.id.fragment_container, replaceFrag);
			// A null back-stack name means entries are removed only one at a time or all at once
			// through the loops above.
			fragTransaction.addToBackStack(null);
		}

		// Sent on every call, HOME included, with the enum constant's name as the screen name, for
		// example CRESCIMENTO_GRAFICO.
		Tracker t = ((BebeApp) this.getApplication()).getTracker();
		t.setScreenName(fragName.name());
		t.send(new HitBuilders.AppViewBuilder().build());
		
		// commit only schedules the transaction, which runs later on the main thread after any
		// pops queued before it. Committing after the activity state has been saved throws
		// IllegalStateException.
		fragTransaction.commit();

	}

	/**
	 * Records the home button as last clicked in the nav bar, calls noButtonClicked and then sets
	 * the home button's clicked icon. goDefinicoes, goAjuda and goSomosProdutos follow the same
	 * three steps for their own button.
	 */
	public void goHome() {
		fragManager = getSupportFragmentManager();
		NavBarFragment nbf = (NavBarFragment) fragManager
				.findFragmentById(R.id.navbarfragment);
		nbf.lastClicked = R.id.btn_home;
		nbf.noButtonClicked();
		nbf.btnHome.setImageResource(R.drawable.home_clicked_ico_low_res);
	}

	public void goDefinicoes() {
		fragManager = getSupportFragmentManager();
		NavBarFragment nbf = (NavBarFragment) fragManager
				.findFragmentById(R.id.navbarfragment);
		nbf.lastClicked = R.id.btn_definicoes;
		nbf.noButtonClicked();
		nbf.btnDefinicoes
				.setImageResource(R.drawable.definicoes_clicked_ico_low_res);

	}

	public void goAjuda() {
		fragManager = getSupportFragmentManager();
		NavBarFragment nbf = (NavBarFragment) fragManager
				.findFragmentById(R.id.navbarfragment);
		nbf.lastClicked = R.id.btn_ajuda;
		nbf.noButtonClicked();
		nbf.btnAjuda
				.setImageResource(R.drawable.ajuda_clicked_ico_low_res);

	}

	public void goSomosProdutos() {
		fragManager = getSupportFragmentManager();
		NavBarFragment nbf = (NavBarFragment) fragManager
				.findFragmentById(R.id.navbarfragment);
		nbf.lastClicked = R.id.btn_somos;
		nbf.noButtonClicked();
		nbf.btnSomos.setImageResource(R.drawable.barral_nav_clicked_ico_low_res);

	}

	/**
	 * HOME is the only constant with no case in navBarChanged's switch. name() is sent as the
	 * analytics screen name, so renaming a constant changes what is reported.
	 */
	public enum FragName {
		INFORMACOES, INFORMACOES_DETAIL, ALBUM, CRESCIMENTO, CRESCIMENTO_ADICIONAR, CRESCIMENTO_DETAIL, CRESCIMENTO_GRAFICO, ALEITAMENTO, ALEITAMENTO_ADICIONAR, ALEITAMENTO_DETAIL, ALEITAMENTO_GRAFICO, NOTAS, NOTA_ADICIONAR, NOTA_DETAIL, CONSULTAS, CONSULTA_ADICIONAR, CONSULTA_DETAIL, CONSULTA_AVISO, FARMACIAS, FARMACIAS_DISTRITOS, FARMACIAS_CONCELHOS, BARRAL, BARRAL_PRODUTOS, BARRAL_PRODUTOS_DETAIL, HOME, QUEM_SOMOS, DEFINICOES, AJUDA,BARRAL_FAMILIA, SOMOS_PRODUTOS
	}
	
}

/*
 * Shows the help screen. onActivityCreated first hides the keyboard, wires the back button and
 * sets a title from a string resource, then reads the help Conteudo from the SQLite database and
 * loads its HTML text into a WebView. manageView runs after changeTopBar, so if both title lookups
 * reach the same view, the content's title replaces the resource title. onResume calls
 * parentActivity.goAjuda(), which depends on onActivityCreated having set parentActivity.
 */
package pt.elvador.bebe.fragments;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.R;
import pt.elvador.bebe.db.DatasourceConteudos;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.Conteudo;

public class AjudaFragment extends Fragment {

	private MainActivity parentActivity;
	private View main;
	
	public AjudaFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in main so changeTopBar can look up the back button and title
		// inside this fragment's own layout.
		View v = inflater.inflate(R.layout.fragment_ajuda, null);
        main = v;
		return v;
	}	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		parentActivity = (MainActivity) getActivity();
		changeTopBar();
		manageView();
	}
	
	public void onResume() {
		super.onResume();
        parentActivity.goAjuda();
    }
	
	/*
	 * mostra os conteudos na view
	 */
	public void manageView() {

		// pedir o conteudo
		MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
		SQLiteDatabase db = myHelper.getWritableDatabase();
		DatasourceConteudos dsConteudos = new DatasourceConteudos(parentActivity, db);
		// The helper and database are closed right after this single query, so the connection is
		// not held while the views are filled.
		Conteudo conteudo = dsConteudos.getConteudo(Conteudo.TIPO_AJUDA);
		db.close();
		myHelper.close();

		TextView tvTitulo = (TextView) parentActivity.findViewById(R.id.titulo_do_ecra);
		tvTitulo.setText(conteudo.getTitulo());
		
		WebView wvAjuda = (WebView) parentActivity.findViewById(R.id.wvAjuda);
		// A null base URL and the UTF-8 encoding tell the WebView to render the stored text as an
		// HTML string rather than fetch a page.
		wvAjuda.loadDataWithBaseURL(null, conteudo.getTexto(), "text/html", "UTF-8", null);
	}
	
	/**
	 * alterar top bar com a seta de back ao click lhe chama a função de volta atras
	 */
	public void changeTopBar() {
		/// esconde novamente qq teclado que julgues estar aberto
		InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getView() is non-null here because this runs from onActivityCreated, after onCreateView
		// has returned the inflated view.
		inputMethodManager.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);

		// Aplicar as características das actionbars
		ImageButton backBtn = (ImageButton) main.findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				parentActivity.popFragment();
			}
		});
		TextView tvTitulo = (TextView) main.findViewById(R.id.titulo_do_ecra);
		tvTitulo.setText(getResources().getString(R.string.top_bar_ajuda));
	}
	
}

/*
 * Shows a list of product categories read from the local SQLite database and, on a tap, hands the
 * chosen category to MainActivity to open the BARRAL_PRODUTOS screen. onCreateView keeps the
 * inflated layout in main. onActivityCreated then stores the host activity, sets up the top bar
 * and fills the list, in that order, because both steps need the view and the activity.
 */
package pt.elvador.bebe.fragments;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.MainActivity.FragName;
import pt.elvador.bebe.R;
import pt.elvador.bebe.adapters.CategoriasAdapter;
import pt.elvador.bebe.db.DatasourceProdutos;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.Categoria;

public class BarralFragment extends Fragment {

	/**
	 * Host activity, set in onActivityCreated; manageView and changeTopBar both use it, so they
	 * must run after that point.
	 */
	private MainActivity parentActivity;
	private View main;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_barral, null);
        main = v;
        return v;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	parentActivity = ((MainActivity) getActivity());
    	changeTopBar();
    	manageView();
    }
	
	public void manageView(){
    	// A database is opened only to read the categories and is closed before the adapter is
    	// built, so the adapter works from a list in memory.
    	MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
		SQLiteDatabase db = myHelper.getWritableDatabase();
		DatasourceProdutos dsProdutos = new DatasourceProdutos(parentActivity, db);
		ArrayList<Categoria> categorias = dsProdutos.getCategorias();
		db.close();
		myHelper.close();
		
		CategoriasAdapter categoriasAdapter = new CategoriasAdapter (parentActivity, categorias);
    	
		// Found through the activity rather than main, which works only once the fragment's view
		// is attached to the activity window.
		ListView lvCategorias = (ListView) parentActivity.findViewById(R.id.lvListaCategorias);
    	lvCategorias.setOnItemClickListener(new OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			// Passar a info da categoria pa vista e fazer a troca de vista
    			MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
				SQLiteDatabase db = myHelper.getWritableDatabase();
				DatasourceProdutos dsProdutos = new DatasourceProdutos(parentActivity, db);
				// The categories are queried again and indexed by the tapped position, so this
				// relies on getCategorias returning them in the same order as the adapter's list;
				// position 0 is the first row.
				Categoria categoria = dsProdutos.getCategorias().get(position);
				
				Bundle extras = new Bundle();
				extras.putInt("categoria_id", categoria.getDbId());
				extras.putString("categoria_titulo", categoria.getTituloCurto());
				extras.putString("categoria_cor", categoria.getCor());

				db.close();
				myHelper.close();
				
				// The id, short title and colour in extras are what the next screen receives; the
				// database is already closed before navigating.
				parentActivity.navBarChanged(FragName.BARRAL_PRODUTOS, extras);
			}
    	});
    	lvCategorias.setAdapter(categoriasAdapter);
    }
	
	// Method to change the topbar between fragments
	public void changeTopBar(){
		InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    // getView() returns the layout from onCreateView, so this works only once that view
	    // exists, which holds when called from onActivityCreated.
	    inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	    
		ImageButton backBtn = (ImageButton) main.findViewById(R.id.btn_back);
	    backBtn.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		parentActivity.popFragment();
        	}
		});
	    
		TextView tvTitulo = (TextView) main.findViewById(R.id.titulo_do_ecra);
		tvTitulo.setTypeface(parentActivity.gothamBold);
	    tvTitulo.setText(getResources().getString(R.string.top_bar_barral));
	}
}

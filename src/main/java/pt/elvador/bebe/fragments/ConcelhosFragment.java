/*
 * Lists the cities of one area, read from the local database by the id passed in the fragment's
 * arguments. A tap opens the FARMACIAS screen for the chosen city through MainActivity. The
 * inflated view is kept in a field and reused across onCreateView calls. onActivityCreated fills
 * the rows and then sets the top bar.
 */
package pt.elvador.bebe.fragments;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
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
import pt.elvador.bebe.adapters.ConcelhosAdapter;
import pt.elvador.bebe.db.DatasourceCidades;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.Cidade;

public class ConcelhosFragment extends Fragment {
	
	private MainActivity parentActivity;
	private View main;
	/**
	 * Last inflated layout, kept across onCreateView calls on the same instance.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view kept from an earlier call may still be attached to its old parent, and a view can
		// have only one parent, so it is detached first.
		if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            // If inflation throws, view keeps the earlier layout, or stays null on the first call,
            // and that is what gets returned.
            view = inflater.inflate(R.layout.fragment_concelhos, container, false);
        } catch (InflateException e) {
        	/* keep the previously inflated view */
        }
        main = view;
        return view;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	parentActivity = ((MainActivity) getActivity());
		
    	setRows();
    	changeTopBar();
    }
	
	public void setRows(){
        
    	MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
		SQLiteDatabase db = myHelper.getWritableDatabase();
		DatasourceCidades dsCidades = new DatasourceCidades(parentActivity, db);
		// The arguments must be present and carry the area id under "id"; getString returns null
		// for a missing key, and that null goes straight to getCidades.
		Bundle extras = getArguments();
		ArrayList<Cidade> cidades = dsCidades.getCidades(extras.getString("id"));
		db.close();
		myHelper.close();
		
		ListView lvConcelhos = (ListView) parentActivity.findViewById(R.id.lvListaConcelhos);
		ConcelhosAdapter adapter = new ConcelhosAdapter(parentActivity, cidades, parentActivity.gothamBook);
		lvConcelhos.setAdapter(adapter);
		lvConcelhos.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
				SQLiteDatabase db = myHelper.getWritableDatabase();
				DatasourceCidades dsCidades = new DatasourceCidades(parentActivity, db);
				// Here extras is still the fragment's arguments captured from setRows; the local
				// Bundle declared below takes the name only from its own line on. The cities are
				// re-read with the same id and indexed by position, so their order must match the
				// adapter's list.
				Log.d("teste", "2- ConcelhosFragment: " + extras.getString("id"));
				ArrayList<Cidade> cidades = dsCidades.getCidades(extras.getString("id"));
				db.close();
				myHelper.close();
				
				Bundle extras = new Bundle();
				// codCidade and nomeCidade are the keys the FARMACIAS screen receives.
				extras.putString("codCidade", cidades.get(position).getCidadeId());
				extras.putString("nomeCidade",cidades.get(position).getCidade());
				parentActivity.navBarChanged(FragName.FARMACIAS, extras);
			}
		});
	}
	
	// Method to change the topbar between fragments
	public void changeTopBar(){
		InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	    
		ImageButton backBtn = (ImageButton) main.findViewById(R.id.btn_back);
	    backBtn.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		parentActivity.popFragment();
        	}
		});
	    
		TextView tvTitulo = (TextView) main.findViewById(R.id.titulo_do_ecra);
	    tvTitulo.setText(getResources().getString(R.string.top_bar_farmacias_concelhos));
	}

}

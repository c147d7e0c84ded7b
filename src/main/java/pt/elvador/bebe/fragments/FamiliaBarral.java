/*
 * Shows a fixed screen with a text and a link. onCreateView inflates the layout and keeps its root
 * in main. onActivityCreated then finds both text views through the host MainActivity, gives them
 * the activity's typeface and makes the link open a web page in a browser through an ACTION_VIEW
 * intent. It calls changeTopBar last, which needs the fragment view to exist: it hides the soft
 * keyboard using that view's window token, wires the back button to the activity's popFragment and
 * sets the screen title.
 */
package pt.elvador.bebe.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.R;

public class FamiliaBarral extends Fragment {
	private MainActivity parentActivity;
	TextView tv_link_familia;
	TextView tv_texto_familia;
	private View main;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		// Inflated with a null root, so the root's layout parameters from the XML are not applied
		// against the container.
		View v =  inflater.inflate(R.layout.fragment_barral_familia, null);
		main = v;
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		// The cast ties this screen to MainActivity, which supplies the typefaces and popFragment
		// used below.
		parentActivity = (MainActivity)getActivity();
		
		// Looked up through the activity, not main, which works only once this fragment's view is
		// attached to the activity's hierarchy.
		tv_link_familia = (TextView)parentActivity.findViewById(R.id.tvFamiliaBarralLinkWeb);
		tv_texto_familia = (TextView)parentActivity.findViewById(R.id.tvTextFamilia);
		
		tv_texto_familia.setTypeface(parentActivity.gothamBook);
		tv_link_familia.setTypeface(parentActivity.gothamBook);
		
		tv_link_familia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			
				 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.brand-site.example"));
				 startActivity(browserIntent);
			}
		});
		
		changeTopBar();

	}
	
	public void changeTopBar(){
    	
    	InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
      	ImageButton backBtn = (ImageButton) main.findViewById(R.id.btn_back);
      	
      	backBtn.setOnClickListener(new OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {

  				parentActivity.popFragment();
  			}
  		});
      	
        TextView tvTitulo = (TextView) main.findViewById(R.id.titulo_do_ecra);
        
        tvTitulo.setTypeface(parentActivity.gothamBold);
        
        tvTitulo.setText(getResources().getString(R.string.familiaBarral));
    }
}

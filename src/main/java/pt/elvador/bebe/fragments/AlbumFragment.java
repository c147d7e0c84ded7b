/*
 * Shows a weekly photo album. The current week is computed from the present time, and weeks 1 up
 * to it become ViewPager pages of large photos plus a horizontal strip of thumbnail buttons tagged
 * with their week number. Selecting a page scrolls the strip to that thumbnail, highlights it and
 * sets the title. Clicking a thumbnail highlights it and moves the pager. The take, edit, delete
 * and share buttons start activities for SHOWING_WEEK, and onActivityResult stores or removes that
 * week's photo through DatasourceFotos, then refreshes the thumbnail and the pages. The static
 * TOTAL_IMGS and SHOWING_WEEK are shared by the fragment, its listeners and the adapter, so
 * onActivityCreated sets them before attaching the adapter.
 */
package pt.elvador.bebe.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Calendar;

import pt.elvador.bebe.ConfirmaDeleteActivity;
import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.NotasAlbumPopMenuShareActivity;
import pt.elvador.bebe.PopFotoPickerActivity;
import pt.elvador.bebe.R;
import pt.elvador.bebe.StaticStuff;
import pt.elvador.bebe.db.DatasourceFotos;
import pt.elvador.bebe.db.MySQLiteOpenHelper;

public class AlbumFragment extends Fragment implements View.OnClickListener {

	MainActivity parentActivity;	
	private View main;

	private FotoItemFragment currentItemFragment;
	SectionsPagerAdapter sectionsPagerAdapter;
	ViewPager viewPager;
	ViewGroup llSlider;
	
	DatasourceFotos dsFotos;
	
	/**
	 * TOTAL_IMGS is the page count returned by the adapter. SHOWING_WEEK is the 1-based week on
	 * screen; it names the photo file and finds the thumbnail by tag.
	 */
	static int TOTAL_IMGS, SHOWING_WEEK;
	static final int REQUEST_IMAGE_CAPTURE = 1;
	/**
	 * onActivityResult treats this result code as a delete request. It differs from
	 * Activity.RESULT_OK (-1), so the two result branches never both run.
	 */
	private static int RESULT_APAGAR = 1234;
	
	/**
	 * Lets the global layout listener jump to the current week only on its first call.
	 */
	public boolean podeFazerScroll = true;
	
	public AlbumFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_album, null);
        main = v;
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		parentActivity = (MainActivity) getActivity();

		long timestamp = Calendar.getInstance().getTimeInMillis() / 1000; // sys time em segundos
		StaticStuff.current_week = (int) StaticStuff.calcIdadeSemanas(timestamp, parentActivity);

		SHOWING_WEEK = StaticStuff.current_week;
		// Pages and thumbnails cover weeks 1 to current_week. If the computed week is 0, the pager
		// has no pages and the strip stays empty.
		TOTAL_IMGS = StaticStuff.current_week;
		
		changeTopBar();
		controlLayout();

		sectionsPagerAdapter = new SectionsPagerAdapter(
				parentActivity.getSupportFragmentManager());

		viewPager = (ViewPager) parentActivity.findViewById(R.id.pager);
		viewPager.setAdapter(sectionsPagerAdapter);
		
		this.changeTopBarTitulo("1 ª SEMANA");
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				// faz animaçao automatica do highlight da thumb selecionada, e seta top title com semana da posição
				SHOWING_WEEK = (position + 1);
				
				scrollToWeek(position + 1);
				changeTopBarTitulo(SHOWING_WEEK + " ª SEMANA");
			}
		});
		
		llSlider = (ViewGroup) parentActivity.findViewById(R.id.llSlider);
		int largura = 64;
		// One thumbnail per week. Its Integer tag is the week number that onClick, scrollPickWeek
		// and onActivityResult read back.
		for(int i = 1; i <= StaticStuff.current_week; i++){
			float scale = parentActivity.getResources().getDisplayMetrics().density;
			// Converts dp to pixels, rounding to nearest. At density 2.0, 64 dp gives 128.5,
			// truncated to 128 px, and the 1 dp padding gives 2 px.
			int pixels = (int) (largura * scale + 0.5f);
			int padding = (int) (1 * scale + 0.5f);

			ImageButton ib = new ImageButton(parentActivity);
			ib.setLayoutParams(new ViewGroup.LayoutParams(pixels, ViewGroup.LayoutParams.MATCH_PARENT));
			ib.setOnClickListener(this);
			ib.setTag(i);
			
			
			ib.setPadding(padding,padding,padding,padding);
			ib.setBackgroundColor(0xFFFF00FF);
			ib.setScaleType(ImageView.ScaleType.FIT_XY);
			
			/// pedir o bitmap
			MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
			// A helper and database are opened and closed for each thumbnail in the loop.
			SQLiteDatabase db = myHelper.getWritableDatabase();
			dsFotos = new DatasourceFotos(parentActivity, db);
			File photoFile = dsFotos.getFotoFile(i);
			if(photoFile == null){
				ib.setImageResource(R.drawable.small_photo_placeholder);
			}else{
				String photoPath = photoFile.getAbsolutePath();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 8 decodes at one eighth of the width and height. For example, a
				// 4000x3000 photo becomes a 500x375 bitmap, which is enough for a 64 dp thumbnail.
				options.inSampleSize =  8;
				Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
				ib.setImageBitmap(bitmap);
			}
			db.close();
			myHelper.close();
			
			// The white background shows through the 1 dp padding as a frame until scrollPickWeek
			// swaps in the border drawables.
			ib.setBackgroundColor(0xFFFFFFFF);
			llSlider.addView(ib);
		}
		
		
		
		///------------------- mostra a semana atual no pager
		showPagerWeek(StaticStuff.current_week);
		
		/**
		 * LISTENRE DE CALCULO DE SCROLL DE IMAGEM
		 */
		ViewTreeObserver observer = llSlider.getViewTreeObserver();
		// onGlobalLayout can fire on every layout pass. The flag and the listener removal limit it
		// to the first pass.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		        ViewGroup llSlider = (ViewGroup) parentActivity.findViewById(R.id.llSlider);
		        if (llSlider != null && podeFazerScroll) {
		        	podeFazerScroll = false;
		        	showPagerWeek(StaticStuff.current_week);
		        	// so e preciso uma vez
		        	llSlider.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		        }
		    }
		});
		
	}
	
	@Override
	public void onClick(View v) {
		// clique em qualquer um dos filhos do slider
		int week = (Integer) v.getTag();
		scrollPickWeek(week);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		/// se foi pedido acrescento ou editar, gravar foto na BUL pois foi um sucesso
		if( resultCode == Activity.RESULT_OK ){
			// The name is built the same way as the one handed to the picker in controlLayout, so
			// the stored name matches the file requested for this week.
			String fName = "imagem_semana_" +  SHOWING_WEEK + ".jpg";
			// findViewWithTag compares with equals, so the autoboxed SHOWING_WEEK matches the
			// Integer tag set on that week's thumbnail.
			ImageButton ib = (ImageButton) llSlider.findViewWithTag(SHOWING_WEEK);
			
			MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
			SQLiteDatabase db = myHelper.getWritableDatabase();
			DatasourceFotos dsFotos = new DatasourceFotos(parentActivity, db);
			dsFotos.addFoto(SHOWING_WEEK , fName);
			File photoFile = dsFotos.getFotoFile(SHOWING_WEEK);
			if(photoFile != null){
				String photoPath = photoFile.getAbsolutePath();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize =  8;
				Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
				ib.setImageBitmap(bitmap);
			}
			db.close();
			myHelper.close();
			
			if(SHOWING_WEEK == StaticStuff.current_week){
			}
			
			// Because getItemPosition returns POSITION_NONE, notifyDataSetChanged recreates every
			// page, which reloads the large photo.
			refreshCurrentFragment();
		}
		
		if(resultCode == RESULT_APAGAR){	
			
			// Apagar a foto da BUL
			MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
			SQLiteDatabase db = myHelper.getWritableDatabase();
			DatasourceFotos dsFotos = new DatasourceFotos(parentActivity, db);
			dsFotos.removeFoto(SHOWING_WEEK);
			db.close();
			myHelper.close();
			
			// fazer o add do bitmap do placeholder á dita imageview
			ImageButton ib = (ImageButton) llSlider.findViewWithTag(SHOWING_WEEK);
			
			// currentItemFragment is the page last passed to setPrimaryItem, which is the one on
			// screen.
			ImageView iv = (ImageView) currentItemFragment.getView().findViewById(R.id.ivFotoItem);
			iv.setBackgroundColor(0xFFFFFFFF);
			// Picasso puts the placeholders into both the large view and the thumbnail, so the
			// deleted photo disappears without rebuilding the pages.
			Picasso.with(parentActivity)
		    .load(R.drawable.big_photo_placeholder)
		    .placeholder(R.drawable.big_photo_placeholder)
		    .into(iv);
			
			Picasso.with(parentActivity)
		    .load(R.drawable.small_photo_placeholder)
		    .placeholder(R.drawable.small_photo_placeholder)
		    .into(ib);
		}
	}
	
	public void scrollPickWeek(int week){
		// Visits every thumbnail and gives only the matching week the border drawable, so exactly
		// one is highlighted.
		for(int i = 0; i < llSlider.getChildCount(); i++){
			View child = llSlider.getChildAt(i);
			int childWeek = (Integer) child.getTag();
			if(week == childWeek){
				child.setBackgroundResource(R.drawable.foto_thumb_border);
			}else{
				child.setBackgroundResource(R.drawable.foto_thumb_noborder);
			}
		}
		
		showPagerWeek(week);
	}

	public void scrollToWeek(int week){
		float scale = parentActivity.getResources().getDisplayMetrics().density;
		int pixels = (int) (64 * scale + 0.5f);
		// Thumbnails are 64 dp wide and start at week 1. Week 3 at density 2.0 gives 128 × 2 = 256
		// px.
		int x = pixels * (week - 1);
		((HorizontalScrollView) parentActivity.findViewById(R.id.scrollSlider)).smoothScrollTo(x, 0);
		scrollPickWeek(week);
	}
	
	public void showPagerWeek(int week){
		// Moves without animation to the 0-based position of the week.
		viewPager.setCurrentItem(week - 1, false);
	}
	
	public void refreshCurrentFragment () {
		sectionsPagerAdapter.notifyDataSetChanged();
	}
	
	public void controlLayout() {
		
		View btnTiraFoto = parentActivity.findViewById(R.id.tira_foto);
		btnTiraFoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each week has a fixed file name, so editing replaces the file that a previous
				// capture wrote.
				String fName = "imagem_semana_" +  SHOWING_WEEK + ".jpg";
				
				Intent intent = new Intent(parentActivity, PopFotoPickerActivity.class);
				intent.putExtra("targetMenu", PopFotoPickerActivity.FOTOS);
				intent.putExtra("fileName", fName);
				startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);

			}
		});
		

		View btnApagaFoto = parentActivity.findViewById(R.id.apaga_foto);
		btnApagaFoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(parentActivity, ConfirmaDeleteActivity.class);
				intent.putExtra("classe", ConfirmaDeleteActivity.ALBUM_DELETE);
				// Request code 0 is not checked. onActivityResult tells the outcomes apart by
				// result code only.
				startActivityForResult(intent, 0);
			}
		});
		

		View btnEditaFoto = parentActivity.findViewById(R.id.edita_foto);
		btnEditaFoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String fName = "imagem_semana_" +  SHOWING_WEEK + ".jpg";
				
				Intent intent = new Intent(parentActivity, PopFotoPickerActivity.class);
				intent.putExtra("targetMenu", PopFotoPickerActivity.FOTOS);
				intent.putExtra("fileName", fName);
				startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
			}
		});
		

		View btnShareFoto = parentActivity.findViewById(R.id.btn_share);
		btnShareFoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes a path relative to a "fotos" folder, plus empty note text, to the share
				// screen.
				String imagePath = "fotos/imagem_semana_" +  SHOWING_WEEK + ".jpg";
				Intent shareIntent = new Intent(parentActivity, NotasAlbumPopMenuShareActivity.class);
				shareIntent.putExtra("fx", imagePath);
				shareIntent.putExtra("texto_nota", "");
				startActivity(shareIntent);
			}
		});
	}
	
	/**
	 * The page shows the week given in its arguments. Being static with an empty constructor lets
	 * the fragment manager recreate it.
	 */
	public static class FotoItemFragment extends Fragment {
		public static final String SEMANA = "semana";

		public FotoItemFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			//Inflate the fragment layout we defined above for our pager to use
			View v = inflater.inflate(R.layout.fragment_foto_item, null);

			//Get our argument from the bundle, we stored it with the key "semana"
			int semana = getArguments().getInt(SEMANA);

			//Now, lets populate the ImageView in the layout with the photo of the week
			ImageView iv = (ImageView) v.findViewById(R.id.ivFotoItem);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(getActivity());
			SQLiteDatabase db = myHelper.getWritableDatabase();
			DatasourceFotos dsFotos = new DatasourceFotos(getActivity(), db);
			File photoFile = dsFotos.getFotoFile(semana);
			// skipMemoryCache makes Picasso reread the file, so a new photo saved under the same
			// week's name is not served from memory. The placeholder shows until the load
			// completes.
			Picasso.with(getActivity())
		    .load(photoFile)
		    .skipMemoryCache()
		    .placeholder(R.drawable.big_photo_placeholder)
		    .into(iv);
			db.close();
			myHelper.close();
			
			// A week with no photo gets a white background behind the placeholder.
			if(photoFile == null){
				iv.setBackgroundColor(0xFFFFFFFF);
			}
			
			return v;
		}
	}
	
	/*
	 * ViewPagerAdapter, to inflate the big photo
	 */
	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

	    public SectionsPagerAdapter(FragmentManager fm) {
	        super(fm);
	    }

	    /**
	     * Reads the static TOTAL_IMGS, set to the current week before the adapter is attached.
	     */
	    @Override
	    public int getCount() {
	        // Número de imagens (ViewPager Items)
	        return TOTAL_IMGS;
	    }

	    @Override
	    public int getItemPosition(Object object) {
	        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages rather
	        // than keep stale photos.
	        return POSITION_NONE; 
	    }
	    
	    @Override
	    public Fragment getItem(int position) {
	        //Insert the page into the pager here, 
	        //we want to create a new Fragment which displays the page

	        //Create the instance of our fragment
	        Fragment fragment = new FotoItemFragment();

	        //Supply index input as an argument so the fragment knows which page to inflate
	        Bundle bundle = new Bundle();
	        // Position 0 becomes week 1, matching onPageSelected.
	        bundle.putInt(FotoItemFragment.SEMANA, position+1);
	        fragment.setArguments(bundle);

	        //Finally return the fragment to be displayed 
	        return fragment;
	    }
	    
	    @Override
	    public void setPrimaryItem(ViewGroup container, int position, Object object) {
	    	// Records the page on screen for the delete branch of onActivityResult. super is not
	    	// called.
	    	currentItemFragment = ((FotoItemFragment) object);
	    }
	    
	}
	
	
	 /**
	  * funçao de alteraçao do titulo via fragment
	  */
	 public void changeTopBarTitulo(String subTitulo) {
		// An empty subtitle falls back to "ALBUM".
		if(subTitulo.length() == 0)  // subtitulo vazio
			subTitulo = "ALBUM";

		TextView tvTopBarTitulo = (TextView) main.findViewById(R.id.titulo_do_ecra);
		tvTopBarTitulo.setText(subTitulo);
	 }
	
	/**
	 * alterar top bar com a seta de back ao click lhe chama a função de volta atras
	 */
	public void changeTopBar() {
		// esconde novamente qq teclado que julgues estar aberto
		InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getView() is non-null because this runs from onActivityCreated, after onCreateView.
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
		// onActivityCreated replaces this resource title with "1 ª SEMANA" right after
		// controlLayout.
		tvTitulo.setText(getResources().getString(R.string.top_bar_album));
	}
	
}

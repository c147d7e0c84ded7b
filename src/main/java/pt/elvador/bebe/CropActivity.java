package pt.elvador.bebe;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

/*
 * Recorta a foto escolhida em PopFotoPickerActivity: mostra o recorte
 * centrado (quadrado nas fotos das semanas, 4:3 nas notas) e, se o
 * utilizador confirmar, deixa-o em bitmap. Ao cancelar, bitmap fica
 * com a foto inteira.
 */
public class CropActivity extends Activity {

	// foto a recortar; no fim, a foto a guardar
	public static Bitmap bitmap;

	// 1 - notas, 2 - fotos das semanas
	public static int type;

	private Bitmap recorte;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_crop);

		recorte = recortar(bitmap);

		ImageView ivCrop = (ImageView) findViewById(R.id.ivCrop);
		ivCrop.setImageBitmap(recorte);

		Button btnConfirmar = (Button) findViewById(R.id.btnConfirmarCrop);
		btnConfirmar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bitmap = recorte;
				setResult(RESULT_OK);
				finish();
			}
		});

		Button btnCancelar = (Button) findViewById(R.id.btnCancelarCrop);
		btnCancelar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	// recorte centrado com a proporcao do tipo (largura / altura)
	private Bitmap recortar(Bitmap original) {
		float proporcao = (type == 1) ? 4f / 3f : 1f;

		int largura = original.getWidth();
		int altura = original.getHeight();
		if (largura > altura * proporcao)
			largura = Math.round(altura * proporcao);
		else
			altura = Math.round(largura / proporcao);

		return Bitmap.createBitmap(original, (original.getWidth() - largura) / 2,
				(original.getHeight() - altura) / 2, largura, altura);
	}
}

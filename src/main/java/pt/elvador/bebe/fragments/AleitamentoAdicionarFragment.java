/*
 * Records a feeding session live. A one-second Handler tick splits the elapsed seconds between the
 * left breast, the right breast and pause, while an optional bottle quantity and notes are typed
 * in. The save button writes everything as one RegistoAleitamento row. manageView runs from
 * onActivityCreated, once the layout is attached, and looks up the views and wires the buttons.
 * clicaDireito and clicaEsquerdo move the shared btnContador state between idle, left, right and
 * paused, and updateTimerMethod reads that state on every tick; onDestroy removes the pending tick
 * so it stops rescheduling itself.
 */
package pt.elvador.bebe.fragments;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.Preferences;
import pt.elvador.bebe.R;
import pt.elvador.bebe.db.DatasourceAleitamento;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.RegistoAleitamento;

public class AleitamentoAdicionarFragment extends Fragment {

    /**
     * Milliseconds between timer ticks; each tick adds exactly one to the counters below, so they
     * count seconds.
     */
    static final int REFRESH_RATE = 1000;
    private View main;
    private MainActivity parentActivity;
    View btnDireito, btnEsquerdo, playEsq, playDir;
    /**
     * btnContador holds whichever of btnEsquerdo or btnDireito is counting, or null when no breast
     * is counting; updateTimerMethod compares it by reference on every tick to choose which
     * counter to advance.
     */
    View btnBiberao, btnContador;
    Button btnGuardar;
    ImageButton btnApagarRegisto;
    TextView tvAtual, tvEmPausa, tvTotal, tvUltimoPeito, tvPeitoDireito, tvPeitoEsquerdo;


    ImageView ivBiberao;
    EditText etBiberao, etNotas;
    /**
     * playingEsq and playingDir are true while the matching play icon is hidden (GONE) and false
     * while it is shown; the click handlers flip them together with the icon visibility.
     */
    boolean aContarDireito = false, aContarEsquerdo = false, aContarBiberao = false, playingEsq = false, playingDir = false;

    private Handler myHandler = new Handler();

    /**
     * All counts are whole seconds, one per tick. tempoTotal counts every tick since the first
     * start, tempoPausa only ticks while no breast is active, and tempoSession is reset to 0 on
     * each pause. ultimoPeito indexes RegistoAleitamento.PEITO and stays 0, the int default, until
     * a breast is picked.
     */
    private int tempoDireito = 0,
            tempoEsquerdo = 0,
            tempoPausa = 0,
            tempoTotal = 0,
            tempoSession = 0,
            totalBiberao = 0,
            ultimoPeito;

    TextView quantVal;
    InputMethodManager inputMethodManager;

    ImageView ivDireito, ivEsquerdo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_aleitamento_adicionar, null);
        // Kept so changeTopBar and the notes lookup can search this fragment's own view tree
        // rather than the whole activity.
        main = v;
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parentActivity = (MainActivity) getActivity();
        // changeTopBar needs getView(), which exists only after onCreateView. manageView's
        // activity-wide findViewById lookups need this fragment's layout already attached, which
        // it is by this callback.
        changeTopBar();
        manageView();
    }

    public void manageView() {

        View vistaFundo = parentActivity.findViewById(R.id.rootAleitamentoAdicionar);
        // Tapping the background hides the soft keyboard opened for the bottle or notes fields.
        vistaFundo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });
        inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        btnDireito = parentActivity
                .findViewById(R.id.btnDireito);

        btnEsquerdo = parentActivity
                .findViewById(R.id.btnEsquerdo);

        btnGuardar = (Button) parentActivity
                .findViewById(R.id.btnGuardar);

        btnApagarRegisto = (ImageButton) parentActivity.findViewById(R.id.btnApagar);

        btnBiberao = parentActivity.findViewById(R.id.btnbiberao_contador);

        etNotas = (EditText) main.findViewById(R.id.etNotas);
        etNotas.setTypeface(parentActivity.gothamBook);
        etBiberao = (EditText) parentActivity.findViewById(R.id.etBiberao);
        etBiberao.setTypeface(parentActivity.gothamBook);


        tvAtual = (TextView) parentActivity.findViewById(R.id.valAtual);
        tvAtual.setTypeface(parentActivity.gothamBook);
        tvEmPausa = (TextView) parentActivity.findViewById(R.id.valPausa);
        tvEmPausa.setTypeface(parentActivity.gothamBook);
        tvTotal = (TextView) parentActivity.findViewById(R.id.valTotal);
        tvTotal.setTypeface(parentActivity.gothamBook);
        tvUltimoPeito = (TextView) parentActivity.findViewById(R.id.valUltimoPeito);
        tvUltimoPeito.setTypeface(parentActivity.gothamBook);
        tvPeitoDireito = (TextView) parentActivity.findViewById(R.id.contador_peito_direito);
        tvPeitoDireito.setTypeface(parentActivity.gothamBook);
        tvPeitoEsquerdo = (TextView) parentActivity.findViewById(R.id.contador_peito_esquerdo);
        tvPeitoEsquerdo.setTypeface(parentActivity.gothamBook);

        ivDireito = (ImageView) parentActivity.findViewById(R.id.select_direito);
        ivEsquerdo = (ImageView) parentActivity.findViewById(R.id.select_esquerdo);
        ivBiberao = (ImageView) parentActivity.findViewById(R.id.select_biberao);

        playEsq = parentActivity.findViewById(R.id.play_esq);
        playDir = parentActivity.findViewById(R.id.play_dir);

        // Bottle-only feeding: hide the breast counters and show the quantity layout
        if (Preferences.getTipoAlimentacao(parentActivity) == RegistoAleitamento.TIPO_BIBERAO) {

            View layoutEsq = parentActivity.findViewById(R.id.layoutPeitoEsq);
            View layoutDir = parentActivity.findViewById(R.id.layoutPeitoDir);
            View layoutQuantidade = parentActivity.findViewById(R.id.layoutQuantidade);
            layoutEsq.setVisibility(View.GONE);
            layoutDir.setVisibility(View.GONE);
            View layoutPeito = parentActivity.findViewById(R.id.layoutPeito);
            layoutPeito.setVisibility(View.GONE);
            layoutQuantidade.setVisibility(View.VISIBLE);
            // In bottle-only mode the standalone quantity label is used. Either way, quantVal is
            // the view the TextWatcher below updates.
            quantVal = (TextView) parentActivity.findViewById(R.id.val_quantidade_so_biberao);
        } else {
            quantVal = (TextView) parentActivity.findViewById(R.id.val_quantidade);
            TextView quantText = (TextView) parentActivity.findViewById(R.id.quantidade_idle_text);
            quantText.setText("BIBERÃO");
        }

        // Re-enables the touch focus that noKeyboard turns off and opens the keyboard on the
        // bottle field. It then copies the field's current text into totalBiberao (empty text
        // gives 0) and highlights the bottle icon. The saved quantity is read again from the field
        // at save time, not from totalBiberao.
        btnBiberao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                etBiberao.setFocusableInTouchMode(true);
                etBiberao.requestFocus();
                inputMethodManager.showSoftInput(etBiberao, 0);
                String total = etBiberao.getText().toString();
                if (total.length() > 0) {
                    totalBiberao = Integer.parseInt(total);
                } else {
                    totalBiberao = 0;
                }

                ivBiberao.setBackgroundResource(R.drawable.selected_btn);

            }
        });

        etBiberao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors every edit into quantVal with a unit suffix: typing 120 shows 120ml, and
                // an emptied field shows just ml.
                quantVal.setText(s + "ml");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnGuardar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the record from the counters as they stand at the tap. The date is in
                // whole seconds since the epoch, and the current time is right + left seconds
                // (e.g. 300 + 240 = 540). It also stores pause seconds, bottle ml (an empty field
                // is stored as 0), the last breast, the notes and the feeding type from
                // Preferences.
                RegistoAleitamento registo = new RegistoAleitamento();
                registo.setData(System.currentTimeMillis() / 1000);
                registo.setTempoAtual(tempoDireito + tempoEsquerdo);
                registo.setTempoPausa(tempoPausa);
                if (etBiberao.getText().toString().equals("")) {
                    registo.setQuantidadeBiberao(0);
                } else {
                    registo.setQuantidadeBiberao(Integer.parseInt(etBiberao.getText().toString()));
                }
                registo.setUltimoUsado(ultimoPeito);
                registo.setNotas(etNotas.getText().toString());
                registo.setTipoRegisto(Preferences.getTipoAlimentacao(parentActivity));

                // A fresh helper and writable database are opened just for this insert and closed
                // right after, then the fragment is popped.
                MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
                SQLiteDatabase db = myHelper.getWritableDatabase();
                DatasourceAleitamento dsAleitamento = new DatasourceAleitamento(parentActivity, db);
                dsAleitamento.insertRegistoAleitamento(registo);
                db.close();
                myHelper.close();
                parentActivity.popFragment();
            }
        });

        // Discards the session: nothing is written, and the fragment is simply popped.
        btnApagarRegisto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.popFragment();
            }
        });

        // The play icons and the breast buttons share the same handlers, so tapping either has the
        // same effect.
        playEsq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clicaEsquerdo();
            }
        });

        playDir.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clicaDireito();
            }
        });

        btnDireito.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clicaDireito();
            }
        });

        btnEsquerdo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clicaEsquerdo();

            }
        });
    }

    /**
     * Moves the counter state for the right breast. From idle (btnContador null), it starts
     * counting right and posts the first tick only if tempoTotal is still 0. From left, it
     * switches to right without touching the timer. From right, it pauses: it clears btnContador
     * and tempoSession and toggles the right play icon. The timer keeps ticking while paused, so
     * those seconds go to tempoPausa.
     */
    private void clicaDireito() {
        noKeyboard();

        if (btnContador != null) {
            if (btnContador == btnEsquerdo) {
                btnContador = btnDireito;
                ultimoPeito = RegistoAleitamento.PEITO_DIREITO;
                ivEsquerdo.setBackgroundResource(R.drawable.unselected_btn);
                playEsq.setVisibility(View.VISIBLE);
                playingEsq = false;
                ivDireito.setBackgroundResource(R.drawable.selected_btn);
                playDir.setVisibility(View.GONE);
                playingDir = true;
            } else {
                btnContador = null;
                tempoSession = 0;
                ivDireito.setBackgroundResource(R.drawable.unselected_btn);
                if (playingDir) {
                    playDir.setVisibility(View.VISIBLE);
                    playingDir = false;
                } else {
                    playDir.setVisibility(View.GONE);
                    playingDir = true;
                }
            }

        } else {
            btnContador = btnDireito;
            ultimoPeito = RegistoAleitamento.PEITO_DIREITO;
            ivDireito.setBackgroundResource(R.drawable.selected_btn);
            playEsq.setVisibility(View.VISIBLE);
            playDir.setVisibility(View.GONE);
            playingEsq = false;
            playingDir = true;

            // After the first tick has run, tempoTotal is above 0, so resuming after a pause
            // relies on the runnable that is already rescheduling itself instead of posting
            // another one.
            if (tempoTotal == 0) {
                myHandler.postDelayed(updateTimerMethod, 0);
            }
        }
        // Every breast tap clears the bottle highlight and refreshes the last-breast label, which
        // a pause leaves unchanged.
        ivBiberao.setBackgroundResource(R.drawable.unselected_btn);
        tvUltimoPeito.setText(RegistoAleitamento.PEITO[ultimoPeito]);
    }

    /**
     * Mirror of clicaDireito with the sides swapped; the same three states apply: start from idle,
     * switch from the other side, or pause this side.
     */
    private void clicaEsquerdo() {
        noKeyboard();
        if (btnContador != null) {
            if (btnContador == btnDireito) {
                btnContador = btnEsquerdo;
                ultimoPeito = RegistoAleitamento.PEITO_ESQUERDO;
                ivDireito.setBackgroundResource(R.drawable.unselected_btn);
                playDir.setVisibility(View.VISIBLE);
                playingDir = false;
                ivEsquerdo.setBackgroundResource(R.drawable.selected_btn);
                playEsq.setVisibility(View.GONE);
                playingEsq = true;

            } else {
                btnContador = null;
                tempoSession = 0;
                ivEsquerdo.setBackgroundResource(R.drawable.unselected_btn);
                if (playingEsq) {
                    playEsq.setVisibility(View.VISIBLE);
                    playingEsq = false;
                } else {
                    playEsq.setVisibility(View.GONE);
                    playingEsq = true;

                }
            }

        } else {
            btnContador = btnEsquerdo;
            ultimoPeito = RegistoAleitamento.PEITO_ESQUERDO;
            ivEsquerdo.setBackgroundResource(R.drawable.selected_btn);
            playDir.setVisibility(View.VISIBLE);
            playEsq.setVisibility(View.GONE);
            playingDir = false;
            playingEsq = true;
            if (tempoTotal == 0) {
                myHandler.postDelayed(updateTimerMethod, 0);
            }
        }
        ivBiberao.setBackgroundResource(R.drawable.unselected_btn);
        tvUltimoPeito.setText(RegistoAleitamento.PEITO[ultimoPeito]);
    }


    /**
     * Hides any open keyboard using this fragment's window token, wires the back button to pop the
     * fragment and sets the title. It searches main, so it only needs onCreateView to have run.
     */
    public void changeTopBar() {
        InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        ImageButton backBtn = (ImageButton) main.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.popFragment();
            }
        });

        TextView tvTitulo = (TextView) main.findViewById(R.id.titulo_do_ecra);
        tvTitulo.setText(getResources().getString(R.string.top_bar_aleitamento));
    }

    /**
     * Runs on the main thread through myHandler once per REFRESH_RATE and reposts itself at the
     * end, so it keeps running until onDestroy removes it. Each run adds a second to tempoTotal
     * and tempoSession. It then adds one to tempoPausa when btnContador is null, or to the active
     * side otherwise.
     */
    private Runnable updateTimerMethod = new Runnable() {
        public void run() {

            tempoTotal++;
            tempoSession++;

            // Seconds are shown as zero-padded minutes and seconds: 125 gives 02m05s. Minutes are
            // not capped, so 6000 gives 100m00s.
            int min = tempoTotal / 60;
            int sec = tempoTotal % 60;
            tvTotal.setText(String.format("%02d", min) + "m" + String.format("%02d", sec) + "s");
            if (btnContador == null) {
                tempoPausa++;
                min = tempoPausa / 60;
                sec = tempoPausa % 60;
                tvEmPausa.setText(String.format("%02d", min) + "m" + String.format("%02d", sec) + "s");
            } else {
                if (btnContador == btnEsquerdo) {
                    tempoEsquerdo++;
                    min = tempoEsquerdo / 60;
                    sec = tempoEsquerdo % 60;
                    tvPeitoEsquerdo.setText(String.format("%02d", min) + "m" + String.format("%02d", sec) + "s");
                } else {
                    tempoDireito++;
                    min = tempoDireito / 60;
                    sec = tempoDireito % 60;
                    tvPeitoDireito.setText(String.format("%02d", min) + "m" + String.format("%02d", sec) + "s");

                }
                // The current-time label is the sum of both sides, so it only changes while a
                // breast is counting.
                int tempoAtual = tempoEsquerdo + tempoDireito;
                min = tempoAtual / 60;
                sec = tempoAtual % 60;
                tvAtual.setText(String.format("%02d", min) + "m" + String.format("%02d", sec) + "s");
            }

            // Rescheduling at the end keeps the loop alive; onDestroy's removeCallbacks is what
            // ends it.
            myHandler.postDelayed(this, REFRESH_RATE);
        }
    };

    /**
     * Makes the bottle field non-focusable and hides the keyboard; btnBiberao's handler is what
     * turns focus back on.
     */
    public void noKeyboard() {
        etBiberao.setFocusable(false);
        inputMethodManager.hideSoftInputFromWindow(etBiberao.getWindowToken(), 0);
    }


    @Override
    public void onDestroy() {
        // Without removing the pending tick, the runnable would keep reposting itself and updating
        // the views of a destroyed fragment.
        myHandler.removeCallbacks(updateTimerMethod);
        super.onDestroy();
    }

    /**
     * Hides the keyboard for the window that holds the given view; used by the background tap.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

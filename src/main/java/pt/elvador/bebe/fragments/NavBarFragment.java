/*
 * Bottom navigation bar with four image buttons, one of which is shown highlighted as the current
 * section. A click on a different button asks MainActivity to switch to that section. It then
 * resets all four icons to their plain form and highlights the clicked one. lastClicked holds the
 * view id of the highlighted button, so tapping the current section again does nothing.
 */
package pt.elvador.bebe.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.R;

public class NavBarFragment extends Fragment implements View.OnClickListener
{
    MainActivity parentActivity;

    public ImageButton btnHome;
    public ImageButton btnDefinicoes;
    public ImageButton btnSomos;
    public ImageButton btnAjuda;
    /**
     * View id of the highlighted button; -1 until onCreateView sets it to the home button's id.
     */
    public int lastClicked = -1;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_navbar, null);

        btnHome = (ImageButton)v.findViewById(R.id.btn_home);
        btnDefinicoes = (ImageButton)v.findViewById(R.id.btn_definicoes);
        btnSomos = (ImageButton)v.findViewById(R.id.btn_somos);
        btnAjuda = (ImageButton)v.findViewById(R.id.btn_ajuda);

        btnHome.setOnClickListener(this);
        btnDefinicoes.setOnClickListener(this);
        btnSomos.setOnClickListener(this);
        btnAjuda.setOnClickListener(this);

        // Home starts as the current section, so a first tap on home is ignored. Its highlighted
        // icon is applied in onActivityCreated.
        lastClicked = R.id.btn_home;

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Clicks are handled through parentActivity, which is only set here, after the view
        // exists.
        parentActivity = (MainActivity)getActivity();

        btnHome.setImageResource(R.drawable.home_clicked_ico_low_res);
    }

    @Override
    public void onClick(View v)
    {
        // Repeat taps on the current button fall through without navigating or redrawing.
        if (v.getId() != lastClicked)
        {
            lastClicked = v.getId();

            if (v.getId() == R.id.btn_home)
            {
                parentActivity.navBarChanged(MainActivity.FragName.HOME, null);
                // Called after navBarChanged and before the single highlighted icon is set, so
                // exactly one button ends up highlighted.
                noButtonClicked();
                btnHome.setImageResource(R.drawable.home_clicked_ico_low_res);
                return;
            }

            if (v.getId() == R.id.btn_definicoes)
            {
                parentActivity.navBarChanged(MainActivity.FragName.DEFINICOES, null);
                noButtonClicked();
                btnDefinicoes.setImageResource(R.drawable.definicoes_clicked_ico_low_res);
                return;
            }

            if (v.getId() == R.id.btn_somos)
            {
                parentActivity.navBarChanged(MainActivity.FragName.SOMOS_PRODUTOS, null);
                noButtonClicked();
                btnSomos.setImageResource(R.drawable.barral_nav_clicked_ico_low_res);
                return;
            }

            if (v.getId() == R.id.btn_ajuda)
            {
                parentActivity.navBarChanged(MainActivity.FragName.AJUDA, null);
                noButtonClicked();
                btnAjuda.setImageResource(R.drawable.ajuda_clicked_ico_low_res);
                return;
            }
        }
    }

    /**
     * Sets the unhighlighted icon on all four buttons.
     */
    public void noButtonClicked()
    {
        btnHome.setImageResource(R.drawable.home_ico_low_res);
        btnDefinicoes.setImageResource(R.drawable.definicoes_ico_low_res);
        btnSomos.setImageResource(R.drawable.barral_nav_ico_low_res);
        btnAjuda.setImageResource(R.drawable.ajuda_ico_low_res);
    }
}

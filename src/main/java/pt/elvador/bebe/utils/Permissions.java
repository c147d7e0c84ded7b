/*
 * Checks four permissions: read and write external storage, fine location and internet.
 * checkAndRequestPermissions asks in one system request for whichever are not granted, under
 * request code 101, and the user's answer comes back later to the activity's permission callback.
 * showDialogOK explains which permissions are still denied and, when OK is pressed, runs the same
 * check and request again.
 */
package pt.elvador.bebe.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Permissions {

    /**
     * The activity's permission callback must compare against this value to know the answer
     * belongs to this request.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 101;

    /**
     * Returns true only when all four are granted. False means a request dialog was started and
     * the outcome is not yet known.
     */
    public static boolean checkAndRequestPermissions(Activity context) {
        int ExtstorePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        int WExtstorePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int location = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);

        int internet = ContextCompat.checkSelfPermission(context,
                Manifest.permission.INTERNET);

        // Filled in the order write, read, location, internet, which is the order the system
        // request receives them.
        List<String> listPermissionsNeeded = new ArrayList<String>();

        if (WExtstorePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ExtstorePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (location != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (internet != PackageManager.PERMISSION_GRANTED) {
            // INTERNET is a normal permission granted at install, so it normally passes this
            // check.
            listPermissionsNeeded.add(Manifest.permission.INTERNET);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // Sized to the list so toArray fills that exact array.
            ActivityCompat.requestPermissions(context, listPermissionsNeeded.toArray
                            (new String[listPermissionsNeeded.size()]),
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    public static void showDialogOK(final Activity context, final String message) {
        StringBuilder mensagem = new StringBuilder("São necessãrias as seguintes permissões: \n");

        int ExtstorePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        int WExtstorePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int location = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);

        int internet = ContextCompat.checkSelfPermission(context,
                Manifest.permission.INTERNET);

        // verificar se já foram garantidas... só mostra caixa quando algum falhar
        if (!(ExtstorePermission != PackageManager.PERMISSION_GRANTED ||
                WExtstorePermission != PackageManager.PERMISSION_GRANTED ||
                location != PackageManager.PERMISSION_GRANTED ||
                internet != PackageManager.PERMISSION_GRANTED)) {
            return;
        }

        // checkSelfPermission returns only GRANTED or DENIED, so each DENIED test here adds a line
        // for exactly the permissions that failed the guard above.
        if (ExtstorePermission == PackageManager.PERMISSION_DENIED) {
            mensagem.append("- Ler Memória externa\n");
        }
        if (WExtstorePermission == PackageManager.PERMISSION_DENIED) {
            mensagem.append("- Escrever Memória externa\n");
        }
        if (location == PackageManager.PERMISSION_DENIED) {
            mensagem.append("- Acesso à sua localização\n");
        }
        if (internet == PackageManager.PERMISSION_DENIED) {
            mensagem.append("- Acesso à internet\n");
        }

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        // Dismissing the dialog without pressing the button does not request anything again.
        alertBuilder.setCancelable(true);
        alertBuilder.setTitle("Permissões \n ");
        alertBuilder.setMessage(mensagem);
        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Re-requests only the permissions still missing at the moment the button is
                // pressed.
                checkAndRequestPermissions(context);
            }
        });
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }


}

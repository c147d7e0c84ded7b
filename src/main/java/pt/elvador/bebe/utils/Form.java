/*
 * Collects registration data for the baby and its parents, turns it into JSON and sends it to a
 * server on a background AsyncTask. A "post" send goes to the base API address; a "put" send goes
 * to that address plus the id saved earlier. Either way the response body goes to guardaId, which
 * stores any "id" it holds through Preferences, so a POST that returns an id must come before a
 * PUT can address that record. sendForm returns before the request finishes, and the task's
 * "true"/"false" result does not reach the caller.
 */
package pt.elvador.bebe.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pt.elvador.bebe.Preferences;
import pt.elvador.bebe.R;

public class Form {
    private String aplicacao;
    private String nomebebe;
    private String datanascbebe;
    private String sexobebe;
    private String nomemae;
    private String datanascmae;
    private String emailmae;
    private String nomepai;
    private String datanascpai;
    private String emailpai;
    private String telemovel;
    /**
     * Not written to JSON; the id the server returns is stored through Preferences, not in this
     * field.
     */
    private String id;
    /**
     * Used from the background threads to read the URL resources and to read and write the saved
     * id.
     */
    Context context;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmailmae() {
        return emailmae;
    }

    public void setEmailmae(String emailmae) {
        this.emailmae = emailmae;
    }

    public String getEmailpai() {
        return emailpai;
    }

    public void setEmailpai(String emailpai) {
        this.emailpai = emailpai;
    }


    public String getAplicacao() {
        return aplicacao;
    }

    public String getNomebebe() {
        return nomebebe;
    }

    public void setNomebebe(String nomebebe) {
        this.nomebebe = nomebebe;
    }

    public String getDatanascbebe() {
        return datanascbebe;
    }

    public void setDatanascbebe(String datanascbebe) {
        this.datanascbebe = datanascbebe;
    }

    public String getSexobebe() {
        return sexobebe;
    }

    public void setSexobebe(String sexobebe) {
        this.sexobebe = sexobebe;
    }

    public String getNomemae() {
        return nomemae;
    }

    public void setNomemae(String nomemae) {
        this.nomemae = nomemae;
    }

    public String getDatanascmae() {
        return datanascmae;
    }

    public void setDatanascmae(String datanascmae) {
        this.datanascmae = datanascmae;
    }

    public String getNomepai() {
        return nomepai;
    }

    public void setNomepai(String nomepai) {
        this.nomepai = nomepai;
    }

    public String getDatanascpai() {
        return datanascpai;
    }

    public void setDatanascpai(String datanascpai) {
        this.datanascpai = datanascpai;
    }

    public String getTelemovel() {
        return telemovel;
    }

    public void setTelemovel(String telemovel) {
        this.telemovel = telemovel;
    }

    public void setAplicacao(String aplicacao) {
        this.aplicacao = aplicacao;
    }

    public Form(Context current) {
        this.context = current;
    }


    /**
     * Serialises the form argument, but builds the URL and saves the id with this object's
     * context. A tipo other than "post" or "put" starts nothing, yet true is still returned; a
     * null tipo throws NullPointerException from the string switch.
     */
    public boolean sendForm(Form form, String tipo) {
        switch (tipo) {
            case "post":
                Connection con = new Connection(form);
                con.execute();
                break;

            case "put":
                ConnectionPut conPut = new ConnectionPut(form);
                conPut.execute();
                break;
        }

        return true;
    }

    /**
     * Writes eleven keys and leaves out id. With org.json, putting a null value removes the key,
     * so unset fields are missing from the output rather than null. On a JSONException the result
     * stays "".
     */
    public String toJSON(Form form) {
        String toJSON = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("aplicacao", form.getAplicacao());
            jsonObject.put("nomebebe", form.getNomebebe());
            jsonObject.put("sexobebe", form.getSexobebe());
            jsonObject.put("datanascbebe", form.getDatanascbebe());
            jsonObject.put("nomemae", form.getNomemae());
            jsonObject.put("datanascmae", form.getDatanascmae());
            jsonObject.put("emailmae", form.getEmailmae());
            jsonObject.put("nomepai", form.getNomepai());
            jsonObject.put("datanascpai", form.getDatanascpai());
            jsonObject.put("emailpai", form.getEmailpai());
            jsonObject.put("telemovel", form.getTelemovel());

            toJSON = jsonObject.toString();

        } catch (JSONException e) {
            // Erro no JSON
            e.printStackTrace();
        }

        return toJSON;
    }

    /**
     * The id stays "" if the text is not valid JSON or has no "id" string. In that case the saved
     * id is left untouched, so a failed or id-less response never wipes it.
     */
    public void guardaId(String resposta) {
        String id = "";
        JSONObject obj = null;
        try {
            obj = new JSONObject(resposta);
        } catch (Throwable t) {
            Log.e("JSON", "Não foi possível converter a string para json");
        }

        if (obj != null) {
            try {
                id = obj.getString("id");
                Log.e("ID - ", id);
            } catch (Throwable t) {
                Log.e("ID ERRO", "Não foi possível aceder ao ID");
            }
        }

        // sem id na resposta fica o id guardado
        if (!id.equals("")) {
            Preferences.setID(context, id);
        }
    }

    class ConnectionPut extends AsyncTask<String, Void, String> {
        Form form;

        ConnectionPut(Form formulario) {
            this.form = formulario;
        }

        @Override
        protected String doInBackground(String... strings) {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            String jsonString = toJSON(form);

            OkHttpClient client = new OkHttpClient();
            // Example: base "X", api "Y" and saved id "7" give "XY/7". If no id has been saved
            // yet, the URL ends with whatever Preferences.getId returns.
            String url = context.getResources().getString(R.string.url)
                    + context.getResources().getString(R.string.api) + "/"
                    + Preferences.getId(context);

            try {
                RequestBody body = RequestBody.create(JSON, jsonString);
                Request request = new Request.Builder().url(url).put(body).build();
                // execute() blocks until the server answers, which is why this runs in
                // doInBackground. The HTTP status is not checked, so any response body goes to
                // guardaId.
                Response response = client.newCall(request).execute();
                String resp = response.body().string();

                guardaId(resp);

            } catch (IOException e) {
                Log.d("TESTE PUT", "FALHOU PUT");
                return "false";
            }
            Log.d("TESTE PUT", "OK PUT");
            return "true";
        }
    }

    class Connection extends AsyncTask<String, Void, String> {
        Form form;

        Connection(Form formulario) {
            this.form = formulario;
        }

        @Override
        protected String doInBackground(String... strings) {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            String jsonString = toJSON(form);

            OkHttpClient client = new OkHttpClient();
            // POST goes to the base API address with no id, since the server is expected to return
            // a new id in its response.
            String url =
                    context.getResources().getString(R.string.url)
                            + context.getResources().getString(R.string.api);

            try {
                RequestBody body = RequestBody.create(JSON, jsonString);
                Request request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .build();
                Response response = client.newCall(request).execute();
                String resp = response.body().string();

                guardaId(resp);

            } catch (IOException e) {
                Log.d("TESTE NOVO", "FALHOU");
                return "false";
            }
            Log.d("TESTE NOVO", "OK");
            return "true";
        }
    }


}

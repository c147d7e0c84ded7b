/*
 * Lets the user pick a date and a 24-hour time in one dialog and returns them as Intent extras.
 * onCreate seeds both pickers from optional extras. onClick fills resultData only for the OK
 * button. The overridden finish then attaches resultData with RESULT_OK, so any other exit leaves
 * the caller with RESULT_CANCELED.
 */
package pt.elvador.bebe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

public class DateTimePickerActivity extends Activity implements OnClickListener {
	 
    DatePicker dp;
    TimePicker tp;
    /**
     * Stays null until OK is pressed; finish uses whether it is set to decide if a result is
     * returned.
     */
    Intent resultData;
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_date_time_picker);
        
        dp = (DatePicker) findViewById(R.id.datePicker1);
        tp = (TimePicker) findViewById(R.id.timePicker1);
        tp.setIs24HourView(true);
 
        //Check for data
        Bundle extras = getIntent().getExtras();
        if(extras != null){
	        Calendar cal = Calendar.getInstance();
	        // Each key falls back to the current date or time on its own. For example, passing
	        // only year=2020 shows today's month, day and time in 2020. Months are zero-based, as
	        // in Calendar and DatePicker.
	        int year  = extras.getInt("year",  cal.get(Calendar.YEAR));
	        int month = extras.getInt("month", cal.get(Calendar.MONTH));
	        int dayOfMonth = extras.getInt("dayOfMonth", cal.get(Calendar.DAY_OF_MONTH));
	        dp.updateDate(year, month, dayOfMonth);
	        
	        int hour = extras.getInt("hour", cal.get(Calendar.HOUR_OF_DAY));
	        int min  = extras.getInt("min",  cal.get(Calendar.MINUTE));
	        tp.setCurrentHour(hour);
	        tp.setCurrentMinute(min);
        }
 
        Button buttonOK = (Button) findViewById(R.id.buttonOK);
        Button buttonCancel = (Button) findViewById(R.id.buttonCancel);
        buttonOK.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
         
    }
 
    @Override
    public void onClick(View v) {
 
       // The cancel button also lands here and goes straight to finish without building a result.
       if (v.getId() == R.id.buttonOK){
          resultData = new Intent();
          resultData.putExtra("year", dp.getYear());
          resultData.putExtra("month", dp.getMonth());
          resultData.putExtra("dayOfMonth", dp.getDayOfMonth());
         
          resultData.putExtra("hour", tp.getCurrentHour());
          resultData.putExtra("min", tp.getCurrentMinute());
       }
       finish();
    }
     
    @Override
    public void finish() {
       if(resultData != null){
          setResult(Activity.RESULT_OK, resultData);
       }
       super.finish();
    }
}

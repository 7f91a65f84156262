/*
 * Runs a native speed estimator from an Android activity. initEstimateur allocates the four
 * native-backed structures and calls the estimator with action flag 1. computeEstimateur then
 * rewrites the input step and calls it with flag 2 on the same structures. The four fields are the
 * state shared between these steps, so initEstimateur must run before computeEstimateur, or the
 * first setter call hits a null field.
 */
package fr.galmezo.ev;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import fr.galmezo.see.SeeGateway;
import fr.galrovik.R;

public class Act extends Activity {

    a2_struct_T  IN;
    b2_struct_T  SIG;
    c2_struct_T  OUT;
    d2_struct_T  PAR;


    static{
        // Loads the SeeGateway native library once, when the class is initialised, before any
        // method of Act runs.
        System.loadLibrary("SeeGateway");
    }
    void initEstimateur()
    {

        Log.d("geco","inti 1");
        IN = new a2_struct_T();
        IN.setDebug(1);
        IN.setDt(0.02);

        SIG = new b2_struct_T();
        OUT = new c2_struct_T();
        PAR = new d2_struct_T();

        Log.d("geco","java 1");
        SpeedEstimator.SpeedEstimator(PAR, IN, SIG, OUT, 1);
        SeeGateway.LoadSee(1, 1, 115, 1300, 1, 4.5f);
        Log.d("geco","fin init 1");
    }

    long getLong(double d)
    {
        // Truncates toward zero: 3.9 gives 3 and -3.9 gives -3.
        return new Double(d).longValue();
    }

    void computeEstimateur()
    {
        Log.d("geco","computeEstimateur 1");
        IN.setDebug(1f);
        IN.setDt(1f);

        SpeedEstimator.SpeedEstimator(PAR, IN, SIG, OUT, 2);

        Log.d("geco","computeEstimateur fin 1");
    }

    class EstimatorThread extends Thread{

        public void run() {
            super.run();
            Log.d("geco","run 1");
            initEstimateur();
            Log.d("geco","run 2");
            Log.d("geco","run 3");
            // Each of the 400 passes sleeps 10 ms first, so the loop takes at least 4 seconds. An
            // exception in one pass, including an interrupt during the sleep, is printed and the
            // next pass runs.
            for(int i=0;i<400;i++)
            {
                try {
                    EstimatorThread.sleep(10);
                    computeEstimateur();
                    // The status arrives as a double and intValue truncates it, so 2.7 is sent as
                    // 2.
                    SeeGateway.SeeCompute(OUT.getTime(),OUT.getSpeed_est_kmh(),new Double(OUT.getSpeed_status()).intValue());
                    Log.d("estimateur","speed : "+OUT.getSpeed_est_kmh());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

    }



}

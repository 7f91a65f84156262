/*
 * Shows a live trip while a background service records it, keeping the latest computed values for
 * the screen to read. The activity starts or binds GecoServiceNew and registers its Handler with
 * it. Each message from the service can update msee, the grade, the speed and the bad-GPS flag,
 * refresh LiveMainFragment, and switch saving on. The handler is removed and the service unbound
 * in onPause and onDestroy, then bound again in onResume. Leaving the screen either goes through
 * the save dialog, once saving is allowed, or stops the service and restarts HomeActivity in a
 * fresh task.
 */
package fr.galrovik.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import fr.galmezo.ComputeManager;
import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.database.argus.ArgusBaseHelper;
import fr.galrovik.fragments.live.LiveMainFragment;
import fr.galrovik.objects.Vehicle;
import fr.galrovik.service.GecoServiceNew;
import fr.galrovik.utils.GecoStatic;
import fr.galrovik.views.DialogAlert;

public class LiveActivity extends GecoActivity implements ViewPager.OnPageChangeListener {

    private static final String LIVE_MAIN_FRAGMENT_TAG = "livemainfragmenttag";
    public static final String HELP_MAIN_FRAGMENT_TAG = "helpmainfragmenttag";

    /**
     * Last speed taken from an UPDATE message; it is reset to 0 when a BAD message arrives.
     */
    private double speed = 0;
    /**
     * Latest value array from the service, set both when the service connects and on each UPDATE
     * message; the getters and the save checks all read it.
     */
    private double[] msee;

    private ArgusBaseHelper dbConnector;
    private Handler handler;

    private Vehicle selectedVehicle;
    private int mPassengers;

    private GecoStatic.NOTE mNote;

    private LiveMainFragment liveMainFragment;

    /**
     * Set on connect and cleared on disconnect. mIsBound, by contrast, only records that a bind
     * was requested.
     */
    private GecoServiceNew mService = null;
    private boolean mIsBound;
    /**
     * Becomes true the first time msee meets the save condition, and nothing here sets it back to
     * false. Until then pause does nothing and leaving skips the save dialog.
     */
    private boolean canSave = false;
    private boolean isBadGps = false;
    private boolean fragmentAlreadyCreated =false;

    /**
     * On connect the handler is registered and the service's current array is copied, so the save
     * condition can already be met before any message arrives.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder binder) {
            mService = ((GecoServiceNew.LocalBinder) binder).getInstance();
            mService.addHandler(handler);
            msee = mService.getMsee();

            if (!canSave) {
                // A length above 25 keeps index 25 in range. Example: msee[3] of 150 with msee[25]
                // of 5 enables saving and swaps the pause icon; msee[3] of 80 leaves saving off.
                if (msee != null && msee.length > 25 && msee[3] > 100 && msee[25] < 11) {
                    canSave = true;
                    getFooterView().getPauseImageButton().setImageResource(R.drawable.icon_pause);
                }
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }
    };

    @Override
    protected void createPage() {

        // The screen stays on while the live view is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        dbConnector = GecoApp.getInstance().getArgusDbHelper();
        // dispatchMessage is overridden, so the default dispatch runs first and then every message
        // goes through the checks below.
        handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);

                // Every message clears the bad-GPS flag; only a BAD message sets it again.
                setBadGps(false);
                ComputeManager.Value value = null;
                if (msg.obj != null && msg.obj instanceof ComputeManager.Value) {
                    value = (ComputeManager.Value) msg.obj;
                }

                // An UPDATE without a ComputeManager.Value payload changes no value, but it still
                // reaches the refresh and save check below.
                if (msg.what == ComputeManager.UPDATE && value != null) {
                        msee = value.LAST_SEE;

                        // Index 15 needs at least 16 entries. Its value is truncated to int, with
                        // 1 to 5 mapped to grades A to E and anything else to UNKNOWN. Example:
                        // 3.8 becomes 3, grade C, while 0 or 6 give UNKNOWN. A shorter array keeps
                        // the previous grade.
                        if (msee != null && msee.length >= 16) {
                            switch ((int) msee[15]) {
                                case 1: {
                                    mNote = GecoStatic.NOTE.A;
                                    break;
                                }
                                case 2: {
                                    mNote = GecoStatic.NOTE.B;
                                    break;
                                }
                                case 3: {
                                    mNote = GecoStatic.NOTE.C;
                                    break;
                                }
                                case 4: {
                                    mNote = GecoStatic.NOTE.D;
                                    break;
                                }
                                case 5: {
                                    mNote = GecoStatic.NOTE.E;
                                    break;
                                }
                                default: {
                                    mNote = GecoStatic.NOTE.UNKNOWN;
                                    break;
                                }
                            }

                        }
                        speed = value.speed;

                    } else if (msg.what == ComputeManager.BAD) {
                        setBadGps(true);
                        liveMainFragment.updateFragments();
                        speed = 0;
                        return;
                    } else if(msg.what==4){
                        Intent intent= new Intent(LiveActivity.this, HomeActivity.class);
                        intent.putExtra("homestate",true);
                        startActivity(intent);
                        finish();
                    }


                liveMainFragment.updateFragments();

                if (!canSave) {
                    if (msee != null && msee.length > 25 && msee[3] > 100 && msee[25] < 11) {
                        canSave = true;
                        getFooterView().getPauseImageButton().setImageResource(R.drawable.icon_pause);
                    }
                }
            }
        };

        // The passenger count defaults to 1, and the vehicle is null when its extra is absent.
        // Both are only passed on to SaveTripActivity.
        mPassengers = getIntent().getIntExtra("passengersextra", 1);
        selectedVehicle = (Vehicle) getIntent().getSerializableExtra("vehicleextra");
        mNote = GecoStatic.NOTE.UNKNOWN;
        liveMainFragment = new LiveMainFragment();
        replaceFragment(liveMainFragment, LIVE_MAIN_FRAGMENT_TAG, true);

        // With no running service, one is started with the launchFromApp extra and the start
        // action, then bound. A running service is bound only when no bind is outstanding.
        if (GecoServiceNew.getInstance() == null) {
            Intent intent = new Intent(getApplication(), GecoServiceNew.class);
            intent.putExtra("launchFromApp", true);
            intent.setAction("start");
            startService(intent);
            doBindService();
        }
        else if(!mIsBound)
            doBindService();



        setUpHeader(GecoStatic.HOME_HELP_ROUND_POSITION);
        setUpFooter(GecoStatic.PAUSE_POSITION);
    }

    /**
     * mIsBound turns true as soon as binding is requested, before onServiceConnected, so
     * doUnbindService unbinds even if the connection never came.
     */
    private void doBindService() {
        bindService(new Intent(getApplication(), GecoServiceNew.class), mConnection, Context.BIND_IMPORTANT);
        mIsBound = true;
    }

    private void doUnbindService() {
        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
        }
    }


    @Override
    public void onPause() {
        // The handler is detached first, so the service stops posting to this activity while it is
        // paused and unbound.
        if (mService != null && mIsBound) {
            mService.removeServiceHandler();
        }
        doUnbindService();
        // Lets onResume tell a service that went away apart from the first start, which comes
        // before the service's onStartCommand.
        fragmentAlreadyCreated=true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mService != null && mIsBound) {
            mService.removeServiceHandler();
        }
        doUnbindService();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        resumeLiveActivity = true;
        super.onResume();
        // If the service is gone after a pause, the trip is over: the task is cleared and home
        // opens. Otherwise the activity rebinds, since onPause unbound it.
        if(GecoServiceNew.getInstance()==null && fragmentAlreadyCreated){
            Intent intent=new Intent(this,HomeActivity.class);
            intent.putExtra("homestate",true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else
            doBindService();
    }

    public Handler getHandler() {
        return handler;
    }

    public GecoStatic.NOTE getNote() {
        return mNote;
    }

    public void setNote(GecoStatic.NOTE mNote) {
        this.mNote = mNote;
    }

    /**
     * idx 1 to 36 reads msee[idx - 1]. Any other idx, or data shorter than idx, gives 0.
     */
    public double getDoubleValue(int idx) {
        return (msee != null && msee.length >= idx && idx >= 1 && idx <= 36) ?
                msee[idx - 1] :
                0f;
    }

    /**
     * Formats msee[idx - 1] for display, or returns an empty string when msee is null or shorter
     * than idx. idx 3 gives the integer part, so 42.9 shows as 42. 14 and 15 give empty for 0. 20,
     * 21, 25 and 26 give a dash at 11 or more. 22 to 24 and 27 to 29 give empty for exactly 6.
     * Everything else uses one decimal with the default locale's separator, so 7.25 shows as 7.3.
     */
    public String getStringValue(int idx) {
        return (msee != null && msee.length >= idx) ?
                idx == 3 ?
                        String.valueOf((int) msee[2]) :
                        (idx >= 1 && idx <= 2) || (idx >= 4 && idx <= 13) || (idx >= 16 && idx <= 19) ?
                                String.format("%.1f", msee[idx - 1]) :
                                (idx >= 14 && idx <= 15) ?
                                        msee[idx - 1] == 0 ?
                                                "" :
                                                String.format("%.1f", msee[idx - 1]) :
                                        (idx >= 20 && idx <= 21) || (idx >= 25 && idx <= 26) ?
                                                msee[idx - 1] >= 11 ?
                                                        "-" :
                                                        String.format("%.1f", msee[idx - 1]) :
                                                (idx >= 22 && idx <= 24) || (idx >= 27 && idx <= 29) ?
                                                        msee[idx - 1] == 6 ?
                                                                "" :
                                                                String.format("%.1f", msee[idx - 1]) :
                                                        String.format("%.1f", msee[idx - 1]) :
                "";
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void leftHeaderButtonOnClick(View v) {
        // Once saving is allowed, leaving goes through the save dialog. Before that, the service
        // is stopped and HomeActivity opens as the root of a new task with homestate set, which
        // clears this activity and skips the splash.
        if (canSave)
            displaySaveDialog();
        else {
            doUnbindService();
            if(GecoServiceNew.getInstance() != null) {
                GecoServiceNew.getInstance().stopFromForeground();
            }
            Intent intent= new Intent(this, HomeActivity.class);
            intent.putExtra("homestate",true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back follows the same rules as the left header button.
        if (canSave)
            displaySaveDialog();
        else {
            doUnbindService();
            if(GecoServiceNew.getInstance() != null) {
                GecoServiceNew.getInstance().stopFromForeground();
            }
            Intent intent= new Intent(this, HomeActivity.class);
            intent.putExtra("homestate",true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    private void displaySaveDialog() {

        // Every caller checks canSave first. When msee[3] is under 1000, the short-trip question
        // appears: yes only closes it, while no stops the service and returns home. Otherwise the
        // save layout fills the page. Example: 800 shows the question and 1500 shows the save
        // layout.
        if (msee[3] < 1000) {
            DialogAlert dialog = new DialogAlert(this);
            dialog.build(R.string.short_trip_popup, R.string.oui, R.string.non, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noSaveOnClick(v);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doUnbindService();
                    if(GecoServiceNew.getInstance() != null) {
                        GecoServiceNew.getInstance().stopFromForeground();
                    }
                    hideDialogOfPage();
                    Intent intent= new Intent(LiveActivity.this, HomeActivity.class);
                    intent.putExtra("homestate",true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }, 17);
            showDialogInPage(dialog);
        } else {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup dialog = (ViewGroup) inflater.inflate(R.layout.dialog_save_trip, null);
            dialog.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            showDialogInPage(dialog);

        }
    }

    @Override
    public void rightHeaderButtonOnClick(View v) {
        startActivity(new Intent(this, HelpActivity.class));
    }

    /**
     * Pause does nothing until saving is allowed.
     */
    public void pauseOnClick(View v) {
        if (canSave)
            displaySaveDialog();
    }

    /**
     * Acts only while the service exists. The log file name, the vehicle, ComputeManager's static
     * LAST_SEE array and the passenger count go to SaveTripActivity, and the service leaves the
     * foreground before that activity starts.
     */
    public void yesSaveOnClick(View v) {
        if (GecoServiceNew.getInstance() != null) {
            Intent intent = new Intent(this, SaveTripActivity.class);
            intent.putExtra("logdataextra", GecoServiceNew.getInstance().getLogDataFile().getName());
            intent.putExtra("vehicleextra", selectedVehicle);
            intent.putExtra("lastseeextra", ComputeManager.LAST_SEE.LAST_SEE);
            intent.putExtra("passengersextra", mPassengers);
            GecoServiceNew.getInstance().stopFromForeground();
            startActivity(intent);
        }
    }

    /**
     * Also serves as the yes answer of the short-trip dialog, so that answer only closes the
     * dialog and the trip keeps running.
     */
    public void noSaveOnClick(View v) {
        hideDialogOfPage();
    }

    public boolean isBadGps() {
        return isBadGps;
    }

    public void setBadGps(boolean isBadGps) {
        this.isBadGps = isBadGps;
    }

    public double getSpeed() {
        return speed;
    }
}

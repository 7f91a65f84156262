/*
 * Builds the frame every screen shares and gives subclasses the calls that work on it. onCreate
 * sets the layout, looks up the four containers and adds a HeaderView and a FooterView. Only then
 * does it call createPage, so a subclass can set up the header and footer while it fills the page.
 * Page content is either inflated straight into the page container or placed there as a fragment.
 * Dialogs go into their own layer, which is visible while it holds views. The click handlers send
 * header and footer buttons to the other screens, and onResume tells GecoApp which activity is
 * current.
 */
package fr.galrovik.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.objects.UserInfo;
import fr.galrovik.views.FooterView;
import fr.galrovik.views.HeaderView;

/**
 * Base of every screen: activity_geco stacks a header, the page and a footer, with a dialog layer
 * above them. Subclasses fill the page in createPage, with inflatePage or replaceFragment.
 */
public abstract class GecoActivity extends FragmentActivity {

    /**
     * Request code passed with the location permission request.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 1;

    protected HeaderView headerview;
    protected FooterView footerview;
    protected ViewGroup headerLayout;
    protected ViewGroup footerLayout;
    protected ViewGroup dialogLayout;
    private ViewGroup pageLayout;

    public boolean back;
    protected boolean resumeLiveActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geco);
        headerLayout = (ViewGroup) findViewById(R.id.geco_header_layout);
        footerLayout = (ViewGroup) findViewById(R.id.geco_footer_layout);
        dialogLayout = (ViewGroup) findViewById(R.id.geco_dialog_layout);
        pageLayout = (ViewGroup) findViewById(R.id.geco_page_layout);

        // Header and footer views must exist before createPage, because setUpHeader and
        // setUpFooter call them directly and would hit null otherwise.
        addHeader();
        addFooter();
        createPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, not only on creation, so returning to an older screen makes it
        // current again.
        GecoApp.getInstance().setCurrentActivty(this);
    }

    protected abstract void createPage();

    protected void addHeader() {
        headerview = new HeaderView(this);
        headerLayout.addView(headerview);
    }

    protected void addFooter() {
        footerview = new FooterView(this);
        footerLayout.addView(footerview);
    }

    protected View inflatePage(int layout) {
        // Inflated with the page as parent but not attached, so the page's layout params apply; it
        // is then added explicitly. The inflated view itself is returned, not the container.
        View v = getLayoutInflater().inflate(layout, pageLayout, false);
        pageLayout.addView(v);
        return v;
    }

    public void replaceFragment(Fragment fragment, String tag, boolean addToBackStack) {
        replaceFragment(R.id.geco_page_layout, fragment, tag, addToBackStack);
    }

    /**
     * replace removes whatever fragment the container holds. commitAllowingStateLoss lets a call
     * from a late callback succeed even after the state was saved, at the price of losing that
     * change if the activity is restored.
     */
    public void replaceFragment(int containerId, Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack)
            transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    public void clearBackStackFragment() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, and does it immediately
        // rather than on a later pass.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void setUpHeader(int mode) {
        headerview.setup(mode);
    }

    public void setUpFooter(int mode) {
        footerview.setup(mode);
    }

    public void displayHeader(boolean display) {
        // GONE, unlike INVISIBLE, gives the space back to the page.
        headerLayout.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    public void displayFooter(boolean display) {
        footerLayout.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    public void showDialogInPage(View view) {
        // Views pile up if this is called twice; hideDialogOfPage removes them all at once.
        dialogLayout.addView(view);
        dialogLayout.setVisibility(View.VISIBLE);
    }

    public void hideDialogOfPage() {
        dialogLayout.removeAllViews();
        dialogLayout.setVisibility(View.GONE);
    }

    public FooterView getFooterView() {
        return footerview;
    }

    /**
     * Public with a single View parameter, the form that android:onClick handlers need.
     */
    public void leftHeaderButtonOnClick(View v) {
        onBackPressed();
    }

    /**
     * Does nothing here; screens with a right header button override it.
     */
    public void rightHeaderButtonOnClick(View v) {
    }

    public void profilOnClick(View v) {
        startActivity(new Intent(this, ProfileActivity.class));
    }

    public void goOnClick(View v) {
        startActivity(new Intent(this, GoActivity.class));
    }

    public void statsOnClick(View v) {
        startActivity(new Intent(this, StatsActivity.class));
    }

    /**
     * Empty hook for screens that display the server's user info.
     */
    public void setUserInfo(UserInfo userInfo) {
    }

    public void checkForLocationPermission() {
        // Asks only when the permission is missing; the answer is not handled in this class.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        }
    }
}

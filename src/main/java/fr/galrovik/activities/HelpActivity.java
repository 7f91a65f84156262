/*
 * Shows HelpFragment as the whole page, under a back header with the footer hidden.
 */
package fr.galrovik.activities;

import fr.galrovik.fragments.live.HelpFragment;
import fr.galrovik.utils.GecoStatic;

/**
 * Help pages, opened from the live and statistics headers. The back button closes it.
 */
public class HelpActivity extends GecoActivity {

    /**
     * Tag of the single help fragment in the page.
     */
    private static final String HELP_FRAGMENT_TAG = "helpfragmenttag";

    @Override
    protected void createPage() {
        replaceFragment(new HelpFragment(), HELP_FRAGMENT_TAG, false);
        setUpHeader(GecoStatic.BACK_POSITION);
        displayFooter(false);
    }
}

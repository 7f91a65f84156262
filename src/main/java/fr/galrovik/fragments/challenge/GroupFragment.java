/*
 * Declares an empty fragment type that adds nothing to GecoFragment.
 */
package fr.galrovik.fragments.challenge;

import fr.galrovik.fragments.GecoFragment;

public class GroupFragment extends GecoFragment {

}

/*
 * Declares a platform Fragment subclass with no members of its own.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.Fragment;

public class MercuryFragment extends Fragment{

}

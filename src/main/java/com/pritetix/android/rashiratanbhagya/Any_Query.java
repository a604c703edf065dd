package com.pritetix.android.rashiratanbhagya;

/**
 * The drawer's More > Any Query: the Ask_qes form, started without extras, so its title and
 * subject are "Any Query".
 */
public class Any_Query extends Ask_qes {
}

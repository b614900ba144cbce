/*
 * Launch activity for the app; it adds nothing to Titanium's root activity.
 */
package com.dalvovex.auslotto;

import org.appcelerator.titanium.TiRootActivity;

public class AuslottoActivity extends TiRootActivity
{
}

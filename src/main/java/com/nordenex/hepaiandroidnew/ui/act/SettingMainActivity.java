package com.nordenex.hepaiandroidnew.ui.act;

/**
 * Host of the settings and account fragments: as ContainerActivity, it shows the fragment class
 * named in "FRG_NAME" with the "FRG_BUNDLE" arguments.
 */
public class SettingMainActivity extends ContainerActivity {
}

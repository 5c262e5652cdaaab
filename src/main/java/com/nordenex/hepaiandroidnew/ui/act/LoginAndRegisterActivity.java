package com.nordenex.hepaiandroidnew.ui.act;

/**
 * Host of the login and registration fragments (nickname, phone verification, ...): as
 * ContainerActivity, it shows the fragment class named in "FRG_NAME" with the "FRG_BUNDLE"
 * arguments.
 */
public class LoginAndRegisterActivity extends ContainerActivity {
}

package com.jalnovan.loversguard.view.sonview.my.login;

/**
 * The login screen the gates open: LoginActivity's one-tap and SMS login as they are.
 */
public class OneKeyLoginActivity extends LoginActivity {
}

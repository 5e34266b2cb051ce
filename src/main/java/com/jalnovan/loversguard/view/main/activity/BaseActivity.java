/*
 * An empty AppCompatActivity subclass that MainActivity and WebViewActivity extend; it adds
 * nothing.
 */
package com.jalnovan.loversguard.view.main.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}

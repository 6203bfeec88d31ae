package com.bridanix.serveu.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Superclass of every screen; it sets no content view, each subclass does.
 */
public class BaseActivity extends AppCompatActivity {
}

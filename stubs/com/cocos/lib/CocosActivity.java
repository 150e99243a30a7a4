/*
 * Stand-in for the Cocos engine's activity (com.cocos.lib.CocosActivity). The real one starts the
 * engine and owns the screen; this one runs no engine and is a plain ComponentActivity, so the
 * project's helpers can register activity-result launchers on it.
 */
package com.cocos.lib;

import androidx.activity.ComponentActivity;

public class CocosActivity extends ComponentActivity {
}

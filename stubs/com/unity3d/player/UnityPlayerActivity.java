// Stand-in for the Unity engine's player activity, which hosts the game's view. The engine is not
// served here: this is a plain Activity that lets MainActivity run.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}

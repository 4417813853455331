// Stand-in for the 360 game SDK's screen: it shows nothing.
package com.qihoo.gamecenter.sdk.activity;

public class ContainerActivity extends android.app.Activity {
}

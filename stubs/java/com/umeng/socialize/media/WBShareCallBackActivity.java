/*
 * Stand-in for the Umeng social SDK (see UMShareAPI): the screen Weibo returns to after a share.
 * There is no Weibo here, so it has no result to read and closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

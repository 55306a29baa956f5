/*
 * Inherits all share-callback handling from the Umeng WBShareCallBackActivity and adds nothing.
 */
package com.fn.www;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}

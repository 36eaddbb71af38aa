package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.ServerTestBase;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MainActivity;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.MessageFragment;

import org.junit.Test;

public class LoginTest extends ServerTestBase {

    @Test
    public void loginReachesMainScreen() {
        MainActivity main = login("zhangwei", "Zw123456");
        assertEquals("张伟", PortalCache.getIns().getCurUser().getUserName());
        assertTrue(fragmentIn(main, R.id.activity_main_linearlayout_box1) instanceof MessageFragment);
    }
}

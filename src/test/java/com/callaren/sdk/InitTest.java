package com.callaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.callaren.common.impl.mrgame.MrGameSdk;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.handler.DataCacheHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initReachesCallbackAndCachesServerSettings() {
        SdkTestHelper h = new SdkTestHelper();
        SdkTestHelper.Result<Void> result = new SdkTestHelper.Result<>();
        new MrGameSdk().init(h.activity, new MrInitEntity(), result);
        result.await();
        assertTrue(result.error == null);
        assertTrue(DataCacheHandler.isFloatOpen());
        assertTrue(DataCacheHandler.isUploadLoginOpen());
        assertEquals(300, DataCacheHandler.getUploadLoginTime());
    }
}

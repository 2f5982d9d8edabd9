package com.caldario.epaper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.mobilelib.callback.BaseCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

	/** 记下回调收到的结果 */
	static class Recorder extends BaseCallBack {
		final List<Object> values = new ArrayList<Object>();
		int failures;

		@Override
		public void success(Object data) {
			values.add(data);
		}

		@Override
		public void failed(Object data) {
			failures++;
		}

		@Override
		public void failed(int errorCode, Object data) {
			failures++;
		}

		/** 等到主线程上共收到 count 次回调 */
		void await(int count) throws InterruptedException {
			for (int i = 0; i < 250; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				if (values.size() + failures >= count) {
					return;
				}
				Thread.sleep(20);
			}
			fail("callback not answered");
		}
	}

	private static ArrayList<ServiceDetail> services(int... types) {
		ArrayList<ServiceDetail> list = new ArrayList<ServiceDetail>();
		for (int type : types) {
			ServiceDetail detail = new ServiceDetail();
			detail.setServiceType(type);
			list.add(detail);
		}
		return list;
	}

	@Test
	public void savedListIsReadBackAsCopyAndNullClearsIt() throws Exception {
		PreferenceHelper prefs = PreferenceHelper.getInstance();
		ArrayList<ServiceDetail> saved = services(3, 5);
		prefs.saveObject("SHARE_KEY_SERVICE_DETAIL_LIST", saved);

		Recorder read = new Recorder();
		prefs.getValue("SHARE_KEY_SERVICE_DETAIL_LIST", read);
		read.await(1);
		assertEquals(saved, read.values.get(0));
		assertNotSame(saved, read.values.get(0));

		prefs.saveObject("SHARE_KEY_SERVICE_DETAIL_LIST", null);
		Recorder cleared = new Recorder();
		prefs.readObject("SHARE_KEY_SERVICE_DETAIL_LIST", cleared);
		cleared.await(1);
		assertEquals(1, cleared.failures);
	}

	@Test
	public void listenerIsToldOnlyAboutItsKey() throws Exception {
		PreferenceHelper prefs = PreferenceHelper.getInstance();
		Recorder listener = new Recorder();
		prefs.addListener("SHARE_KEY_NOTIFICATION_LIST", listener);

		ArrayList<ServiceDetail> works = services(1);
		prefs.put("SHARE_KEY_ALL_SCHOOL", services(9));
		prefs.putSerializable("SHARE_KEY_NOTIFICATION_LIST", works);
		prefs.put("SHARE_KEY_NOTIFICATION_LIST", null);
		listener.await(2);

		assertEquals(2, listener.values.size());
		// 监听者拿到的是副本：像 WorkListCallback 那样先清空自己的列表再加入也不会丢数据
		assertEquals(works, listener.values.get(0));
		assertNotSame(works, listener.values.get(0));
		assertNull(listener.values.get(1));
	}
}

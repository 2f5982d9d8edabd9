/*
 * Checks that the chosen service is stored rather than only held in memory: a second EApplication,
 * attached to the running one's base context and created, must read back service type 7 as a
 * distinct object.
 */
package com.caldario.epaper.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;
import android.content.ContextWrapper;

import com.caldario.epaper.modules.me.bean.ServiceDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class EApplicationTest {

	@Test
	public void currentServiceSurvivesRestart() throws Exception {
		EApplication app = (EApplication) RuntimeEnvironment.getApplication();
		ServiceDetail detail = new ServiceDetail();
		detail.setServiceType(7);
		app.setServiceDetail(detail);

		// a restart: a new EApplication on the same files
		EApplication restarted = new EApplication();
		// attachBaseContext is protected on ContextWrapper, hence reflection; it has to run before
		// onCreate so the new application has a context to read from.
		Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
		attach.setAccessible(true);
		attach.invoke(restarted, app.getBaseContext());
		restarted.onCreate();

		assertEquals(7, restarted.getCurrentService().getServiceType());
		assertNotSame(detail, restarted.getServiceDetail());
	}
}

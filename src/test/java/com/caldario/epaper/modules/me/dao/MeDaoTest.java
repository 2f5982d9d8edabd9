package com.caldario.epaper.modules.me.dao;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.ApiTestServer;
import com.caldario.epaper.modules.ApiTestServer.Answer;
import com.caldario.epaper.modules.me.bean.SchoolDetail;
import com.caldario.epaper.modules.me.bean.ServiceDetail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MeDaoTest {

	@After
	public void signOut() {
		System.clearProperty("epaper.user.id");
	}

	/** A list for the signed-in user; nobody signed in is an auth failure. */
	@Test
	public void schoolsOfTheSignedInUser() throws Exception {
		ApiTestServer.write("schools.json", "{\"5\":[{\"schoolId\":1,\"schoolName\":\"实验小学\"}],\"6\":[]}");
		System.setProperty("epaper.user.id", "5");
		Answer answer = new Answer();
		MeDao.getInstance().getSchoolInfo(answer);
		List<SchoolDetail> schools = (List<SchoolDetail>) answer.get().data;
		assertEquals("实验小学", schools.get(0).getSchoolName());

		System.clearProperty("epaper.user.id");
		answer = new Answer();
		MeDao.getInstance().getSchoolInfo(answer);
		assertTrue(answer.get().error instanceof AuthFailureError);
	}

	/** An opened trial shows in later service details (kept in the app); a second one is refused with an error code. */
	@Test
	public void openedTrialShowsInServiceDetails() throws Exception {
		ApiTestServer.write("services.json", "[{\"id\":3,\"name\":\"英语报\"}]");
		ApiTestServer.write("service-details.json", "{\"7\":[{\"serviceType\":3,\"bExpired\":true}]}");
		System.setProperty("epaper.user.id", "7");
		Answer trial = new Answer();
		MeDao.getInstance().openExperiment(7, 3, 1, 14, trial);
		assertTrue(String.valueOf(trial.get().data).endsWith("到期"));

		EApplication app = (EApplication) RuntimeEnvironment.getApplication();
		Answer details = new Answer();
		MeDao.getInstance().getServiceDetails(app, EApplication.APP_ID, 7, 0, details);
		List<ServiceDetail> list = (List<ServiceDetail>) details.get().data;
		assertEquals(1, list.get(0).getOntrialCount());
		assertFalse(list.get(0).isbExpired());
		assertSame(list, app.getServiceDetails());

		Answer again = new Answer();
		MeDao.getInstance().openExperiment(7, 3, 1, 14, again);
		assertEquals(3, again.get().errorCode);
		assertEquals("已经试用过该服务", again.error);
	}

	@Test
	public void unreachableServer() throws Exception {
		int port = ApiTestServer.SERVER.getPort();
		ApiTestServer.SERVER.stop();
		try {
			Answer answer = new Answer();
			MeDao.getInstance().getServices(EApplication.brandId, 1, answer);
			assertTrue(answer.get().error instanceof NoConnectionError);
		} finally {
			ApiTestServer.SERVER.start(port);
		}
	}
}

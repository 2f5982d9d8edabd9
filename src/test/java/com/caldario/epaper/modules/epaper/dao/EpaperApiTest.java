package com.caldario.epaper.modules.epaper.dao;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.ApiTestServer;
import com.caldario.epaper.modules.ApiTestServer.Answer;
import com.caldario.epaper.modules.epaper.bean.BasePaging;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.util.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EpaperApiTest {

	/** Page 2 of 2 holds the user's third work; a page index below 1 is the server's bad-input code. */
	@Test
	public void pageOfWorks() throws Exception {
		ApiTestServer.write("works.json", "{\"8\":[{\"workId\":\"a\"},{\"workId\":\"b\"},{\"workId\":\"c\"}]}");
		System.setProperty("epaper.user.id", "8");
		try {
			EApplication app = (EApplication) RuntimeEnvironment.getApplication();
			Answer answer = new Answer();
			EpaperApi.getInstance().loadPage(app, 2, 2, answer);
			List<MyWork> works = ((BasePaging<MyWork>) answer.get().data).getPageList();
			assertEquals(1, works.size());
			assertEquals("c", works.get(0).getWorkId());

			answer = new Answer();
			EpaperApi.getInstance().loadPage(app, 0, 2, answer);
			assertEquals(1, answer.get().errorCode);
		} finally {
			System.clearProperty("epaper.user.id");
		}
	}

	/** loadModule reads the resource file that a package's main.json names; a missing file fails. */
	@Test
	public void modulesOfADownloadedPackage() throws Exception {
		File dir = new File(BitmapUtils.getWorkPath("p1", "c1"));
		dir.mkdirs();
		Files.write(new File(dir, "main.json").toPath(), "{\"resourcePath\":\"res.json\"}".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "res.json").toPath(),
				"[{\"moduleInfo\":{\"moduleId\":10}}]".getBytes(StandardCharsets.UTF_8));
		Answer answer = new Answer();
		EpaperApi.getInstance().loadModule(dir.getPath(), answer);
		assertEquals(10, ((List<Module>) answer.get().data).get(0).getModuleInfo().getModuleId());

		answer = new Answer();
		EpaperApi.getInstance().loadModule("p1/none", answer);
		assertTrue(answer.get().error instanceof Exception);
	}
}

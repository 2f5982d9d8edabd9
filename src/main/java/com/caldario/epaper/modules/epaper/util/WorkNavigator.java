/*
 * Builds and fires the intents that open work content, such as the audio list, failed and offline
 * answers, local work, modules and the two reading screens. Every public method starts from
 * work(), which puts the four extras common to all of them: GO_BACK, the download info, the module
 * and the resource index. Each method then adds its own extras under shared INTENT_FLAG_* keys.
 * Failed answers and both reading screens start for a result with the caller's requestCode, so the
 * answer comes back to that activity. The other screens are started without one.
 */
package com.caldario.epaper.modules.epaper.util;

import android.app.Activity;
import android.content.Intent;

import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.evaluate.ui.SentenceReadActivity;
import com.caldario.epaper.modules.evaluate.ui.WordReadActivity;
import com.caldario.epaper.modules.me.bean.RequirementContent;
import com.caldario.epaper.util.download.DownloadInfo;

import java.util.ArrayList;

/**
 * Navigation to work content. Word and sentence reading are in this app and opened by class name;
 * the other screens are not, and are opened by action.
 */
public class WorkNavigator {

	/**
	 * Full class names resolved from the classes themselves, so renaming or moving a reading
	 * activity keeps these in step; openEvaluation pairs them with the activity's own package.
	 */
	public static final String WORD_READ = WordReadActivity.class.getName();
	public static final String SENTENCE_READ = SentenceReadActivity.class.getName();
	/**
	 * Each action must match an intent filter of some installed screen, or startActivity throws
	 * ActivityNotFoundException.
	 */
	public static final String ACTION_AUDIO_LIST = "com.caldario.epaper.action.AUDIO_LIST";
	public static final String ACTION_FAILED_ANSWER = "com.caldario.epaper.action.FAILED_ANSWER";
	public static final String ACTION_LOCAL_WORK = "com.caldario.epaper.action.LOCAL_WORK";
	public static final String ACTION_MODULE = "com.caldario.epaper.action.MODULE";
	public static final String ACTION_OFFLINE_ANSWER = "com.caldario.epaper.action.OFFLINE_ANSWER";

	public static void openAudioList(int goBack, Activity activity, Module module, ArrayList audioUrls) {
		// The audio list is not tied to one download or resource, so it gets null download info
		// and -1 as its position under the usual keys.
		Intent intent = work(new Intent(ACTION_AUDIO_LIST), goBack, null, module, -1);
		// A raw ArrayList goes through the Serializable overload of putExtra, so every element
		// must be serializable for the intent to be delivered.
		intent.putExtra("INTENT_FLAG_OBJ_LIST", audioUrls);
		activity.startActivity(intent);
	}

	public static void openFailedAnswer(int goBack, Activity activity, String workId, DownloadInfo downloadInfo, Module module,
			int resourceIndex, String resourcePath, String checkedResource, int type, Answer answer, int requestCode) {
		Intent intent = work(new Intent(ACTION_FAILED_ANSWER), goBack, downloadInfo, module, resourceIndex);
		intent.putExtra("INTENT_FLAG_WORK_ID", workId);
		intent.putExtra("INTENT_FLAG_PATH", resourcePath);
		intent.putExtra("INTENT_FLAG_CHECKED_RESOURCE", checkedResource);
		intent.putExtra("INTENT_FLAG_TYPE", type);
		// The answer travels under INTENT_FLAG_OBJ, the same key EpaperJumpManager uses for a
		// book.
		intent.putExtra("INTENT_FLAG_OBJ", answer);
		// The failed-answer screen returns its result to the calling activity's onActivityResult
		// under requestCode.
		activity.startActivityForResult(intent, requestCode);
	}

	public static void openLocalWork(int goBack, Activity activity, int type, DownloadInfo downloadInfo, Module module,
			int resourceIndex, String workPath, String checkedResource) {
		Intent intent = work(new Intent(ACTION_LOCAL_WORK), goBack, downloadInfo, module, resourceIndex);
		intent.putExtra("INTENT_FLAG_TYPE", type);
		intent.putExtra("INTENT_FLAG_PATH", workPath);
		intent.putExtra("INTENT_FLAG_CHECKED_RESOURCE", checkedResource);
		activity.startActivity(intent);
	}

	public static void openModule(int goBack, Activity activity, int type, DownloadInfo downloadInfo, Module module, int resourceIndex) {
		Intent intent = work(new Intent(ACTION_MODULE), goBack, downloadInfo, module, resourceIndex);
		intent.putExtra("INTENT_FLAG_TYPE", type);
		activity.startActivity(intent);
	}

	public static void openOfflineAnswer(int goBack, Activity activity, DownloadInfo downloadInfo, Module module, int resourceIndex) {
		// Gets only the four common extras from work(), with no type or path.
		activity.startActivity(work(new Intent(ACTION_OFFLINE_ANSWER), goBack, downloadInfo, module, resourceIndex));
	}

	/**
	 * Sentence reading, for speaking resources; type is 1, 11 or 21.
	 */
	public static void openSpeakingRequirement(int goBack, Activity activity, String workId, DownloadInfo downloadInfo, Module module,
			RequirementContent requirement, String checkedResource, int resourceIndex, int type, int requestCode) {
		// Differs from openRequirement only in the target class; the type is passed through
		// unchecked.
		openEvaluation(SENTENCE_READ, goBack, activity, workId, downloadInfo, module, requirement, checkedResource, resourceIndex, type, requestCode);
	}

	/**
	 * Word reading; type is 1 or 2.
	 */
	public static void openRequirement(int goBack, Activity activity, String workId, DownloadInfo downloadInfo, Module module,
			RequirementContent requirement, String checkedResource, int resourceIndex, int type, int requestCode) {
		openEvaluation(WORD_READ, goBack, activity, workId, downloadInfo, module, requirement, checkedResource, resourceIndex, type, requestCode);
	}

	private static void openEvaluation(String screen, int goBack, Activity activity, String workId, DownloadInfo downloadInfo, Module module,
			RequirementContent requirement, String checkedResource, int resourceIndex, int type, int requestCode) {
		// setClassName with a Context uses that activity's package, so the screen must live in
		// this app.
		Intent intent = work(new Intent().setClassName(activity, screen), goBack, downloadInfo, module, resourceIndex);
		intent.putExtra("INTENT_FLAG_WORK_ID", workId);
		intent.putExtra("INTENT_FLAG_REQUIREMENT", requirement);
		intent.putExtra("INTENT_FLAG_CHECKED_RESOURCE", checkedResource);
		intent.putExtra("INTENT_FLAG_TYPE", type);
		// A requestCode of zero or more brings the result back to onActivityResult; a negative one
		// gets no result.
		activity.startActivityForResult(intent, requestCode);
	}

	private static Intent work(Intent intent, int goBack, DownloadInfo downloadInfo, Module module, int resourceIndex) {
		intent.putExtra("GO_BACK", goBack);
		intent.putExtra("INTENT_FLAG_DOWNLOAD_INFO", downloadInfo);
		intent.putExtra("INTENT_FLAG_MODULE", module);
		// resourceIndex shares INTENT_FLAG_POSITION with the catalogue jump's list position.
		intent.putExtra("INTENT_FLAG_POSITION", resourceIndex);
		// Returns the same intent it was given, so callers can keep adding extras to it.
		return intent;
	}
}

package com.caldario.epaper.widget;

import android.app.Activity;
import android.content.DialogInterface;

import com.caldario.epaper.R;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.util.WorkNavigator;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.mobilelib.widget.ConfirmDialog;

/**
 * For a read-aloud resource without a requirement: shows the resource's name and on confirm opens
 * sentence reading (talking resources) or word reading, in mode 1, with no requirement and no
 * checked resource.
 */
public class WorkResourceDialog extends ConfirmDialog {

	/** The resource type of talking resources. */
	private static final String RESOURCE_SPEAKING_TYPE_TALKING = "992a5055-e9d0-453f-ab40-666b4d7030bb";

	public WorkResourceDialog(final Activity activity, final String workId, final DownloadInfo downloadInfo, final Module module,
			final int resourceIndex, final String resourceType, final int requestCode) {
		super(activity);
		setMessageText(module.getResourceList().get(resourceIndex).getResourceName());
		setNegativeButton(R.string.cancel, null);
		setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (RESOURCE_SPEAKING_TYPE_TALKING.equals(resourceType)) {
					WorkNavigator.openSpeakingRequirement(R.string.go_back, activity, workId, downloadInfo, module, null, null, resourceIndex, 1, requestCode);
				} else {
					WorkNavigator.openRequirement(R.string.go_back, activity, workId, downloadInfo, module, null, null, resourceIndex, 1, requestCode);
				}
			}
		});
	}
}

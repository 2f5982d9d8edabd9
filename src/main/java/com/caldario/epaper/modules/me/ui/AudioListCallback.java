package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.bean.ModuleInfo;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.epaper.util.WorkNavigator;
import com.caldario.epaper.modules.evaluate.bean.RepeatAnswerInfo;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.mobilelib.callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

class AudioListCallback extends ApiCallback {
    final MyWorkFragment fragment;
    final ArrayList<String> audioUrls;
    final String audioBaseUrl;
    final WorkContents contents;

    AudioListCallback(MyWorkFragment fragment, ArrayList<String> audios, String audioPath, WorkContents contents) {
        this.fragment = fragment;
        this.audioUrls = audios;
        this.audioBaseUrl = audioPath;
        this.contents = contents;
    }

    @Override
    public void success(Object data) {
        List<WorkAnswers<RepeatAnswerInfo>> result = (List<WorkAnswers<RepeatAnswerInfo>>) data;
        for (int i = 0; i < result.size(); i++) {
            List<RepeatAnswerInfo> answers = result.get(i).getAnswers();
            for (int j = 0; j < answers.size(); j++) {
                RepeatAnswerInfo answerInfo = answers.get(j);
                audioUrls.add(audioBaseUrl + answerInfo.getAudioUrl());
            }
        }
        // The module holds only the row's module id and cId, plus one resource with its name,
        // type, version id and parent version id.
        Module module = new Module();
        ModuleInfo moduleInfo = new ModuleInfo();
        moduleInfo.setModuleId(contents.getModuleId());
        moduleInfo.setcId(contents.getcId());
        module.setModuleInfo(moduleInfo);
        ModuleContent content = new ModuleContent();
        content.setResourceName(contents.getResourceName());
        content.setResourceType(contents.getResourceType());
        content.setVersionId(contents.getVersionId());
        content.setParentVersionId(contents.getParentVersionId());
        ArrayList<ModuleContent> resourceList = new ArrayList<ModuleContent>();
        resourceList.add(content);
        module.setResourceList(resourceList);
        WorkNavigator.openAudioList(StringResourceIds.go_back, fragment.activity, module, audioUrls);
    }

    @Override
    public void failed(Object data) {
        // Falls back to queuing the package download, which also shows the loading progress.
        fragment.startDownload(contents);
    }

    @Override
    public void failed(int code, Object data) {

    }
}

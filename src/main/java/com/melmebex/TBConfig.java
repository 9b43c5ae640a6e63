package com.melmebex;

import java.util.ArrayList;

/**
 * The "config" JSON of a website, as read by Gson: its modules, features, texts and messages.
 */
public class TBConfig {
	public ArrayList<AppModuleInfo> module;
	public ArrayList<TBWebsiteModel.FeatureInfo> feature;
	public ArrayList<TBWebsiteModel.TextModel> text;
	public ArrayList<TBWebsiteModel.Messagemodel> message;

	public ArrayList<AppModuleInfo> getModule() {
		return module;
	}

	public ArrayList<TBWebsiteModel.FeatureInfo> getFeature() {
		return feature;
	}

	public ArrayList<TBWebsiteModel.TextModel> getText() {
		return text;
	}

	public ArrayList<TBWebsiteModel.Messagemodel> getMessage() {
		return message;
	}
}

/*
 * Renders handout rows: each shows the decoded HTML title, an icon chosen from the file extension,
 * and a checkbox that is visible only while multi-choice is on.
 */
package com.melmebex.common.ui;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmebex.R;

import java.util.ArrayList;

public class HandoutListAdapter extends BaseAdapter {

	public ArrayList<HandoutModel> handouts;
	public LayoutInflater inflater;
	/**
	 * Switched by HandoutFragment on entering and leaving export mode; rows pick it up on the next
	 * getView.
	 */
	public boolean multiChoice = false;	
	// Extensions shown with the generic document icon
	public ArrayList<String> supportedExtensions;

	public HandoutListAdapter(ArrayList<HandoutModel> handouts, Context context) {
		supportedExtensions = new ArrayList<String>();
		supportedExtensions.add("doc");
		supportedExtensions.add("docx");
		supportedExtensions.add("xls");
		supportedExtensions.add("xlsx");
		supportedExtensions.add("ppt");
		supportedExtensions.add("pptx");
		supportedExtensions.add("odt");
		supportedExtensions.add("ods");
		supportedExtensions.add("pages");
		supportedExtensions.add("ai");
		supportedExtensions.add("zip");
		supportedExtensions.add("txt");
		supportedExtensions.add("rar");
		this.handouts = handouts;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return handouts.size();
	}

	@Override
	public Object getItem(int position) {
		return handouts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, and HandoutFragment works by position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, so checkbox visibility and the icon are set on every call to
		// match the current row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_handout, null);
		}
		TextView hadoutName = (TextView) convertView.findViewById(R.id.txt_hadout_name);
		ImageView handoutType = (ImageView) convertView.findViewById(R.id.img_handout_type);
		CheckedTextView checkBox = (CheckedTextView) convertView.findViewById(R.id.export_checkbox);
		if (multiChoice) {
			checkBox.setVisibility(View.VISIBLE);
		} else {
			checkBox.setVisibility(View.GONE);
		}
		
		HandoutModel model = handouts.get(position);
		// The type is the last dot-separated part: "agenda.pdf" gives "pdf", and "a.b.docx"
		// gives "docx". The comparison below is case-sensitive.
		String fileNameForFileType[] = model.getHandoutFileName().split("\\.", -1);
		String fileType = fileNameForFileType[fileNameForFileType.length - 1];
		// Names without a dot get the common document icon; "pdf", the listed extensions and "jpg"
		// get their own icons, and anything else is drawn as a link.
		if (model.getHandoutFileName().contains(".") && !TextUtils.isEmpty(fileType)) {
			if ("pdf".equals(fileType)){
				handoutType.setImageResource(R.drawable.pdf_file_icn);
			}else if (supportedExtensions.contains(fileType)) {
				handoutType.setImageResource(R.drawable.common_file_icn);
			}else if ("jpg".equals(fileType)){
				handoutType.setImageResource(R.drawable.image_file_icn);
			}else{
				handoutType.setImageResource(R.drawable.link_icn);
			}
		} else {
			handoutType.setImageResource(R.drawable.common_file_icn);
		}
		// The title is URL-decoded first and then parsed as HTML, so both escapes and entities
		// render as text.
		String title = Uri.decode(model.getTitle());
		hadoutName.setText(Html.fromHtml(title));
		return convertView;
	}

	public boolean isMultyChoice() {
		return multiChoice;
	}

	/**
	 * Visible rows change only after the caller calls notifyDataSetChanged.
	 */
	public void setMultyChoice(boolean multiChoice) {
		this.multiChoice = multiChoice;
	}    
}

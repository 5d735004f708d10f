/*
 * List adapter that turns each row of a contacts phone cursor into a ContactEntry and shows it as
 * a dropdown row with the contact's name, photo and labelled phone number. The constructor reads
 * the cursor once, so the list is fixed at creation. getView inflates a fresh row on every call
 * and tags it with its entry, which is how ContactPickListener gets the entry back. When the photo
 * can't be read, the row falls back to a default icon.
 */
package com.quavodor.app.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavodor.app.R;
import com.quavodor.app.services.FontManager;

import java.io.FileNotFoundException;
import java.io.InputStream;

class ContactAdapter extends ArrayAdapter<ContactEntry> {

	public ContactAdapter(PhoneNumberPickerView phoneNumberPickerView, Context context, Cursor cursor) {
		super(context, android.R.layout.simple_list_item_1);
		this.picker = phoneNumberPickerView;
		if (null != cursor) {
			// A null cursor leaves the adapter empty. moveToNext advances from the cursor's
			// current position, so any rows before that position are not added.
			while (true == cursor.moveToNext()) {
				ContactEntry entry = new ContactEntry(picker, cursor);
				add(entry);
			}
		}		
	}
	
	final PhoneNumberPickerView picker;	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		ContactEntry entry = getItem(position);
		// convertView is not reused, so each call inflates the layout and decodes the photo again.
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_phone_number_dropdown_view, parent, false);
		view.setTag(entry);
		TextView txtName = (TextView) view.findViewById(R.id.txtContactDisplayName);
		txtName.setText(entry.getDisplayName());
		ImageView imgPhoto = (ImageView) view.findViewById(R.id.imgContactImage);				
		try {
			Uri photoUri = entry.getPhotoUri();
			InputStream stream = getContext().getContentResolver().openInputStream(photoUri);
			Bitmap photo = BitmapFactory.decodeStream(stream);
			stream.close();
			imgPhoto.setImageBitmap(photo);			
		} catch (FileNotFoundException exc) {
			imgPhoto.setImageResource(R.drawable.ic_default_contact_icon);			
		} catch (Exception exc) {
			Log.w("PressyApp", "Error setting contact photo", exc);
			imgPhoto.setImageResource(R.drawable.ic_default_contact_icon);
		}
		// If the picker labels the type as Mobile and the number is 555 0100, the row shows
		// (Mobile) 555 0100.
		String phoneNumber = "(" + picker.getPhoneTypeLabel(entry.getPhoneType()) + ") " + entry.getPhoneNumber();
		TextView txtPhone = (TextView) view.findViewById(R.id.txtContactPhoneNumber);
		txtPhone.setText(phoneNumber);
		
		FontManager.applyFontToViewGroup(view);
		
		return view;		
	}	

}

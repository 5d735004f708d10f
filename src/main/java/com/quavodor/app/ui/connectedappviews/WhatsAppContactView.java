/*
 * Connected-app properties for choosing a WhatsApp contact through the shortcut picker that
 * WhatsAppPickerListener opens. handleActivityResult turns the returned shortcut extras into one
 * Intent carrying the name and icon and keeps it in selectedIntent. setData rebuilds the same
 * state from a stored intent string. validate reports an error until selectedIntent is set.
 */
package com.quavodor.app.ui.connectedappviews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import com.quavodor.app.ActivityResultHandler;
import com.quavodor.app.R;
import com.quavodor.app.actions.ActionStatus;
import com.quavodor.app.connectedapps.IntentWrapper;
import com.quavodor.app.services.ShortcutIconLoader;

import java.io.ByteArrayOutputStream;

public class WhatsAppContactView extends ConnectedAppProperties implements ActivityResultHandler {

	/**
	 * The contact's launch intent with the name and icon extras added; it is null until a pick or
	 * setData, and validate reports that as an error.
	 */
	private Intent selectedIntent = null;

	public WhatsAppContactView(Context p_context) {
		super(p_context);
		// Add the custom view to the layout
		inflate(p_context, R.layout.view_connected_app_properties_whatsapp, this);
		TextView txtWhatsappContact = (TextView)findViewById(R.id.txtWhatsappContact);
		txtWhatsappContact.setOnClickListener(new WhatsAppPickerListener(this)); 
	}
	
	@Override
	public ActionStatus validate() {
		if(null == selectedIntent ) {
			return new ActionStatus(false, getContext().getString(R.string.validation_error_no_whatsapp_contact_selected));
		} else {
			return ActionStatus.getEmpty();
		}
	}

	@Override
	public boolean handleActivityResult(int p_requestCode, int p_resultCode, Intent p_data) {
		// The request and result codes are ignored; null data or a missing shortcut intent throws
		// inside the try, so the method returns false and keeps the earlier selection.
		boolean result = false;
        try {
            Intent intent = p_data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            String name = p_data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
            Log.i("PressyApp", Intent.EXTRA_SHORTCUT_NAME + ":" + name);
            Log.i("PressyApp", Intent.EXTRA_SHORTCUT_INTENT + ":" + intent.toString());

            // Put the name back in the Intent
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            // The icon drawn beside the name comes from ShortcutIconLoader, and a null icon leaves
            // the current drawable in place.
            BitmapDrawable icon = ShortcutIconLoader.loadShortcutIcon(getContext(), p_data);

            TextView txtWhatsappContact = (TextView)findViewById(R.id.txtWhatsappContact);
            txtWhatsappContact.setText(name);
            if (null != icon) {
            	txtWhatsappContact.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            }
            
            // A bitmap icon is stored in the intent as a Base64 PNG string, so the intent itself
            // carries the icon as a string extra.
            if(true == p_data.hasExtra(Intent.EXTRA_SHORTCUT_ICON)) {
                Bitmap bitmap = p_data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100,  stream);
                String base64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                intent.putExtra("shortcut_icon_base64", base64);
            }
            // A resource icon is kept only by its resource name.
            if(true == p_data.hasExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)) {
            	Intent.ShortcutIconResource iconResource = p_data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
                intent.putExtra("shortcut_icon_resource", iconResource.resourceName);
            }
            
            // This is set only after every earlier step succeeded, so a failure part way keeps the
            // previous selection.
            selectedIntent = intent;
            
            result = true;
        } catch(Exception ex) {
        	result = false;
        }
        return result;
	}

	@Override
	public Uri getIntentData() {
		// in the case of whatsapp we don't return the uri to the app
		return null;
	}
	
	public Intent getSelectedContactIntent() {
		return selectedIntent;
	}

	@Override
	public void setData(String p_intentUri) {
		// Restores from a saved intent string: the name extra labels the field and the icon is
		// reloaded from that intent; unlike handleActivityResult, nothing here catches exceptions.
		IntentWrapper intentWrapper = new IntentWrapper(p_intentUri);
		BitmapDrawable drawable = ShortcutIconLoader.loadShortcutIcon(getContext(), intentWrapper.intent);
		String contactName = intentWrapper.intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
		TextView txtWhatsappContact = (TextView)findViewById(R.id.txtWhatsappContact);
        txtWhatsappContact.setText(contactName);
        selectedIntent = intentWrapper.intent;
        if (null != drawable) {
        	txtWhatsappContact.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
	}
	
	
}

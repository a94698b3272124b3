/*
 * Binds PersonDrawerHeader items to a drawer header row. The row shows the person's full name, the
 * formatted matricule and job, a picture decoded from bytes, and a link-status logo. Tapping the
 * logo opens an alert saying whether the person is linked, but only when an Activity was given
 * through one of the longer constructors. The longest constructor also sets a background image and
 * a font color. The constructors chain, so every form sets resource, context and items.
 */
package com.solrelia.longform.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelia.longform.R;
import com.solrelia.longform.helpers.PersonDrawerHeader;

import java.io.ByteArrayInputStream;
import java.util.List;

public class PersonDrawerHeaderAdapter extends ArrayAdapter<PersonDrawerHeader>{

	private final static String TAG = "PersonDrawerHeader";

	/**
	 * Points at the holder of the row currently being bound.
	 */
	private ViewHolder viewHolder;
	protected int resource;
	protected Context myContext;
	protected Activity myActivity;
	protected List<PersonDrawerHeader> items;

	/**
	 * Zero, the default left by the shorter constructors, means no background override.
	 */
	private int backgroundImgId;
	/**
	 * Zero means the layout's own text colors are kept.
	 */
	private int fontColor;
	private RelativeLayout mRelativeLayout;

	public PersonDrawerHeaderAdapter(Context context, int resource, List<PersonDrawerHeader> items) {

		super(context, resource, items);
		this.resource = resource;
		this.myContext = context;
		this.items = items;
	}

	public PersonDrawerHeaderAdapter(Context context, int resource, List<PersonDrawerHeader> items, Activity iActivity) {

		this(context, resource, items);
		this.myActivity = iActivity;
	}

	public PersonDrawerHeaderAdapter(Context context, int resource, List<PersonDrawerHeader> items, Activity iActivity, int backgroundImage, int fontColor) {

		this(context, resource, items, iActivity);
		this.backgroundImgId = backgroundImage;
		this.fontColor = fontColor;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
			mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.linear_layout_pers_drawer);
			viewHolder = new ViewHolder();
			viewHolder.text1 = (TextView)convertView.findViewById(R.id.text1);
			viewHolder.text2 = (TextView)convertView.findViewById(R.id.text2);
			viewHolder.text3 = (TextView)convertView.findViewById(R.id.text3);
			viewHolder.picture = (ImageView)convertView.findViewById(R.id.picture);
			viewHolder.pictureLink = (ImageView)convertView.findViewById(R.id.pictureLink);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		PersonDrawerHeader item = items.get(position);

		if (item != null) {

			viewHolder.text1.setText(item.getFirstname() + " " + item.getLastName());
			// The matricule is substituted into the user_matricule format string.
			viewHolder.text2.setText(getContext().getResources().getString(R.string.user_matricule, item.getMatricule()));
			if ( !item.getJob().isEmpty() ) {
				viewHolder.text3.setText(getContext().getResources().getString(R.string.user_job, item.getJob()));
				// Spaces become non-breaking spaces, so the job line never wraps between its
				// words.
				viewHolder.text3.setText(getContext().getResources().getString(R.string.user_job, item.getJob()).replace(' ', '\u00A0'));
			}

			// A null or empty picture leaves the image view as it is.
			if(item.getPicture() != null && item.getPicture().length > 0)
			{
				// The raw bytes are decoded into a bitmap, which is wrapped with the app resources
				// so it is scaled for screen density.
				Bitmap pictureBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(item.getPicture()));
				viewHolder.picture.setImageDrawable(new BitmapDrawable(getContext().getResources(), pictureBitmap));
			}

			// The linked flag picks the logo, alert icon, title and message together, so all four
			// always agree.
			boolean linked = item.getLinked();
			Drawable linkImage = getContext().getResources().getDrawable(linked ? R.drawable.ic_municipol_logo : R.drawable.ic_municipol_logo_broken);
			viewHolder.pictureLink.setImageDrawable(linkImage);

			// Declared final so the anonymous listener can capture them. Each bind installs a new
			// listener that holds the current item's values.
			final Drawable alertLinkImage = getContext().getResources().getDrawable(linked ? R.drawable.ic_information : R.drawable.ic_alert);
			final String alertLinkTitle = getContext().getResources().getString(linked ? R.string.user_link_alert_title_ok : R.string.user_link_alert_title_ko);
			final String alertLinkMessage = linked ? getContext().getResources().getString(R.string.user_link_alert_message_ok, item.getMatricule()) : getContext().getResources().getString(R.string.user_link_alert_message_ko, item.getMatricule());
			viewHolder.pictureLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without an Activity, as from the three-argument constructor, taps do
					// nothing.
					if (myActivity != null) {
						new AlertDialog.Builder(myActivity).setTitle(alertLinkTitle).setPositiveButton("OK", null).setMessage(alertLinkMessage).setIcon(alertLinkImage).show();
					}
				}
			}) ;

			if(backgroundImgId != 0)
				mRelativeLayout.setBackgroundResource(backgroundImgId);

			if (this.fontColor != 0)
			{
				viewHolder.text1.setTextColor(this.fontColor);
				viewHolder.text2.setTextColor(this.fontColor);
				viewHolder.text3.setTextColor(this.fontColor);
			}

		}

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row is enabled regardless of its item.
		return true;
	}

	private static class ViewHolder {
		private TextView text1;
		private TextView text2;
		private TextView text3;
		private ImageView picture;
		private ImageView pictureLink;
	}
}

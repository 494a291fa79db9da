/*
 * Builds the information dialog for one place. One DialogFactory, made in the constructor with the
 * given paddings, supplies the inflater, title, content and the final Dialog, and each
 * newInfoDialog call sets content and title on it again before createDialog. The content is filled
 * with the place's 512-size images, its description and its extension text. The show-on-map button
 * adds the place to the application's selected places, makes it the center place, opens
 * MapActivity and closes the dialog.
 */
package net.brivibex.tourguide.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.MapActivity;
import net.brivibex.tourguide.R;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.base.Paddings;
import net.brivibex.tourguide.db.Images;
import net.brivibex.tourguide.db.entity.Place;
import net.brivibex.tourguide.db.entity.ext.PlaceExtension;
import net.brivibex.tourguide.dialog.DialogFactory;
import net.brivibex.tourguide.util.DisplayUtils;

public class PlaceInfoDialogFactory {
	
	private Logger log = Logger.getLogger(getClass());

	private final Context context;
	private DialogFactory factory;

	public PlaceInfoDialogFactory(final Context context, Paddings paddings) {
		super();
		this.context = context;
		this.factory = new DialogFactory(context);
		factory.setPaddings(paddings);
	}

	public Dialog newInfoDialog(final Place place) {

		View content = factory.getInflater().inflate(
				R.layout.place_info_dialog_content, null);

		factory.setContent(content);
		factory.setDialogTitle(place.getName());
		
		List<Bitmap> images = ApplicationState.getState().getImages()
				.getImagesByObjectId(place.getEntityId(), Images.SIZE_512);
		
		if (images != null && !images.isEmpty()) {
			// Every image is drawn at one third of the screen height.
			final int maxHeightPx = DisplayUtils.getHeightPx()/3;
			final int imagePad = DisplayUtils.dpToPx(1);
			
			LinearLayout imageContainer = (LinearLayout) content.findViewById(R.id.image_list);
			
			for (Bitmap image : images) {
				
				// keep the aspect ratio at a fixed height
				float imageScale = (float) image.getHeight() / image.getWidth();
				
				int height = maxHeightPx;
				
				// Example: a 1024x768 bitmap has a scale of 0.75, so at a height of 600 px its
				// width becomes 800 px.
				int width = (int) (maxHeightPx / imageScale);
				
				ImageView imageView = new ImageView(context);
				LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(width, height);
				// A 1 dp margin left and right plus 1 dp padding on all sides frame each image
				// against the image_background drawable.
				listParams.setMargins(DisplayUtils.dpToPx(1), 0, DisplayUtils.dpToPx(1), 0);
				imageView.setLayoutParams(listParams);
				imageView.setPadding(imagePad, imagePad, imagePad, imagePad);
				imageView.setBackground(
						context.getResources().getDrawable( R.drawable.image_background ) ); 
				imageView.setImageBitmap(image);
				
				imageContainer.addView(imageView);
				
			}			
		} else {
			log.debug("images not found");
		}
		
		TextView description = (TextView) content.findViewById(R.id.description);
		description.setText(place.getDescription());
		
		TextView extDescription = (TextView) content.findViewById(R.id.ext_description);
		extDescription.setText(PlaceExtension.getExtensionText(place));
		
		// The dialog is created before the listener is set so the click handler can dismiss it.
		final Dialog dialog = factory.createDialog();

		Button showOnMapButton = (Button) content.findViewById(R.id.show_on_map);

		showOnMapButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				List<Place> list = ApplicationState.getState()
						.getSelectedPlaces();

				// The place is added only if contains finds no equal entry in the list from
				// getSelectedPlaces, so repeated clicks do not add it twice.
				if (!list.contains(place)) {
					list.add(place);
				}

				// The center place is set before MapActivity is started, so it is already in place
				// when the map screen opens.
				ApplicationState.getState().setCenterPlace(place);

				context.startActivity(new Intent(context, MapActivity.class));

				dialog.dismiss();

			}
		});

		return dialog;
	}
}

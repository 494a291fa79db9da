/*
 * Shows an information dialog for a route point: the point's name and description, the linked
 * place's extension text and description, and the place's images. It looks up the place and its
 * images in the shared application state and fills a newly inflated content view. It then hands
 * that view to a DialogFactory reused across calls, which frames the content and shows it.
 */
package net.brivibex.tourguide.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.R;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.base.Paddings;
import net.brivibex.tourguide.db.Images;
import net.brivibex.tourguide.db.entity.Place;
import net.brivibex.tourguide.db.entity.Point;
import net.brivibex.tourguide.db.entity.ext.PlaceExtension;
import net.brivibex.tourguide.list.ObjectHandler;
import net.brivibex.tourguide.util.DisplayUtils;

public class RoutePointDialogFactory {
	
	private Logger log = Logger.getLogger(this.getClass());
	
	private Context context;
	private DialogFactory factory;

	public RoutePointDialogFactory(Context context) {
		this.context = context;
		factory = new DialogFactory(context);
		factory.setPaddings(new Paddings(10, 30, 10, 30));
	}
	
	public void showDialog(ObjectHandler oh){	
		Point point = (Point)oh.getValue();
		
		factory.setDialogTitle(point.getName());		
		
		View content = factory.getInflater().inflate(R.layout.route_point_info_dialog_content, null);
		factory.setContent(content);
		
		TextView pointDescription = (TextView) content.findViewById(R.id.description);
		pointDescription.setText(point.getDescription());
		
		// The place is found by the point's object type and id; the lines below use it without a
		// null check, so the point must refer to an existing place.
		Place place = ApplicationState.getState().getPlaces().getPlaceById(point.getObjectType(), point.getObjectId());
		
		TextView placeExtDescription = (TextView) content.findViewById(R.id.ext_description);
		placeExtDescription.setText(PlaceExtension.getExtensionText(place));
		
		TextView placeDescription = (TextView) content.findViewById(R.id.place_description);
		log.debug("point_id =  " + point.getId() + " " + point.getName());
		placeDescription.setText(place.getDescription());
				
		List<Bitmap> images = ApplicationState.getState().getImages().getImagesByObjectId(place.getEntityId(), Images.SIZE_512);
		// A null or empty image list skips the image container and only logs.
		if (images != null && !images.isEmpty()){
			int maxHeight = DisplayUtils.getHeightPx()/3;
			int width;
			int height;
			int imagePad = DisplayUtils.dpToPx(1);
			LinearLayout imageContainer = (LinearLayout)content.findViewById(R.id.image_list);
			for (Bitmap image : images){
				// Each image gets a fixed height of one third of the screen, keeping its aspect
				// ratio: a 400x300 bitmap has scale 0.75, so on an 1800 px screen height is 600
				// and width 600/0.75 = 800.
				float scale = (float)image.getHeight()/(float)image.getWidth();
				height = maxHeight;
				width = (int)((float)maxHeight/scale);
				
				ImageView imageView = new ImageView(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
				lp.setMargins(DisplayUtils.dpToPx(1), 0,  DisplayUtils.dpToPx(1), 0);
				imageView.setLayoutParams(lp);
				imageView.setPadding(imagePad, imagePad, imagePad, imagePad);
				imageView.setBackground(context.getResources().getDrawable(R.drawable.image_background));
				imageView.setImageBitmap(image);
				imageContainer.addView(imageView);
			}
		} else {
			log.debug("images not found");
		}

		Dialog dialog = factory.createDialog();
		dialog.show();
	}

}

/*
 * Shows an information dialog for a route transfer: its type in the title, description, distance,
 * travel time, price with currency, a type icon and any stored images. Each call inflates new
 * content and fills it from the Transfer held by the handler. It then passes the content to a
 * reused DialogFactory, which adds the frame and close button before showing it.
 */
package net.brivibex.tourguide.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.brivibex.tourguide.R;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.base.Paddings;
import net.brivibex.tourguide.db.Images;
import net.brivibex.tourguide.db.entity.Transfer;
import net.brivibex.tourguide.db.entity.TransferTypeIcons;
import net.brivibex.tourguide.i18n.I18n;
import net.brivibex.tourguide.list.ObjectHandler;
import net.brivibex.tourguide.util.DisplayUtils;

public class RouteTransferDialogFactory {
	
	private Context context;
	private DialogFactory factory;

	public RouteTransferDialogFactory(Context context){
		this.context = context;
		factory = new DialogFactory(context);
		factory.setPaddings(new Paddings(10, 50, 10, 70));
	}
	
	public void showDialog(ObjectHandler oh){

		View content = factory.getInflater().inflate(R.layout.route_transfer_info_dialog_content, null);
		factory.setContent(content);

		Transfer transfer = (Transfer) oh.getValue();
		// The title is the localized transfer label, a dash, and the transfer type's name.
		factory.setDialogTitle(String.format("%s - %s", I18n.getString(R.string.transfer), transfer.getType().getName()));

		TextView descriptionTV = (TextView) content.findViewById(R.id.description);
		descriptionTV.setText(transfer.getDescription());

		TextView distance = (TextView) content.findViewById(R.id.transfer_distance);
		// The unit suffix is a fixed literal, not a localized string.
		distance.setText(I18n.getString(R.string.distance) + " "  
				+ String.valueOf(transfer.getDistance_km()) + " км");

		TextView time = (TextView) content.findViewById(R.id.travel_time);
		time.setText(I18n.getString(R.string.route_time) + " " + transfer.getIntervalStr());

		TextView price = (TextView) content.findViewById(R.id.transfer_price);
		price.setText(I18n.getString(R.string.sum_price) + " " 
				+ String.format("%s %s", transfer.getPrice().getPrice(), transfer.getPrice().getCurrency()));

		ImageView iconV = (ImageView) content.findViewById(R.id.transfer_type_icon);
		// Types without an icon keep whatever image the layout defines.
		Integer iconResId = TransferTypeIcons.getTransferTypeIcon(transfer.getType());
		if (iconResId != null) {
			iconV.setImageResource(iconResId);
		}
				
		List<Bitmap> images = ApplicationState.getState().getImages().getImagesByObjectId(transfer.getId(), Images.SIZE_256);
		// The image list is used without a null check; each image is given a fixed 200x200 dp box
		// whatever its aspect ratio.
		if (!images.isEmpty()){
			ViewGroup imagesV = (ViewGroup) content.findViewById(R.id.transfer_images);
			for (Bitmap image : images){
				ImageView imageView = new ImageView(context);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DisplayUtils.dpToPx(200), DisplayUtils.dpToPx(200));
				imageView.setLayoutParams(lp);
				imageView.setImageBitmap(image);
				imagesV.addView(imageView);
			}
		}		

		Dialog dialog = factory.createDialog();
		dialog.show();
	}

}

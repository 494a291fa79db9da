/*
 * Shows a route's ordered points and transfers, each wrapped in an ObjectHandler, using one of two
 * row layouts chosen by the element's type. Points are numbered from 1 in route order, and
 * transfers get no number. Each row's info button opens the point or transfer dialog for that
 * element, and selected handlers get a highlighted background. No rows appear until
 * setRouteObjects is called, since getCount returns 0 while the list is null.
 */
package net.brivibex.tourguide.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.R;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.db.entity.Point;
import net.brivibex.tourguide.db.entity.Transfer;
import net.brivibex.tourguide.db.entity.TransferTypeIcons;
import net.brivibex.tourguide.dialog.RoutePointDialogFactory;
import net.brivibex.tourguide.dialog.RouteTransferDialogFactory;
import net.brivibex.tourguide.i18n.I18n;
import net.brivibex.tourguide.util.DisplayUtils;

public class RouteObjectsAdapter extends ArrayAdapter<Object> {
	private static int RES_ID = R.layout.route_point_list_item;
	/**
	 * Maps each element type to its row layout. The map's size of 2 is the view type count, and
	 * Android requires getItemViewType to return values below that count.
	 */
	private static Map<ObjectHandlerType, Integer> OBJECT_TYPE_VIEW_RES_ID =
			new EnumMap<ObjectHandlerType, Integer>(ObjectHandlerType.class) {{
		put(ObjectHandlerType.POINT, R.layout.route_point_list_item);
		put(ObjectHandlerType.TRANSFER, R.layout.route_transfer_list_item);
	}};
	
	private Logger log = Logger.getLogger(getClass());

	private Context context;
    private LayoutInflater inflater;
    private RoutePointDialogFactory pointDialogFactory;
    private RouteTransferDialogFactory transferDialogFactory;
	private List<ObjectHandler> routeObjects;
	
	
	public RouteObjectsAdapter(Context context) {
		super(context, RES_ID);
		this.context = context;
        pointDialogFactory = new RoutePointDialogFactory(context);
        transferDialogFactory = new RouteTransferDialogFactory(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Builds a new handler list on each call. For [Point, Transfer, Point] the ids are 1, none, 2.
	 * It does not notify the list view itself, so callers must call notifyDataSetChanged to
	 * redraw.
	 */
	public void setRouteObjects(List<Object> routeObjects) {
        this.routeObjects = new ArrayList<ObjectHandler>();

        int counter = 1;
        for (Object object : routeObjects) {
            // Throws for a null or foreign element, which ends the call with the partly built list
            // already stored in the field.
            ObjectHandler oh = new ObjectHandler(object);
            if (oh.getType()==ObjectHandlerType.POINT) {
                oh.setId(counter);
                counter++;
            }
            this.routeObjects.add(oh);
        }
	}
	
	@Override
	public int getCount() {
		return routeObjects == null ? 0 : routeObjects.size();
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getItemViewType(int pos) {
	    return ObjectHandlerType.defPos(routeObjects.get(pos).getType());
	}
	
    @Override
    public int getViewTypeCount() {
        return OBJECT_TYPE_VIEW_RES_ID.size();
    }
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call in the layout for this element's type, and
		// convertView is not used.
		View v = inflater.inflate(OBJECT_TYPE_VIEW_RES_ID.get(routeObjects.get(pos).getType()), null);
		
		if (routeObjects == null || routeObjects.isEmpty()) return v;
	
		final ObjectHandler oh = routeObjects.get(pos);
        
        // Both row layouts must contain this button. Each listener closes over its own row's
        // handler, so the dialog shows that element.
        ImageView infoButton = (ImageView) v.findViewById(R.id.route_object_info_button);
        switch (oh.getType()) {
        case POINT:
            fillPoint(v, oh);
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pointDialogFactory.showDialog(oh);
                }
            });
            break;
        case TRANSFER:
            fillTransfer(v, oh);
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transferDialogFactory.showDialog(oh);
                }
            });
            break;
        default:
            break;
        }

		
		// The flag is changed elsewhere through setSelected. The background follows it only when
		// the row is drawn again.
		if (oh.isSelected()) {
			v.setBackgroundResource(R.drawable.place_list_item_selected_background);
		} else {
			v.setBackgroundResource(R.drawable.place_list_item_background);
		}
		
		v.setTag(oh);		
		return v;
	}

    /**
     * Fills a transfer row. For example, type name "Bus" gives the title "<localized transfer> -
     * Bus", and Price 200 THB gives "200 THB". This method expects the transfer to have a Price,
     * although ObjectHandler accepts one without.
     */
    private void fillTransfer(View v, ObjectHandler oh) {
        Transfer transfer = (Transfer)oh.getValue();
        TextView title = (TextView) v.findViewById(R.id.transfer_title);
        title.setText(String.format("%s - %s", 
        		I18n.getString(R.string.transfer), transfer.getType().getName()));

        TextView descr = (TextView) v.findViewById(R.id.transfer_description);
        descr.setText(transfer.getDescription());
        
        TextView distance = (TextView) v.findViewById(R.id.transfer_distance);
        distance.setText(transfer.getDistance_km()+" км");
        
        TextView time = (TextView) v.findViewById(R.id.transfer_travel_time);
        time.setText(transfer.getIntervalStr());

        TextView price = (TextView) v.findViewById(R.id.transfer_price);
        price.setText(String.format("%s %s", transfer.getPrice().getPrice(), transfer.getPrice().getCurrency()));
        
        ImageView iconV = (ImageView) v.findViewById(R.id.tt_icon);
        Integer iconResId = TransferTypeIcons.getTransferTypeIcon(transfer.getType());
        // A known type shows its icon on a framed background. With no icon, the empty image is
        // shrunk to 3 dp high, leaving only a thin strip.
        if (iconResId != null) {
            iconV.setImageResource(iconResId);
            iconV.setBackgroundResource(R.drawable.image_background);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconV.getLayoutParams();
            lp.height = DisplayUtils.dpToPx(3);
        }
    }

    private void fillPoint(View v, ObjectHandler oh) {
        TextView title = (TextView) v.findViewById(R.id.point_title);
        title.setText(oh.getName());

        TextView descr = (TextView) v.findViewById(R.id.point_description);
        descr.setText(oh.getDescription());

        // The thumbnail is looked up by the point's objectId. If none is found, the layout's
        // default image stays.
        Bitmap image = ApplicationState.getState().getImages().getFirstImage128ByObjectId(((Point)oh.getValue()).getObjectId());
        if (image != null) {
            ImageView imageView = (ImageView)v.findViewById(R.id.point_photo);
            imageView.setImageBitmap(image);
        }

        TextView price = (TextView) v.findViewById(R.id.point_price);
        // The price is null when the point has no Price, and TextView then shows empty text.
        price.setText(oh.getPrice());
    }
}

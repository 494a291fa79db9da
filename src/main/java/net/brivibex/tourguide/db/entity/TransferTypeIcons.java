/*
 * Maps transfer-type ids to drawable icons, and getTransferTypeIcon looks up the icon for a given
 * type's id.
 */
package net.brivibex.tourguide.db.entity;

import java.util.HashMap;
import java.util.Map;

import net.brivibex.tourguide.R;

public class TransferTypeIcons {

	/**
	 * Keys are TransferType ids and values are drawable resource ids.
	 */
	private static final Map<Long, Integer> TRANSFER_TYPES_ICONS = new HashMap<Long, Integer>() {

		private static final long serialVersionUID = -8649106341349346956L;

		{
			put(802L, R.drawable.tt_aero);
			put(798L, R.drawable.tt_bus);
			put(799L, R.drawable.tt_car);
			put(808L, R.drawable.tt_on_foot);
			put(1026L, R.drawable.tt_metro);
			put(800L, R.drawable.tt_moto);
			put(805L, R.drawable.tt_motobyke);
			put(803L, R.drawable.tt_parom);
			put(810L, R.drawable.tt_ship);
			put(809L, R.drawable.tt_taxi);
			put(1436993L, R.drawable.tt_velo);
			put(801L, R.drawable.tt_train);
		}
	};

	/**
	 * Returns null for a type whose id has no entry in the table.
	 */
	public static Integer getTransferTypeIcon(TransferType tt) {
		return TRANSFER_TYPES_ICONS.get(tt.getId());
	}
}

/*
 * Builds the information dialog as a swipeable stack of pages in a RealViewSwitcher, starting with
 * a list of the knowledge base's info-book items. Tapping a list entry either pushes a WebView
 * showing the linked article or pushes another list of that item's child items, then snaps to the
 * new page. A back button placed at the front of the dialog's title bar removes the last page, or
 * dismisses the dialog once only the root list is left. The DialogFactory and knowledge base are
 * set up in the constructor and shared by every dialog this instance creates.
 */
package net.brivibex.tourguide.info;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.marcreichelt.android.RealViewSwitcher;

import java.util.ArrayList;
import java.util.List;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.R;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.base.Paddings;
import net.brivibex.tourguide.db.KnowledgeBase;
import net.brivibex.tourguide.db.entity.kb.ArticleKB;
import net.brivibex.tourguide.db.entity.kb.ContentItemKB;
import net.brivibex.tourguide.dialog.DialogFactory;
import net.brivibex.tourguide.i18n.I18n;
import net.brivibex.tourguide.util.DisplayUtils;

public class GeneralInfoDialogFactory {

	private Logger log = Logger.getLogger(getClass());

	private Context context;
	private DialogFactory factory;
	
	private KnowledgeBase kb;

	/**
	 * The knowledge base is fetched from application state once here and used by every later
	 * dialog and click handler of this instance.
	 */
	public GeneralInfoDialogFactory(Context context, Paddings paddings) {
		this.context = context;
		factory = new DialogFactory(context);
		factory.setPaddings(paddings);
		kb = ApplicationState.getState().getKnowledgeBase();
	}

	public Dialog newInfoDialog() {
		// The title is set on the shared factory before createDialog reads it, so each new dialog
		// gets it again.
		factory.setDialogTitle(I18n.getString(R.string.info_title));

		final RealViewSwitcher switcher = new RealViewSwitcher(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		int margin = DisplayUtils.dpToPx(3);
		lp.setMargins(margin, margin, margin, margin);
		switcher.setLayoutParams(lp);

		factory.setContent(switcher);
		
		List<ContentItemKB> items = kb.getInfoBookItems();
		ListView listView = createListView(items);
		// Every list the dialog creates gets this same listener, the root one here and nested ones
		// inside configure, so drilling down works at any depth.
		configure(switcher, listView);

		switcher.addView(listView);

		final Dialog dialog = factory.createDialog();
        // The created dialog's layout must contain a LinearLayout with this id, or the cast or the
        // later addView fails.
        LinearLayout dialogTitle = (LinearLayout) dialog.findViewById(R.id.dialog_title_view);
        
        Button b = new Button(context);
        b.setBackground(context.getResources().getDrawable(R.drawable.back_button));
        int size = context.getResources().getDimensionPixelSize(R.dimen.close_button_size);
        b.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The child count is the stack depth. With the root list plus one opened article
				// it is 2, so the first press removes the article. The next press sees 1 and
				// dismisses the dialog.
				if (switcher.getChildCount() > 1) {
					switcher.removeLastView();
				} else {
					dialog.dismiss();
				}
			}
		});
        
        // Index 0 puts the button before the views already in the title bar.
        dialogTitle.addView(b, 0);
        return dialog;
	}
	
	private void configure(final RealViewSwitcher switcher, ListView listView) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// The item comes from the tag that ContentItemsAdapter.getView sets on the row,
				// not from pos.
				ContentItemKB item = (ContentItemKB) v.getTag();
				if (item.isLinkToArticle()) {
					ArticleKB article = kb.getArticleByItem(item);
					View articleView = createArticleView(article);
					switcher.addView(articleView);
					switcher.snapToLastScreen();
				} else {
					List<ContentItemKB> items = kb.getContentItemsByItem(item);
					ListView lv = createListView(items);
					// The new list is wired to the same switcher, so its entries push further
					// pages onto the same stack.
					configure(switcher, lv);
					switcher.addView(lv);
					switcher.snapToLastScreen();
				}
			}
		});
	}

	private View createArticleView(ArticleKB article) {
		WebView view = new WebView(context);
		// The base URL makes relative references in the article HTML resolve against the app's
		// assets folder.
		view.loadDataWithBaseURL("file:///android_asset/", article.getContent(), "text/html", "UTF-8", null);
		return view;
	}
	
	private ListView createListView(List<ContentItemKB> items) {
		ListView listView = new ListView(context);
		listView.setDividerHeight(DisplayUtils.dpToPx(2));

		ContentItemsAdapter adapter = new ContentItemsAdapter(context);
		listView.setAdapter(adapter);
		// setItems calls notifyDataSetChanged, so the list draws its rows after the adapter is
		// attached.
		adapter.setItems(items);
		return listView;
	}
	
	/**
	 * Keeps its own item list and overrides getCount, so rows come only from this list; the
	 * ArrayAdapter's internal storage stays empty.
	 */
	private static class ContentItemsAdapter extends ArrayAdapter<ContentItemKB> {
		private static int RES_ID = R.layout.kb_contents_list_item;
		private List<ContentItemKB> items = new ArrayList<ContentItemKB>();

		public ContentItemsAdapter(Context context) {
			super(context, RES_ID);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		public void setItems(List<ContentItemKB> items) {
			// Stores the caller's list reference as given and redraws the rows.
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row is reused as is. Only a missing one is inflated.
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(RES_ID, null);
			}

			ContentItemKB item = items.get(pos);
			TextView title = (TextView) v.findViewById(R.id.title);
			title.setText(item.getName());
			// onItemClick reads the item back from this tag.
			v.setTag(item);
			return v;
		}
	}
}

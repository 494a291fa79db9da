/*
 * Loads the knowledge-base table of contents and its articles from local SQLite into ContentItemKB
 * and ArticleKB objects. Top-level items of book 1 are those with no parent item, and children are
 * fetched by their parent's id, so a caller walks the tree one level per call. An item's article
 * is then fetched by its article id. Every query reads columns by name through CursorWrapper and
 * closes it before returning.
 */
package net.brivibex.tourguide.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.brivibex.tourguide.db.entity.kb.ArticleKB;
import net.brivibex.tourguide.db.entity.kb.ContentItemKB;
import net.brivibex.tourguide.db.sys.DatabaseAccess;

public class KnowledgeBase extends DatabaseAccess {
	
	/**
	 * Orders items by ascending ordinal, e.g. ordinal 2 before 5.
	 */
	private static Comparator<ContentItemKB> CONTENT_ITEMS_ORDINAL_COMPARATOR = new Comparator<ContentItemKB>() {
		@Override
		public int compare(ContentItemKB lhs, ContentItemKB rhs) {
			return new Integer(lhs.getOrdinal()).compareTo(rhs.getOrdinal());
		}
	};
	
	public KnowledgeBase(SQLiteDatabase sqLiteDatabase) {
		super(sqLiteDatabase);
	}

	public List<ContentItemKB> getInfoBookItems() {
		List<ContentItemKB> items = new ArrayList<ContentItemKB>();
		// Book id is fixed to 1; a NULL content_item marks a top-level entry, and ORDER BY ordinal
		// keeps the list in display order.
		final String infoBookItemsSql = "SELECT * FROM tg_kb_content_items WHERE book_id = ? AND content_item IS NULL ORDER BY ordinal;";
		CursorWrapper cw = new CursorWrapper(database.rawQuery(infoBookItemsSql, new String[] {"1"}));
		if(cw.moveToFirst()) {
			do {
				ContentItemKB item = extractContentItemKB(cw);
				items.add(item);
			} while(cw.moveToNext());
		}
		cw.close();
		return items;
	}
	
	/**
	 * Returns the direct children of item, those rows whose content_item holds item's id, in
	 * ordinal order; a leaf item gives an empty list.
	 */
	public List<ContentItemKB> getContentItemsByItem(ContentItemKB item) {
		List<ContentItemKB> items = new ArrayList<ContentItemKB>();
		final String contentItemsSql = "SELECT * FROM tg_kb_content_items WHERE content_item = ? ORDER BY ordinal;";
		CursorWrapper cw = new CursorWrapper(database.rawQuery(contentItemsSql, new String[] {String.valueOf(item.getId())}));
		if(cw.moveToFirst()) {
			do {
				ContentItemKB i = extractContentItemKB(cw);
				items.add(i);
			} while(cw.moveToNext());
		}
		cw.close();
		return items;
	}
	
	/**
	 * Returns null when no article row has the item's article id.
	 */
	public ArticleKB getArticleByItem(ContentItemKB item) {
		final String getArticleByItemSql = "SELECT * FROM tg_kb_articles WHERE id = ?;";
		CursorWrapper cw = new CursorWrapper(database.rawQuery(getArticleByItemSql, new String[] {String.valueOf(item.getArticleId())}));
		ArticleKB article = null;
		if(cw.moveToFirst()) {
			article = extractArticleKB(cw);
		}
		cw.close();
		return article;
	}

	/**
	 * Copies the id and the Russian and English name, content and description columns by column
	 * name.
	 */
	private ArticleKB extractArticleKB(CursorWrapper cw) {
		ArticleKB article = new ArticleKB();
		article.setId(cw.getInt("id"));
		article.setName_ru(cw.getString("name_ru"));
		article.setName_en(cw.getString("name_en"));
		article.setContent_ru(cw.getString("content_ru"));
		article.setContent_en(cw.getString("content_en"));
		article.setDescription_ru(cw.getString("description_ru"));
		article.setDescription_en(cw.getString("description_en"));		
		return article;
	}

	/**
	 * Copies the parent-independent fields; content_item itself is not read, so the parent link
	 * lives only in the query that fetched the row.
	 */
	private ContentItemKB extractContentItemKB(CursorWrapper cw) {
		ContentItemKB item = new ContentItemKB();
		item.setId(cw.getInt("id"));
		item.setArticleId(cw.getInt("article_id"));
		item.setOrdinal(cw.getInt("ordinal"));
		item.setName_ru(cw.getString("name_ru"));
		item.setName_en(cw.getString("name_en"));
		return item;
	}
}

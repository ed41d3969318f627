/*
 * Builds categories from JSON and registers each one in two process-wide maps, one keyed by title
 * and one by id, for later lookup. A category also holds its channels and paging numbers. A later
 * category with the same title or id replaces the earlier map entry. clear() empties both maps.
 */
package dallafen.masa.shahidfree;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

public class Category {
	protected Category() {	}
	
	static Map<String, Category> numberMap = new HashMap<String, Category>();
	static Map<String, Category> categoryMap = new HashMap<String, Category>();


	protected String id,title, alias;	
	protected int censored;
	
	
	protected int totalItems;
	
	/**
	 * Default page size, in items.
	 */
	protected int maxPageItems = 14;
	
	/**
	 * id and title are required: if either is missing, the exception returns null and nothing is
	 * registered. For example, {"id":"5","title":"News"} gives alias "News" and censored 0.
	 */
	static public Category fromJSON(JSONObject json) {
		Category category = new Category();
		
		try {
			category.id = json.getString("id");
			category.title = json.getString("title");
			
			if(json.has("alias"))
				category.alias = json.getString("alias");
			else
				category.alias  = category.title;
			
			if(json.has("censored"))
				category.censored = json.getInt("censored");
			else
				category.censored = 0;
			
			categoryMap.put(category.title, category);
			numberMap.put(category.id, category);
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return category;
	}

	public static Category lookupCategory(String title) {
		return categoryMap.get(title);
	}
	
	public static Category lookupCategoryByNumber(String number) {
		return numberMap.get(number);
	}
	
	protected Vector<Channel> channels = new Vector<Channel>();
	
	public String getTitle() {		
		return title;
	}

	public String getAlias() {		
		return alias;
	}

	public String getId() {		
		return id;
	}

	/**
	 * Returns the same vector that addChannel appends to, not a copy.
	 */
	public Vector<Channel> getChannels() {
		return channels;
	}


	public void addChannel(Channel channel) {
		channels.add(channel);		
	}

	public int getTotalItems() {
		return totalItems;
	}

	public void setTotalItems(int totalItems) {
		this.totalItems = totalItems;
	}

	public int getMaxPageItems() {
		return maxPageItems;
	}

	public void setMaxPageItems(int maxItems) {
		this.maxPageItems = maxItems;
	}
	
	/**
	 * Only the lookup maps are emptied. Category objects already held elsewhere keep their
	 * channels.
	 */
	public static void clear() {
		categoryMap.clear();
		numberMap.clear();
	}

	public int getCensored() {		
		return censored;
	}

	public void setCensored(int i) {
		censored = i;
		
	}
	
}

/*
 * Plain container that pairs a key-value map of entries with a list of items.
 */
package unnamed;

import java.util.ArrayList;

public final class DataHolder {
	public KeyValueMap<String, ValueType> entries;
	public ArrayList<ListItem> items;
}

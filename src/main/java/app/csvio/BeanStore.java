/*
 * Keeps the loaded beans in one static list shared across the app, with helpers that scan it in
 * order. Bean's id-less constructor calls nextId, and replaceBean swaps entries in place by id.
 */
package app.csvio;

import java.util.ArrayList;

public class BeanStore {

	public static ArrayList<Bean> beans = new ArrayList<>();

	/**
	 * Builds one label per bean in list order, for example id 3, country Brazil, name Santos gives
	 * "3 - Brazil: Santos".
	 */
	public static String[] toDisplayStrings() {
		String[] beanStrings = new String[BeanStore.beans.size()];
		for (int i = 0; i < BeanStore.beans.size(); i++)
			beanStrings[i] = BeanStore.beans.get(i).id + " - " +
					BeanStore.beans.get(i).country + ": " +
					BeanStore.beans.get(i).name;
		return beanStrings;
	}

	/**
	 * Returns the first bean with an equal id, or null; a null argument throws
	 * NullPointerException.
	 */
	public static Bean findById(String id) {
		for (int i = 0; i < BeanStore.beans.size(); i++) {
			if (id.equals(BeanStore.beans.get(i).id))
				return BeanStore.beans.get(i);
		}
		return null;
	}

	/**
	 * Ids 2, 7 and 4 give "8"; any non-numeric id throws NumberFormatException.
	 */
	public static String nextId() {
		int maxID = 0;
		for (int i = 0; i < BeanStore.beans.size(); i++) {
			int currentID = Integer.parseInt(BeanStore.beans.get(i).id);
			if (currentID > maxID)
				maxID = currentID;
		}
		return String.valueOf(maxID + 1);
	}

	/**
	 * Replaces every entry with that id; if none matches, the list is unchanged and the bean is
	 * not added.
	 */
	public static void replaceBean(Bean bean) {
		for (int i = 0; i < BeanStore.beans.size(); i++) {
			if (bean.id.equals(BeanStore.beans.get(i).id)) {
				BeanStore.beans.set(i, bean);
			}
		}
	}
}

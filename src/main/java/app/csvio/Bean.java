/*
 * Holds one green-bean record as eleven text fields, and supplies the orderings and display units
 * used with it. The second constructor takes its id from BeanStore.nextId, so it depends on the
 * shared static list in BeanStore being loaded first; with an empty list the id starts at "1".
 * Numeric fields such as id and stock stay as strings and are parsed only when a comparator runs.
 */
package app.csvio;

import java.util.Comparator;

public class Bean {

	public String id, name, country, description, supplier, currency, price, weight, comment, countryCode, stock;

	public Bean(String id, String name, String country, String description, String supplier, String currency, String price, String weight, String comment, String countryCode, String stock) {
		this.id = id;
		this.name = name;
		this.country = country;
		this.description = description;
		this.supplier = supplier;
		this.currency = currency;
		this.price = price;
		this.weight = weight;
		this.comment = comment;
		this.countryCode = countryCode;
		this.stock = stock;
	}

	/**
	 * Assigns the next free id, one above the largest id currently in BeanStore.beans.
	 */
	public Bean(String name, String country, String description, String supplier, String currencyCode, String price, String weight, String comment, String countryCode, String stock) {
		this.id = BeanStore.nextId();
		this.name = name;
		this.country = country;
		this.description = description;
		this.supplier = supplier;
		this.currency = currencyCode;
		this.price = price;
		this.weight = weight;
		this.comment = comment;
		this.countryCode = countryCode;
		this.stock = stock;
	}

	/**
	 * Parses both ids as integers so "10" sorts after "9"; a non-numeric or null id throws
	 * NumberFormatException.
	 */
	public static Comparator<Bean> byId = new Comparator<Bean>() {
		@Override
		public int compare(Bean bean, Bean t1) {
			return Integer.compare(Integer.parseInt(bean.id), Integer.parseInt(t1.id));
		}
	};

	/**
	 * Orders by country and then name, ignoring case, by comparing the joined lowercase strings.
	 */
	public static Comparator<Bean> byCountry = new Comparator<Bean>() {
		@Override
		public int compare(Bean bean, Bean t1) {
			return (bean.country + " " + bean.name).toLowerCase().compareTo((t1.country + " " + t1.name).toLowerCase());
		}
	};

	/**
	 * Stock is parsed as a double, so "2.5" sorts before "10"; non-numeric text throws
	 * NumberFormatException.
	 */
	public static Comparator<Bean> byStock = new Comparator<Bean>() {
		@Override
		public int compare(Bean bean, Bean t1) {
			return Double.compare(Double.parseDouble(bean.stock), Double.parseDouble(t1.stock));
		}
	};

	/**
	 * Only these exact labels map to their symbols; any other text falls back to "$", and a null
	 * currency throws NullPointerException from the switch.
	 */
	public String currencySymbol() {
		String symbol;
		switch (this.currency) {
			case "Euro - €":
				symbol = "€";
				break;
			case "Pound - £":
				symbol = "£";
				break;
			case "Yen - ¥":
				symbol = "¥";
				break;
			case "Rupee - ₹":
				symbol = "₹";
				break;
			default:
				symbol = "$";
				break;
		}
		return symbol;
	}

	public String weightUnit() {
		String weightUnit;
		// Only the exact text "Pounds" gives "lb"; every other value, including empty, gives "kg".
		if (this.weight.equals("Pounds"))
			weightUnit = "lb";
		else
			weightUnit = "kg";
		return weightUnit;
	}

}

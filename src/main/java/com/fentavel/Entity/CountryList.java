package com.fentavel.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * The regions the users come from, as the server lists them.
 */
public class CountryList implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<String> mCountryList;
}

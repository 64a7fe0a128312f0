// Stand-in for the AIR runtime's Java API (com.adobe.fre): no registry serves the runtime.
package com.adobe.fre;

/**
 * A value passed between the runtime and an extension. Reading it as the wrong type throws a
 * ClassCastException.
 */
public class FREObject {
	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(String value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	public String getAsString() {
		return (String) value;
	}

	/**
	 * The AIR runtime throws FRETypeMismatchException here instead.
	 */
	public boolean getAsBool() {
		return (Boolean) value;
	}
}

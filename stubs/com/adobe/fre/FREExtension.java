// Stand-in for the AIR runtime's Java API (com.adobe.fre): no registry serves the runtime.
package com.adobe.fre;

/** The class the runtime creates for an extension, then asks for contexts. */
public interface FREExtension {
	void initialize();

	FREContext createContext(String extId);

	void dispose();
}

// Stand-in for the AIR runtime's Java API (com.adobe.fre): no registry serves the runtime.
package com.adobe.fre;

/** A function the runtime calls by name with its arguments. */
public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}

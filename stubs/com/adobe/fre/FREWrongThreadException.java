// Stand-in for the AIR runtime's Java API (com.adobe.fre): no registry serves the runtime.
package com.adobe.fre;

/** Thrown when the runtime is called from a thread other than its own. */
public class FREWrongThreadException extends Exception {
}

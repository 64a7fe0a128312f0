package air.nl.dorverio.CenterParcs;

/**
 * A console app that prints the version code to standard output.
 */
public class GetVersionCode {

	public static void main(String[] args) {
		// Printed verbatim with a trailing newline; nothing else is written.
		String version = "1.8.8";
		System.out.println(version);
	}
	
}

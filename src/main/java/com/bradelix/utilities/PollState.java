/*
 * Mutable poll view state: its options and whether voting is disabled.
 */
package com.bradelix.utilities;

import java.util.ArrayList;

public class PollState {

	public boolean disabled = false;
	public ArrayList<PollOption> options = new ArrayList<PollOption>();

}

/*
 * A ModelAdapter whose getOrder returns 100 instead of 500; all item handling is inherited.
 */
package app.adapter2;

import app.adapter.Identifiable;

public class HeaderAdapter<Item extends Identifiable> extends ModelAdapter<Item> {

	@Override
	public int getOrder() {
		return 100;
	}

}

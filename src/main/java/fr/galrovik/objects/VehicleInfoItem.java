/*
 * Serializable value with an id, a name and an optional icon file name.
 */
package fr.galrovik.objects;

import java.io.Serializable;

/**
 * One choice of a vehicle field: its index, its label and, for some, an icon file under the
 * vehicle/ assets.
 */
public class VehicleInfoItem implements Serializable {

	private static final long serialVersionUID = 6113795370263491832L;

	/**
	 * Kept as text even though it holds an index.
	 */
	private String id;
	private String name;
	private String icon;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}
}

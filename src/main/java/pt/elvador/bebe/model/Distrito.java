/*
 * Holds one district: its database id, a separate distritoId string that DistritosFragment passes
 * on when the district is tapped, and the name shown in the list. The database id has no getter.
 */
package pt.elvador.bebe.model;

public class Distrito {

	private int dbId;
	private String distritoId;
	private String distrito;

	public Distrito() {
	}

	public void setDbId(int dbId) {
		this.dbId = dbId;
	}

	public String getDistritoId() {
		return distritoId;
	}

	public void setDistritoId(String distritoId) {
		this.distritoId = distritoId;
	}

	public String getDistrito() {
		return distrito;
	}

	public void setDistrito(String distrito) {
		this.distrito = distrito;
	}
}

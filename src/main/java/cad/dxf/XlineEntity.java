/*
 * Represents a DXF XLINE entity by giving its type name and a fresh XlineData holder.
 */
package cad.dxf;

import entity.Entity;

import model.XlineData;

public final class XlineEntity extends Entity {

	public XlineEntity() {
		super(5);
	}

	@Override
	public final void initData() {
		data = new XlineData();
	}

	@Override
	public final String getTypeName() {
		return "XLINE";
	}

}

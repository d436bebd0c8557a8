/*
 * Extends OrdemCompra with a single StatusOrdemCompra field, which starts null and is read and
 * written directly.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.enumeration.StatusOrdemCompra;

public class OrdemCompraAuxiliar extends OrdemCompra{

	private static final long serialVersionUID = -2828663727122461476L;
	
	private StatusOrdemCompra status;

	public StatusOrdemCompra getStatus() {
		return status;
	}

	public void setStatus(StatusOrdemCompra status) {
		this.status = status;
	}
}

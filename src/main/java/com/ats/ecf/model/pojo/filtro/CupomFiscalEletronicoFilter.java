/*
 * Serializable search criteria holding only a CF-e id, which may be null.
 */
package com.ats.ecf.model.pojo.filtro;

import java.io.Serializable;

public class CupomFiscalEletronicoFilter implements Serializable {

	private static final long serialVersionUID = -3745339301306224763L;

	private Long idCfe;

	public Long getIdCfe() {
		return idCfe;
	}

	public void setIdCfe(Long idCfe) {
		this.idCfe = idCfe;
	}

}

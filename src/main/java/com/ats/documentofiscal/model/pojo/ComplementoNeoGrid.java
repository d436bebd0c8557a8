/*
 * Embeddable pair of a 44-character key and a print URL, stored in the embedding entity's table.
 */
package com.ats.documentofiscal.model.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ComplementoNeoGrid implements Serializable {

	private static final long serialVersionUID = 4310678975148671394L;
	
	private String chaveNeoGrid;
	private String urlImpressao;
	
	// Getters and Setters
	
	@Column(length=44)
	public String getChaveNeoGrid() {
		return chaveNeoGrid;
	}
	
	public void setChaveNeoGrid(String chaveNeoGrid) {
		this.chaveNeoGrid = chaveNeoGrid;
	}
	
	/**
	 * The explicit name urlImpressaoNeoGrid keeps this 512-character column distinct from other
	 * columns of the embedding table.
	 */
	@Column(length=512,name="urlImpressaoNeoGrid")
	public String getUrlImpressao() {
		return urlImpressao;
	}
	
	public void setUrlImpressao(String urlImpressao) {
		this.urlImpressao = urlImpressao;
	}

}

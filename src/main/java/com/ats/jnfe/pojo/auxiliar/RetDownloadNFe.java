/*
 * Download reply carrying the AbstractRet status plus the set of per-NF-e download results, stored
 * exactly as handed to the setter.
 */
package com.ats.jnfe.pojo.auxiliar;

import java.util.Set;

/**
 * Retorno do Download de NF-e
 */
public class RetDownloadNFe extends AbstractRet {

	private static final long serialVersionUID = -6830330484557239317L;

	private Set<RetNFeDownload> retNFe;

	public Set<RetNFeDownload> getRetNFe() {
		return retNFe;
	}

	public void setRetNFe(Set<RetNFeDownload> retNFe) {
		this.retNFe = retNFe;
	}

}

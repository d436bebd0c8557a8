/*
 * Exposes a set of free field values attached to an object.
 */
package com.ats.framework.model.pojo;

import com.ats.framework.model.pojo.campolivre.ValorCampoLivre;

import java.util.Set;

public interface SuporteCampoLivre {

	public Set<ValorCampoLivre> getCamposLivres();

	public void setCamposLivres(Set<ValorCampoLivre> camposLivres);
}

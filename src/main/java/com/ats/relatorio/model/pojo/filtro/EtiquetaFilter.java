/*
 * Read-only view of label filter criteria: a label type and a label.
 */
package com.ats.relatorio.model.pojo.filtro;

import com.ats.etiqueta.pojo.auxiliar.Etiqueta;

public interface EtiquetaFilter {

	String getTipoEtiqueta();

	Etiqueta getEtiqueta();

}

/*
 * Target contract for MetaTipoPlanoTelefonia targets, adding nothing to MetaBO.
 */
package com.ats.venda.model.bo.cadastro;

import com.ats.venda.model.pojo.telefonia.MetaTipoPlanoTelefonia;

public interface MetaTipoPlanoTelefoniaBO<Pojo extends MetaTipoPlanoTelefonia> extends MetaBO<Pojo> {

}

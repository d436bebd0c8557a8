/*
 * Narrows ProdutoBO to Acabado without adding operations.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Acabado;

public interface AcabadoBO<Pojo extends Acabado> extends ProdutoBO<Pojo> {

}

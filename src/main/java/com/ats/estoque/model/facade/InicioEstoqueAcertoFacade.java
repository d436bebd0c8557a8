/*
 * Marker contract for stock start adjustments; it declares no operations.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.InicioEstoque;

public interface InicioEstoqueAcertoFacade<Pojo extends InicioEstoque>
{
}

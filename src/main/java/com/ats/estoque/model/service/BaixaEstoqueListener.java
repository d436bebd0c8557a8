/*
 * Single-method callback that receives a stock transfer to lower its stock.
 */
package com.ats.estoque.model.service;

import com.ats.estoque.model.pojo.TransferenciaEstoque;

public interface BaixaEstoqueListener {

	void baixaEstoque( TransferenciaEstoque transferencia );

}

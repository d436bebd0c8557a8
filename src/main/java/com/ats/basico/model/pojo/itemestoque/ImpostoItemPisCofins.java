/*
 * Contract for types that carry PIS and COFINS settings, with one pair for the main side and
 * another pair for the entrada side.
 */
package com.ats.basico.model.pojo.itemestoque;

public interface ImpostoItemPisCofins {

	PisProduto getPis();
	
	void setPis(PisProduto pis);

	CofinsProduto getCofins();
	
	void setCofins(CofinsProduto cofins);
	
	PisProduto getPisEntrada();
	
	void setPisEntrada(PisProduto pisEntrada);
	
	CofinsProduto getCofinsEntrada();
	
	void setCofinsEntrada(CofinsProduto cofinsEntrada);
}

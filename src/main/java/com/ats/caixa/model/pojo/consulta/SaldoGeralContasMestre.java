package com.ats.caixa.model.pojo.consulta;

/**
 * Saldo consolidado para cada conta/caixa juntando o saldo gerado nas
 * diversas origens (contas a pagar, contas a receber, movimento bancário e
 * movimento de caixa)
 *
 */
public class SaldoGeralContasMestre extends SaldoGeralContasGeneric {

	/**
	 * Adds no fields; only the type sets it apart from the generic line.
	 */
	private static final long serialVersionUID = -3889898931095165877L;

}

/*
 * Associates each constant with a fixed integer code returned by getCodigo. The codes are all
 * distinct, but they are not declared in ascending order: SPC_FONE 100 and SPC_MAX 129 come after
 * NOVO_SPC 970, so ordinal order and code order differ.
 */
package com.ats.basico.model.pojo.enumeration;

public enum ProdutosSPC {

	SO_CHEQUE(4),
	CONFIRME_PJ(5),
	SPC_TOP_FISICA_COMPLETA(7),
	SPC_JURIDICO(10),
	CONFIRME_PF(11),
	SPC(12),
	SPC_MIX_SPC_MAIS_CHEQUE(13),
	SPC_MASTER_JURIDICO(14),
	SPCHEQUE_ANALITICA(15),
	SPCHEQUE_SINTETICA(16),
	SPC_MIX_MAIS(95),
	SPC_RELATORIO(109),
	SERASA_CHEQUENET_PEFIN(116),
	SERASA_CHEQUENET_ACHEI_RECHEQUE(117),
	SPC_MIX_PLUS(127),
	SPC_MIX_MAIS_2(154),
	SPC_MIX_SPC_MAISCHEQUE(155),
	SPC_MASTER_JURIDICO_2(157),
	SPC_JURIDICO_2(158),
	SPC_SCORE(175),
	SPC_MIX_PLUS_PJ(180),
	SPC_MAX_PJ(181),
	SPC_MIX_MAIS_SPC_SCORE(187),
	SPC_MIX_MAIS_MAIS_ACAO(191),
	SPC_MAXI(198),
	SPC_MAXI_MAIS_ACAO(200),
	SPC_MAXI_MAIS_ACAO_MAIS_PARTICIPACAO_EM_EMPRESAS(202),
	SPC_MAXI_MAIS_SCORE_12_MESES(203),
	SPC_RELATORIO_MAIS_PARTICIPACAO_EM_EMPRESAS(204),
	SPC_MIX_MAIS_PARTICIPACAO_EM_EMPRESAS(209),
	SPC_MIX_TOP(216),
	NOVO_SPC_MIX_MAIS(227),
	NOVO_SPC_MIX_SPC_CHEQUE(228),
	SPC_MIX_TOP_MAIS_SCORE(230),
	NOVO_SPC_MAXI(233),
	SPC_LOCALIZA_PF(331),
	SPC_LOCALIZA_PJ(332),
	SPC_MIX_MAIS_3(333),
	SO_SPC(335),
	NOVO_SPC(970),
	SPC_FONE(100),
	SPC_MAX(129);

	/**
	 * No lookup from a code back to its constant exists here; finding one means scanning values().
	 */
	private final int codigo;

	private ProdutosSPC(int codigo) {
		this.codigo = codigo;
	}

	public int getCodigo() {
		return codigo;
	}
}

/*
 * Carries the ComissaoTelefoniaPlano rows of one operation as a single unit through
 * GroupedPersistentImpl. Besides the operation, it holds a plan, a collaborator type and a
 * commission value. These are plain properties with no mapping annotations, so any of them may be
 * null.
 */
package com.ats.telefoniapojo.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.GroupedPersistentImpl;
import com.ats.telefoniapojo.enumeration.TipoColaborador;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaPlano;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import java.math.BigDecimal;

/**
 * Plan commission rows of one operation, edited together.
 */
public class AgrupamentoComisTelefoniaOperPlano extends GroupedPersistentImpl<ComissaoTelefoniaPlano> {

	private static final long serialVersionUID = 1L;

	private OperacaoTelefonia operacao;
	private PlanoTelefonia plano;
	private TipoColaborador colaborador;
	private BigDecimal valorComissao;

	public OperacaoTelefonia getOperacao() {
		return operacao;
	}
	public void setOperacao(OperacaoTelefonia operacao) {
		this.operacao = operacao;
	}

	public PlanoTelefonia getPlano() {
		return plano;
	}
	public void setPlano(PlanoTelefonia plano) {
		this.plano = plano;
	}

	public TipoColaborador getColaborador() {
		return colaborador;
	}
	public void setColaborador(TipoColaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * BigDecimal keeps the commission amount exact in decimal, with no binary rounding as with
	 * double.
	 */
	public BigDecimal getValorComissao() {
		return valorComissao;
	}
	public void setValorComissao(BigDecimal valorComissao) {
		this.valorComissao = valorComissao;
	}

}

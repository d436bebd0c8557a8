/*
 * Carries report values as plain properties and nests child rows of its own type in detalhes.
 * Sorting depends only on compareTo, which reads two of the fields.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.math.BigDecimal;
import java.util.List;

import com.ats.framework.util.NullUtil;

import java.io.Serializable;

/**
 * A row of the stock separation report. The natural order is by solicitation code, then by item
 * code ignoring case.
 */
public class DadosRelatorioPedidoSeparacaoEstoque implements Serializable, Comparable<DadosRelatorioPedidoSeparacaoEstoque> {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private Integer codigoPedido;
	/**
	 * Child rows are not sorted along with their parent, so sort detalhes on its own when order
	 * matters.
	 */
	private List<DadosRelatorioPedidoSeparacaoEstoque> detalhes;
	private String localizacao;
	private Integer codigoSolicitacao;
	private String descricao;
	private BigDecimal qtde;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public List<DadosRelatorioPedidoSeparacaoEstoque> getDetalhes() {
		return detalhes;
	}

	public void setDetalhes(List<DadosRelatorioPedidoSeparacaoEstoque> detalhes) {
		this.detalhes = detalhes;
	}

	public String getLocalizacao() {
		return localizacao;
	}

	public void setLocalizacao(String localizacao) {
		this.localizacao = localizacao;
	}

	public Integer getCodigoSolicitacao() {
		return codigoSolicitacao;
	}

	public void setCodigoSolicitacao(Integer codigoSolicitacao) {
		this.codigoSolicitacao = codigoSolicitacao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public BigDecimal getQtde() {
		return qtde;
	}

	public void setQtde(BigDecimal qtde) {
		this.qtde = qtde;
	}

	@Override
	public int compareTo(DadosRelatorioPedidoSeparacaoEstoque outro) {
		// Solicitation codes decide first, and Integer comparison is numeric, so 3 sorts before
		// 12.
		int retorno = NullUtil.integerNotNull(codigoSolicitacao).compareTo(NullUtil.integerNotNull(outro.getCodigoSolicitacao()));
		if (retorno == 0) {
			// Ties fall to the item code, compared character by character ignoring case. So "A7"
			// and "a7" tie, and "Item10" sorts before "item2" because '1' precedes '2'. A TreeSet
			// or TreeMap keeps only one of two rows that tie on both keys.
			retorno = NullUtil.stringNotNull(codigo).compareToIgnoreCase(NullUtil.stringNotNull(outro.getCodigo()));
		}
		return retorno;
	}
}

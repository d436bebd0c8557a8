/*
 * Print criteria for a PDV order: the order id, a direct-print flag and a reference-type string.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.framework.model.pojo.impl.DynamicFilter;

import org.hibernate.validator.Min;
import org.hibernate.validator.NotNull;

/**
 * POJO de filtro de impressão do PDV
 */
public class ImpressaoPDVFilter extends DynamicFilter{

	private static final long serialVersionUID = -3042682520759942568L;

	private Long idPedido;
	private Boolean direto;
	private String tipoReferenciaImpressao;
	
	/**
	 * Public string constants. The setter for tipoReferenciaImpressao still accepts any string and
	 * is not limited to these.
	 */
	public static final String REFERENCIA_FABRICANTE    = "refFabricante";
	public static final String REFERENCIA_PRODUTO       = "refProduto";
	
	@NotNull
	@Min(value=1)
	public Long getIdPedido() {
		return idPedido;
	}

	public void setIdPedido(Long idPedido) {
		this.idPedido = idPedido;
	}
	
	public Boolean getDireto() {
		return direto;
	}

	public void setDireto(Boolean direto) {
		this.direto = direto;
	}

	public String getTipoReferenciaImpressao() {
		return tipoReferenciaImpressao;
	}

	public void setTipoReferenciaImpressao(String tipoReferenciaImpressao) {
		this.tipoReferenciaImpressao = tipoReferenciaImpressao;
	}
	
}

/*
 * Holds search criteria as get/set properties: a movement Periodo, a TipoAcertoEstoque, a document
 * string, a Filial array and a TipoPeriodoAcertoEstoque. The period getter and the period-type
 * getter replace null with defaults and store them; the other getters return null until set.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.enumeration.TipoAcertoEstoque;
import com.ats.estoque.model.pojo.filtro.enumeration.TipoPeriodoAcertoEstoque;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;

public class DocumentoAcertoEstoqueFilter extends SearchFilterImpl
		implements Filter {

	private static final long serialVersionUID = -8281380792358788831L;
	
	private Periodo dataMovimento;
	private TipoAcertoEstoque tipoAcertoEstoque;
	private String documento;
	private Filial[] filiais;
	private TipoPeriodoAcertoEstoque tipoPeriodoAcertoEstoque;

	public void setDataMovimento(Periodo dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	public Periodo getDataMovimento() {
		// Only a null period is replaced here, with PeriodoUtil.mes(); unlike the getters that
		// also check each bound, a period with a null start or end is returned as given.
		if (this.dataMovimento == null) {
			this.dataMovimento = PeriodoUtil.mes();
		}
		return this.dataMovimento;
	}

	public void setTipoAcertoEstoque(TipoAcertoEstoque tipoAcertoEstoque) {
		this.tipoAcertoEstoque = tipoAcertoEstoque;
	}

	public TipoAcertoEstoque getTipoAcertoEstoque() {
		return this.tipoAcertoEstoque;
	}

	public String getDocumento() {
		return documento;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}
	
	public TipoPeriodoAcertoEstoque getTipoPeriodoAcertoEstoque() {
		// Null becomes DATA_ACERTO and is stored on first read.
		if (this.tipoPeriodoAcertoEstoque == null) {
			this.tipoPeriodoAcertoEstoque = TipoPeriodoAcertoEstoque.DATA_ACERTO;
		}
		return tipoPeriodoAcertoEstoque;
	}

	public void setTipoPeriodoAcertoEstoque(TipoPeriodoAcertoEstoque tipoPeriodoAcertoEstoque) {
		this.tipoPeriodoAcertoEstoque = tipoPeriodoAcertoEstoque;
	}
}

/*
 * Abstract query filter over DynamicFilter carrying optional criteria for document movements: a
 * branch list, a person, a movement period, a document code, a document type and a movement type.
 * Each criterion is a plain field with a getter and setter, except the movement period, whose
 * getter substitutes PeriodoUtil.mesCorrente() when it is unset. Subclasses inherit the criteria,
 * and the annotations on getFiliais and getMovimentacao hook them into the framework's validation.
 */
package com.ats.financeiro.model.query.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.validation.annotations.ColecaoValida;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;
import com.ats.framework.service.validation.annotations.PeriodoValido;

import java.util.List;

public abstract class AbstractMovimentoDocumentoFilter extends DynamicFilter {
	
	private static final long serialVersionUID = -7155813713262521708L;
	private List<Filial> filiais;
	private Pessoa pessoa;
	private Periodo movimentacao;
	private String codigoDocumento;
	private TipoDocumento tipoDocumento;
	private TipoMovimento tipoMovimento;
	
	@ColecaoValida(classeItem=Filial.class)
	public List<Filial> getFiliais() {
		return filiais;
	}
	public void setFiliais(List<Filial> filiais) {
		this.filiais = filiais;
	}
	public Pessoa getPessoa() {
		return pessoa;
	}
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	@DescricaoPropriedade(value="Período de Movimentação")
	@PeriodoValido
	public Periodo getMovimentacao() {
        if(movimentacao == null) {
            movimentacao = PeriodoUtil.mesCorrente();
        }
        // A period with either end null is also replaced as a whole, so a period given only a
        // start date becomes the current month and loses its start. Reading the property can
        // therefore write the field.
        if(movimentacao.getDataInicio() == null || movimentacao.getDataFinal() == null) {
            movimentacao = PeriodoUtil.mesCorrente();
        }
		return movimentacao;
	}
	public void setMovimentacao(Periodo movimentacao) {
		this.movimentacao = movimentacao;
	}
	public TipoMovimento getTipoMovimento() {
		return tipoMovimento;
	}
	public void setTipoMovimento(TipoMovimento tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}
	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}
	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}
	public String getCodigoDocumento() {
		return codigoDocumento;
	}
	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}
}

/*
 * Serializable bean for one row in a cost-readjustment listing: a selection flag, a list of
 * per-grade detail holders, the product and grade references, text for grade description and unit,
 * two BigDecimal cost values, and links to a note lot, an incoming-goods note and its item. It has
 * no logic. Each getter returns exactly the field its setter stored, so a caller that passes in a
 * list or an entity shares that same instance with this object.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.enumeration.TipoPeriodoReajuste;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class ReajusteCustoAlteradoItemAuxiliar implements Serializable {

	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 4985603051732930233L;
	
	/**
	 * Primitive flag, so a new instance starts unselected (false) and can never be null; it is
	 * read through getSelecionado rather than an is-prefixed getter.
	 */
	private boolean selecionado;

	/**
	 * Null until setDetalhesGrades is called; the setter stores the given list reference, so later
	 * changes to that list show up here.
	 */
	private List<ReajusteCustoAlteradoGradeAuxiliar> detalhesGrades;

	private TipoPeriodoReajuste tipoReajuste;
	private Date dataAlteracao;
	private Produto produto;
	private RelacionamentoGrade grade;
	private String descricaoGrade;
	private String unidade;
	/**
	 * Both costs start null and nothing here checks them against each other, so any difference
	 * between them is computed by callers.
	 */
	private BigDecimal custoAlterado;
	private BigDecimal custoAnterior;
	private LoteNota loteNota;
	private NotaEntradaMercadoria notaEntradaMercadoria;
	private ItemNota itemNota;
	
	public boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}
	
	public List<ReajusteCustoAlteradoGradeAuxiliar> getDetalhesGrades() {
		return detalhesGrades;
	}

	public void setDetalhesGrades(List<ReajusteCustoAlteradoGradeAuxiliar> detalhesGrades) {
		this.detalhesGrades = detalhesGrades;
	}
	
	public TipoPeriodoReajuste getTipoReajuste() {
		return tipoReajuste;
	}

	public void setTipoReajuste(TipoPeriodoReajuste tipoReajuste) {
		this.tipoReajuste = tipoReajuste;
	}

	public Date getDataAlteracao() {
		return dataAlteracao;
	}

	public void setDataAlteracao(Date dataAlteracao) {
		this.dataAlteracao = dataAlteracao;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	public String getDescricaoGrade() {
		return descricaoGrade;
	}

	public void setDescricaoGrade(String descricaoGrade) {
		this.descricaoGrade = descricaoGrade;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}	

	public BigDecimal getCustoAlterado() {
		return custoAlterado;
	}

	public void setCustoAlterado(BigDecimal custoAlterado) {
		this.custoAlterado = custoAlterado;
	}

	public BigDecimal getCustoAnterior() {
		return custoAnterior;
	}

	public void setCustoAnterior(BigDecimal custoAnterior) {
		this.custoAnterior = custoAnterior;
	}

	public LoteNota getLoteNota() {
		return loteNota;
	}

	public void setLoteNota(LoteNota loteNota) {
		this.loteNota = loteNota;
	}

	public NotaEntradaMercadoria getNotaEntradaMercadoria() {
		return notaEntradaMercadoria;
	}

	public void setNotaEntradaMercadoria(NotaEntradaMercadoria notaEntradaMercadoria) {
		this.notaEntradaMercadoria = notaEntradaMercadoria;
	}

	public ItemNota getItemNota() {
		return itemNota;
	}

	public void setItemNota(ItemNota itemNota) {
		this.itemNota = itemNota;
	}
	
}

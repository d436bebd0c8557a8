/*
 * Groups the data for one stock adjustment of an item: the quantity and unit, the average and cost
 * prices, the branch, grade relationship, date, user and movement, and the per-line
 * ItemGrupoAcertoEstoque entries and serial numbers involved. It extends PersistentImpl and has no
 * logic of its own, so any totals or consistency between the group's quantity and its itens or
 * seriais must be kept by the code that fills it.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.AcertoEstoqueMovimento;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class GrupoAcertoEstoque extends PersistentImpl {
	private static final long serialVersionUID = -3097906231432529649L;

	private Item item;
	
	/**
	 * Quantity and average price use BigDecimal, which keeps exact decimal values.
	 */
	private BigDecimal quantidade;
	
	private BigDecimal precoMedio;
	
	private Unidade unidade;
	
	/**
	 * Detail lines for the adjustment; the setter stores the caller's list reference as it is.
	 */
	private List<ItemGrupoAcertoEstoque> itens;
	
	/**
	 * Declared as a Collection rather than a List, so callers cannot depend on index access or on
	 * a fixed order of serials.
	 */
	private Collection<AcertoEstoqueSerial> seriais;
	
	private Filial filial;

	private RelacionamentoGrade relacionamentoGrade;
	
	private Date dataAcerto;
	
	/**
	 * Cost price is a Double, unlike the BigDecimal quantity and average price, so mixing them
	 * needs an explicit conversion, and binary floating point can leave amounts like 0.1 inexact.
	 */
	private Double precoCusto;
	
	private Usuario usuario;
	
	private AcertoEstoqueMovimento movimento;	
	
	/**
	 * Leaves every field null; callers set what they need through the setters.
	 */
	public GrupoAcertoEstoque() {
	}
	
	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public Date getDataAcerto() {
		return dataAcerto;
	}
	
	public void setDataAcerto(Date dataAcerto) {
		this.dataAcerto = dataAcerto;
	}
	
	public Double getPrecoCusto() {
		return precoCusto;
	}
	
	public void setPrecoCusto(Double precoCusto) {
		this.precoCusto = precoCusto;
	}
	
	public Usuario getUsuario() {
		return usuario;
	}
	
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	public AcertoEstoqueMovimento getMovimento() {
		return movimento;
	}
	
	public void setMovimento(AcertoEstoqueMovimento movimento) {
		this.movimento = movimento;
	}
	
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	public void setItens(List<ItemGrupoAcertoEstoque> itens) {
		this.itens = itens;
	}
	
	public List<ItemGrupoAcertoEstoque> getItens() {
		return itens;
	}

	public void setSeriais(Collection<AcertoEstoqueSerial> seriais) {
		this.seriais = seriais;
	}
	
	public Collection<AcertoEstoqueSerial> getSeriais() {
		return seriais;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}
	
	public Filial getFilial() {
		return filial;
	}
	
	public void setPrecoMedio(BigDecimal precoMedio) {
		this.precoMedio = precoMedio;
	}
	
	public BigDecimal getPrecoMedio() {
		return precoMedio;
	}
}

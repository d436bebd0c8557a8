package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import java.util.List;
import javax.persistence.Entity;

@Entity
public class ItemTrocado extends PersistentImpl {

	private static final long serialVersionUID = 1L;






	//@@GEN
	private PagamentoPedidoTroca troca;
	private Double totalItem;
	private Item item;
	private RelacionamentoGrade relacionamentoGrade;
	private Unidade unidade;
	private String serial;
	private Double quantidade;
	private List<ItemTrocadoSerial> relacoesSerial;
	private Double preco;
	private Double quantidadeConvertida;
	private Double precoConvertido;

	public PagamentoPedidoTroca getTroca() {
		return troca;
	}

	public void setTroca(PagamentoPedidoTroca troca) {
		this.troca = troca;
	}

	public Double getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(Double totalItem) {
		this.totalItem = totalItem;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public List<ItemTrocadoSerial> getRelacoesSerial() {
		return relacoesSerial;
	}

	public void setRelacoesSerial(List<ItemTrocadoSerial> relacoesSerial) {
		this.relacoesSerial = relacoesSerial;
	}

	public Double getPreco() {
		return preco;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}

	public Double getQuantidadeConvertida() {
		return quantidadeConvertida;
	}

	public void setQuantidadeConvertida(Double quantidadeConvertida) {
		this.quantidadeConvertida = quantidadeConvertida;
	}

	public Double getPrecoConvertido() {
		return precoConvertido;
	}

	public void setPrecoConvertido(Double precoConvertido) {
		this.precoConvertido = precoConvertido;
	}
}

/*
 * Mutable row holder that joins several things: a selection flag, an origin document number, an
 * Item with its RelacionamentoGrade, four Double quantities, a TipoPedidoDevolucao, and references
 * to a PedidoItem, an ItemNota, a DoctoPedidoDevolucao and a DocumentoSaida. Every accessor reads
 * or writes one field directly, so nothing here computes quantities or keeps them consistent with
 * each other.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedidoDevolucao;

public class ItemDocumentoOrigemAuxiliar {

	/**
	 * Primitive, so false until set.
	 */
	private boolean selecionado;
	private String numDocOrigem;
	private Item item;
	private RelacionamentoGrade grade;
	/**
	 * These four quantities are boxed Doubles, so each starts null. This class enforces no
	 * relation between them, such as quantidadeDevolver staying within quantidadeDisponivel.
	 */
	private Double quantidade;
	private Double quantidadeDisponivel;
	private Double quantidadeDevolvida;
	private Double quantidadeDevolver;
	private TipoPedidoDevolucao tipoPedido;
	/**
	 * The four reference fields may be set in any mix. The class does not require exactly one of
	 * them, nor any of them at all.
	 */
	private PedidoItem pedidoItem;
	private ItemNota itemNota;
	private DoctoPedidoDevolucao doctoPedido;
	private DocumentoSaida documentoSaida;

	public boolean isSelecionado() {
		return selecionado;
	}

	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}

	public String getNumDocOrigem() {
		return numDocOrigem;
	}

	public void setNumDocOrigem(String numDocOrigem) {
		this.numDocOrigem = numDocOrigem;
	}

	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	/**
	 * Returns the boxed value as stored. It is null when unset, and unboxing it to double then
	 * throws NullPointerException.
	 */
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getQuantidadeDisponivel() {
		return quantidadeDisponivel;
	}

	public void setQuantidadeDisponivel(Double quantidadeDisponivel) {
		this.quantidadeDisponivel = quantidadeDisponivel;
	}

	public Double getQuantidadeDevolvida() {
		return quantidadeDevolvida;
	}

	public void setQuantidadeDevolvida(Double quantidadeDevolvida) {
		this.quantidadeDevolvida = quantidadeDevolvida;
	}

	public Double getQuantidadeDevolver() {
		return quantidadeDevolver;
	}

	public void setQuantidadeDevolver(Double quantidadeDevolver) {
		this.quantidadeDevolver = quantidadeDevolver;
	}

	public TipoPedidoDevolucao getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(TipoPedidoDevolucao tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public DoctoPedidoDevolucao getDoctoPedido() {
		return doctoPedido;
	}

	public void setDoctoPedido(DoctoPedidoDevolucao doctoPedido) {
		this.doctoPedido = doctoPedido;
	}

	public DocumentoSaida getDocumentoSaida() {
		return documentoSaida;
	}

	public void setDocumentoSaida(DocumentoSaida documentoSaida) {
		this.documentoSaida = documentoSaida;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public PedidoItem getPedidoItem() {
		return pedidoItem;
	}

	public void setPedidoItem(PedidoItem pedidoItem) {
		this.pedidoItem = pedidoItem;
	}

	public ItemNota getItemNota() {
		return itemNota;
	}

	public void setItemNota(ItemNota itemNota) {
		this.itemNota = itemNota;
	}

}

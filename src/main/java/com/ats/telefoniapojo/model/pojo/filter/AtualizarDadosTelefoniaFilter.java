/*
 * Selects which kinds of telephony data to update through ten independent boolean flags, plus a
 * tax object and a fiscal classification. The flags are primitives, so each starts false and can
 * never be null, while the two tax objects start null. Unlike most filters here, it is not
 * Serializable.
 */
package com.ats.telefoniapojo.model.pojo.filter;

import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;

public class AtualizarDadosTelefoniaFilter {

	/**
	 * Each flag is read through a getX getter rather than isX.
	 */
	private boolean grupo;
	private boolean fabricante;
	private boolean tipoPreco;
	private boolean tipoTabelaPreco;
	private boolean item;
	private boolean servico;
	private boolean operacaoTelefonia;
	private boolean plano;
	private boolean promocao;
	private boolean unidade;

	/*
	 * IMPOSTOS
	 */
	private ImpostoProduto imposto;
	/**
	 * Both tax fields stay null until set and are kept by reference, not copied.
	 */
	private ClassificacaoFiscal classificacaoFiscal;

	/**
	 * The getter and setter pairs below do no validation; setting a flag twice simply overwrites
	 * it.
	 */
	public boolean getGrupo() {
		return grupo;
	}

	
	public void setGrupo(boolean grupo) {
		this.grupo = grupo;
	}

	public boolean getFabricante() {
		return fabricante;
	}

	public void setFabricante(boolean fabricante) {
		this.fabricante = fabricante;
	}

	public boolean getTipoPreco() {
		return tipoPreco;
	}

	/**
	 * The parameter is named preco but sets the tipoPreco flag read by getTipoPreco.
	 */
	public void setTipoPreco(boolean preco) {
		this.tipoPreco = preco;
	}

	public boolean getTipoTabelaPreco() {
		return tipoTabelaPreco;
	}

	public void setTipoTabelaPreco(boolean tipoTabelaPreco) {
		this.tipoTabelaPreco = tipoTabelaPreco;
	}

	public boolean getItem() {
		return item;
	}

	public void setItem(boolean item) {
		this.item = item;
	}

	public boolean getServico() {
		return servico;
	}

	public void setServico(boolean servico) {
		this.servico = servico;
	}

	public boolean getOperacaoTelefonia() {
		return operacaoTelefonia;
	}

	public void setOperacaoTelefonia(boolean operacaoTelefonia) {
		this.operacaoTelefonia = operacaoTelefonia;
	}

	public boolean getPlano() {
		return plano;
	}

	public void setPlano(boolean plano) {
		this.plano = plano;
	}

	public boolean getPromocao() {
		return promocao;
	}

	public void setPromocao(boolean promocao) {
		this.promocao = promocao;
	}

	public boolean getUnidade() {
		return unidade;
	}

	public void setUnidade(boolean unidade) {
		this.unidade = unidade;
	}

	public ImpostoProduto getImposto() {
		return imposto;
	}

	public void setImposto(ImpostoProduto imposto) {
		this.imposto = imposto;
	}

	public ClassificacaoFiscal getClassificacaoFiscal() {
		return classificacaoFiscal;
	}

	public void setClassificacaoFiscal(ClassificacaoFiscal classificacaoFiscal) {
		this.classificacaoFiscal = classificacaoFiscal;
	}

}

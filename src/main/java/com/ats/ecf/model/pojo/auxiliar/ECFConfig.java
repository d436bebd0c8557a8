/*
 * Bundles the settings a point-of-sale terminal runs with: its number, price table, branch, tax
 * rates, card-payment configuration and the separate parameter groups for DAV, pre-sale, printing,
 * validation and sale. It implements Serializable, so every referenced object must be serializable
 * too for it to be sent or stored that way. Several getters are deprecated while their setters are
 * not, so those values can still be filled in even though reading them is discouraged.
 */
package com.ats.ecf.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.ecf.config.pojo.ParametroECFDAVPojo;
import com.ats.ecf.config.pojo.ParametroECFImpressaoPojo;
import com.ats.ecf.config.pojo.ParametroECFPreVendaPojo;
import com.ats.ecf.config.pojo.ParametroECFValidacaoPojo;
import com.ats.ecf.config.pojo.ParametroECFVendaPojo;
import com.ats.ecf.model.pojo.ECFConfigAliquota;
import com.ats.tef.model.ConfigTEF;

import java.io.Serializable;
import java.util.List;

public class ECFConfig implements Serializable {

	private static final long serialVersionUID = -7028290907810642524L;

	private int numeroPDV; // Número personalizado do PDV

	private boolean cat52;

	private boolean focoInicialNaQuantidade;

	private boolean pedeDescontoItem;

	private TabelaPreco tabelaPreco; // tabela de preços configurada no ECF

	private Filial filial;

	private int decimaisValor;

	private Cliente clienteAvulso;

	private ParametroECFDAVPojo parametroDAV;

	private ParametroECFPreVendaPojo parametroPreVenda;

	private ParametroECFImpressaoPojo parametroImpressao;

	private ParametroECFValidacaoPojo validacao;

	private ParametroECFVendaPojo parametroVenda;

	private List<ECFConfigAliquota> aliquotas;

	private ConfigTEF configTEF;

	/**
	 * Leaves every field at its Java default: 0 for the ints, false for the flags and null for the
	 * objects and the tax rate list, so readers must handle null until each setter is called.
	 */
	public ECFConfig() {
	}

	public int getNumeroPDV() {
		return this.numeroPDV;
	}

	public void setNumeroPDV(int numeroPDV) {
		this.numeroPDV = numeroPDV;
	}

	/**
	 * Only the getter is deprecated; setCat52 stays in use, so existing code can keep writing the
	 * value without a warning.
	 */
	@Deprecated
	public boolean isCat52() {
		return this.cat52;
	}

	public void setCat52(boolean cat52) {
		this.cat52 = cat52;
	}

	@Deprecated
	public boolean isFocoInicialNaQuantidade() {
		return this.focoInicialNaQuantidade;
	}

	public void setFocoInicialNaQuantidade(boolean focoInicialNaQuantidade) {
		this.focoInicialNaQuantidade = focoInicialNaQuantidade;
	}

	@Deprecated
	public boolean isPedeDescontoItem() {
		return this.pedeDescontoItem;
	}

	public void setPedeDescontoItem(boolean pedeDescontoItem) {
		this.pedeDescontoItem = pedeDescontoItem;
	}

	public TabelaPreco getTabelaPreco() {
		return this.tabelaPreco;
	}

	public void setTabelaPreco(TabelaPreco tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	/**
	 * Deprecated on the getter only; a config that was never set returns 0.
	 */
	@Deprecated
	public int getDecimaisValor() {
		return this.decimaisValor;
	}

	public void setDecimaisValor(int decimaisValor) {
		this.decimaisValor = decimaisValor;
	}

	/**
	 * The list is returned as held, not copied, so changes made through it alter this config.
	 */
	public List<ECFConfigAliquota> getAliquotas() {
		return this.aliquotas;
	}

	public void setAliquotas(List<ECFConfigAliquota> aliquotas) {
		this.aliquotas = aliquotas;
	}

	public Filial getFilial() {
		return this.filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public ConfigTEF getConfigTEF() {
		return this.configTEF;
	}

	public void setConfigTEF(ConfigTEF configTEF) {
		this.configTEF = configTEF;
	}

	/**
	 * Deprecated on the getter only, and null unless set.
	 */
	@Deprecated
	public Cliente getClienteAvulso() {
		return this.clienteAvulso;
	}

	public void setClienteAvulso(Cliente clienteAvulso) {
		this.clienteAvulso = clienteAvulso;
	}

	/**
	 * Unlike the other parameter groups this one is named validacao without the parametro prefix,
	 * so a bean property lookup must use that name.
	 */
	public ParametroECFValidacaoPojo getValidacao() {
		return this.validacao;
	}

	public void setValidacao(ParametroECFValidacaoPojo validacao) {
		this.validacao = validacao;
	}

	public ParametroECFDAVPojo getParametroDAV() {
		return parametroDAV;
	}

	public void setParametroDAV(ParametroECFDAVPojo parametroDAV) {
		this.parametroDAV = parametroDAV;
	}

	public ParametroECFPreVendaPojo getParametroPreVenda() {
		return parametroPreVenda;
	}

	public void setParametroPreVenda(ParametroECFPreVendaPojo parametroPreVenda) {
		this.parametroPreVenda = parametroPreVenda;
	}

	public ParametroECFImpressaoPojo getParametroImpressao() {
		return parametroImpressao;
	}

	public void setParametroImpressao(ParametroECFImpressaoPojo parametroImpressao) {
		this.parametroImpressao = parametroImpressao;
	}

	public ParametroECFVendaPojo getParametroVenda() {
		return parametroVenda;
	}

	public void setParametroVenda(ParametroECFVendaPojo parametroVenda) {
		this.parametroVenda = parametroVenda;
	}

}

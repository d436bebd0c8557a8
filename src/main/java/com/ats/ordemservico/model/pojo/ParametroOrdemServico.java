/*
 * Holds a set of settings as a plain serializable bean: Boolean flags, three OperacaoSaida
 * references, Familia, Unidade and Grupo references, enum choices, a Usuario collection and a
 * Double. Each value is reached only through its own getter and setter pair, and no method reads
 * another field or checks a value, so the class enforces no rule between fields and callers decide
 * what null means. Every flag is a Boolean rather than a boolean, so an unset flag stays null, and
 * unboxing it in a condition throws NullPointerException.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.ordemservico.model.pojo.enumeration.DataMovimentoDiario;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.enumeration.TipoSistemaOrdemServico;

import java.io.Serializable;
import java.util.Collection;

public class ParametroOrdemServico implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 7969654382411336605L;

	/**
	 * These flags start as null, not false; a caller that writes if
	 * (getBloqueiaAlteracaoItemServ()) on a fresh instance throws NullPointerException, so compare
	 * with Boolean.TRUE.equals(...) when null must count as false.
	 */
	private Boolean bloqueiaAlteracaoItemServ;
	private Boolean permiteInfPrecoInfAoCusto;
	private Boolean liberaRecusaOsComDtDifDaAtual;
	private Boolean permiteAbrirOsComDtDifDaAtual;
	private Boolean permiteAbrirOsComOsEmAberto;
	private Boolean imprimePrecoProdServComDesc;
	/**
	 * The three OperacaoSaida references are independent; nothing here stops them from pointing at
	 * the same operation or from being left null.
	 */
	private OperacaoSaida opSdNaoBxEstoqueNaoGeraFinc;
	private OperacaoSaida opSdBxEstoqueNaoGeraFinanc;
	private OperacaoSaida opSdBxEstoqueGeraFinanc;
	/**
	 * Serializing this object needs every non-null referenced object, such as Familia, Unidade and
	 * Grupo, to be Serializable as well, or writeObject fails with NotSerializableException.
	 */
	private Familia familia;
	private Unidade unidade;
	private TipoSistemaOrdemServico tipoOrdemServico;
	private Boolean usaControleExpedicao;
	private TipoOrdemServicoVeiculo tipoVeiculoPadrao;
	/**
	 * Stored exactly as handed to the setter, so the holder shares the caller's collection
	 * instance.
	 */
	private Collection<Usuario> usuariosReabrirOS;
	private Boolean permiteAlterarOSNoPDV;
	private Boolean permiteDescontoFaturamentoOSNoPDV;
	private DataMovimentoDiario dataMovimentoDiario;
	private Boolean verLimiteCredNaAbertura;
	private Boolean obgCamposKmTanque;
	private Grupo grupo;
	/**
	 * Boxed so it can be null when unset; no range or sign check is made on it.
	 */
	private Double markupVendCasada;
	
	
	/**
	 * Each getter returns the raw field, including null, with no default applied.
	 */
	public Boolean getBloqueiaAlteracaoItemServ() {
		return bloqueiaAlteracaoItemServ;
	}
	public void setBloqueiaAlteracaoItemServ(Boolean bloqueiaAlteracaoItemServ) {
		this.bloqueiaAlteracaoItemServ = bloqueiaAlteracaoItemServ;
	}
	public Boolean getPermiteInfPrecoInfAoCusto() {
		return permiteInfPrecoInfAoCusto;
	}
	public void setPermiteInfPrecoInfAoCusto(Boolean permiteInfPrecoInfAoCusto) {
		this.permiteInfPrecoInfAoCusto = permiteInfPrecoInfAoCusto;
	}
	public Boolean getLiberaRecusaOsComDtDifDaAtual() {
		return liberaRecusaOsComDtDifDaAtual;
	}
	public void setLiberaRecusaOsComDtDifDaAtual(Boolean liberaRecusaOsComDtDifDaAtual) {
		this.liberaRecusaOsComDtDifDaAtual = liberaRecusaOsComDtDifDaAtual;
	}
	public Boolean getPermiteAbrirOsComDtDifDaAtual() {
		return permiteAbrirOsComDtDifDaAtual;
	}
	public void setPermiteAbrirOsComDtDifDaAtual(Boolean permiteAbrirOsComDtDifDaAtual) {
		this.permiteAbrirOsComDtDifDaAtual = permiteAbrirOsComDtDifDaAtual;
	}
	public Boolean getPermiteAbrirOsComOsEmAberto() {
		return permiteAbrirOsComOsEmAberto;
	}
	public void setPermiteAbrirOsComOsEmAberto(Boolean permiteAbrirOsComOsEmAberto) {
		this.permiteAbrirOsComOsEmAberto = permiteAbrirOsComOsEmAberto;
	}
	public Boolean getImprimePrecoProdServComDesc() {
		return imprimePrecoProdServComDesc;
	}
	public void setImprimePrecoProdServComDesc(Boolean imprimePrecoProdServComDesc) {
		this.imprimePrecoProdServComDesc = imprimePrecoProdServComDesc;
	}
	/**
	 * Returns whatever reference was last set; null when no operation was assigned.
	 */
	public OperacaoSaida getOpSdNaoBxEstoqueNaoGeraFinc() {
		return opSdNaoBxEstoqueNaoGeraFinc;
	}
	public void setOpSdNaoBxEstoqueNaoGeraFinc(OperacaoSaida opSdNaoBxEstoqueNaoGeraFinc) {
		this.opSdNaoBxEstoqueNaoGeraFinc = opSdNaoBxEstoqueNaoGeraFinc;
	}
	public OperacaoSaida getOpSdBxEstoqueNaoGeraFinanc() {
		return opSdBxEstoqueNaoGeraFinanc;
	}
	public void setOpSdBxEstoqueNaoGeraFinanc(OperacaoSaida opSdBxEstoqueNaoGeraFinanc) {
		this.opSdBxEstoqueNaoGeraFinanc = opSdBxEstoqueNaoGeraFinanc;
	}
	public OperacaoSaida getOpSdBxEstoqueGeraFinanc() {
		return opSdBxEstoqueGeraFinanc;
	}
	public void setOpSdBxEstoqueGeraFinanc(OperacaoSaida opSdBxEstoqueGeraFinanc) {
		this.opSdBxEstoqueGeraFinanc = opSdBxEstoqueGeraFinanc;
	}
	public Familia getFamilia() {
		return familia;
	}
	public void setFamilia(Familia familia) {
		this.familia = familia;
	}
	public Unidade getUnidade() {
		return unidade;
	}
	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}
	/**
	 * The field is named tipoOrdemServico but its type is TipoSistemaOrdemServico.
	 */
	public TipoSistemaOrdemServico getTipoOrdemServico() {
		return tipoOrdemServico;
	}
	public void setTipoOrdemServico(TipoSistemaOrdemServico tipoOrdemServico) {
		this.tipoOrdemServico = tipoOrdemServico;
	}
	public Boolean getUsaControleExpedicao() {
		return usaControleExpedicao;
	}
	public void setUsaControleExpedicao(Boolean usaControleExpedicao) {
		this.usaControleExpedicao = usaControleExpedicao;
	}
	public TipoOrdemServicoVeiculo getTipoVeiculoPadrao() {
		return tipoVeiculoPadrao;
	}
	public void setTipoVeiculoPadrao(TipoOrdemServicoVeiculo tipoVeiculoPadrao) {
		this.tipoVeiculoPadrao = tipoVeiculoPadrao;
	}
	/**
	 * Returns the same collection object the field holds, so adding or removing through it changes
	 * this holder's state too.
	 */
	public Collection<Usuario> getUsuariosReabrirOS() {
		return usuariosReabrirOS;
	}
	/**
	 * Assigns the reference without copying, so later changes the caller makes to that collection
	 * show up through the getter.
	 */
	public void setUsuariosReabrirOS(Collection<Usuario> usuariosReabrirOS) {
		this.usuariosReabrirOS = usuariosReabrirOS;
	}
	public Boolean getPermiteAlterarOSNoPDV() {
		return permiteAlterarOSNoPDV;
	}
	public void setPermiteAlterarOSNoPDV(Boolean permiteAlterarOSNoPDV) {
		this.permiteAlterarOSNoPDV = permiteAlterarOSNoPDV;
	}

	public Boolean getPermiteDescontoFaturamentoOSNoPDV() {
		return permiteDescontoFaturamentoOSNoPDV;
	}
	public void setPermiteDescontoFaturamentoOSNoPDV(Boolean permiteDescontoFaturamentoOSNoPDV) {
		this.permiteDescontoFaturamentoOSNoPDV = permiteDescontoFaturamentoOSNoPDV;
	}
	public DataMovimentoDiario getDataMovimentoDiario() {
		return dataMovimentoDiario;
	}
	public void setDataMovimentoDiario(DataMovimentoDiario dataMovimentoDiario) {
		this.dataMovimentoDiario = dataMovimentoDiario;
	}
	public Boolean getVerLimiteCredNaAbertura() {
		return verLimiteCredNaAbertura;
	}
	public void setVerLimiteCredNaAbertura(Boolean verLimiteCredNaAbertura) {
		this.verLimiteCredNaAbertura = verLimiteCredNaAbertura;
	}
	/**
	 * Like the other flags, this may return null when never set.
	 */
	public Boolean getObgCamposKmTanque() {
		return obgCamposKmTanque;
	}
	public void setObgCamposKmTanque(Boolean obgCamposKmTanque) {
		this.obgCamposKmTanque = obgCamposKmTanque;
	}

	public Grupo getGrupo() {
		return grupo;
	}
	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}
	/**
	 * Unboxing this to a double on an unset instance throws NullPointerException, so check for
	 * null before doing arithmetic with it.
	 */
	public Double getMarkupVendCasada() {
		return markupVendCasada;
	}
	public void setMarkupVendCasada(Double markupVendCasada) {
		this.markupVendCasada = markupVendCasada;
	}
	
	
	
}

/*
 * Mutable holder, with no validation logic of its own, for one item's telephony context: a phone
 * string, a contract string, the PlanoTelefonia, the OperacaoTelefonia, the Servico and three
 * GrupoTelefonia lists. The scalar getters return whatever was set, possibly null. The three list
 * getters create an empty list on first read, so callers can add to them directly. Setters store
 * the given reference as is, so this object shares its lists with whoever passed or read them.
 */
package com.ats.venda.service.validation.telefonia.impl;

import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.telefoniapojo.model.pojo.GrupoTelefonia;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

import java.util.ArrayList;

public class ItemOperacaoValidationImpl {

	private String telefone;
	private String contrato;
	private PlanoTelefonia planoTelefonia;
	/**
	 * The three group lists are independent; nothing here keeps them consistent with each other or
	 * free of duplicates.
	 */
	private ArrayList<GrupoTelefonia> grupoObrigatorioInformado;
	private ArrayList<GrupoTelefonia> grupoObrigatorio;
	private ArrayList<GrupoTelefonia> grupoNaoObrigatorioInformado;
	
	private OperacaoTelefonia operacaoTelefonia;
	private Servico servico;

	
	public String getTelefone() {
		return telefone;
	}
	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}
	public String getContrato() {
		return contrato;
	}
	public void setContrato(String contrato) {
		this.contrato = contrato;
	}
	public OperacaoTelefonia getOperacaoTelefonia() {
		return operacaoTelefonia;
	}
	public void setOperacaoTelefonia(OperacaoTelefonia operacaoTelefonia) {
		this.operacaoTelefonia = operacaoTelefonia;
	}
	public Servico getServico() {
		return servico;
	}
	public void setServico(Servico servico) {
		this.servico = servico;
	}
	public PlanoTelefonia getPlanoTelefonia() {
		return planoTelefonia;
	}
	public void setPlanoTelefonia(PlanoTelefonia planoTelefonia) {
		this.planoTelefonia = planoTelefonia;
	}
	/**
	 * The first read stores a new list in the field; a later setter call replaces it, and a list
	 * obtained earlier is then no longer held by this object.
	 */
	public ArrayList<GrupoTelefonia> getGrupoObrigatorioInformado() {
		if (this.grupoObrigatorioInformado == null) {
			this.grupoObrigatorioInformado = new ArrayList<>();
		}
		return grupoObrigatorioInformado;
	}
	/**
	 * Accepts null, and the next getter call then creates and keeps a fresh empty list.
	 */
	public void setGrupoObrigatorioInformado(ArrayList<GrupoTelefonia> grupoObrigatorioInformado) {
		this.grupoObrigatorioInformado = grupoObrigatorioInformado;
	}
	public ArrayList<GrupoTelefonia> getGrupoNaoObrigatorioInformado() {
		if (this.grupoNaoObrigatorioInformado == null) {
			this.grupoNaoObrigatorioInformado = new ArrayList<>();
		}
		return grupoNaoObrigatorioInformado;
	}
	public void setGrupoNaoObrigatorioInformado(ArrayList<GrupoTelefonia> grupoNaoObrigatorioInformado) {
		this.grupoNaoObrigatorioInformado = grupoNaoObrigatorioInformado;
	}
	public ArrayList<GrupoTelefonia> getGrupoObrigatorio() {
		if (this.grupoObrigatorio == null) {
			this.grupoObrigatorio = new ArrayList<>();
		}
		return grupoObrigatorio;
	}
	public void setGrupoObrigatorio(ArrayList<GrupoTelefonia> grupoObrigatorio) {
		this.grupoObrigatorio = grupoObrigatorio;
	}

}

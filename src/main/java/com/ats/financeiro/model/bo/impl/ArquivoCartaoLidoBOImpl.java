/*
 * Stores the card files that were read and tracks their processing. grava finds a record by file
 * name or creates one, fills content, read time, user and an uppercase MD5 of the content, then
 * inserts or updates it. registraProcessamento reloads a record and stamps the processing time and
 * user. listaArquivosProcessados requires a period before asking the DAO. The access service is
 * injected by name and its getter fails fast when unset.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.ArquivoCartaoLidoBO;
import com.ats.financeiro.model.dao.ArquivoCartaoLidoDAO;
import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.filtro.ArquivoProcessadoConciliacaoCartaoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ValidationDSL;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import liquibase.util.MD5Util;

public class ArquivoCartaoLidoBOImpl<Pojo extends ArquivoCartaoLido> extends GenericBO<Pojo, Long> implements ArquivoCartaoLidoBO<Pojo> {

	private static final long serialVersionUID = -9105981914867267816L;
	private AcessoService<Permissao> acessoService;

	@Override
	public Pojo grava(String nomeArquivo, String conteudo) {
		// Reading a file name already on record overwrites that record rather than adding a second
		// one.
		Pojo pojo = getArquivoCartaoLidoDAO().buscaPeloNomeArquivo(nomeArquivo);
		if (pojo == null) {
			pojo = (Pojo) new ArquivoCartaoLido();
		}
		pojo.setNomeArquivo(nomeArquivo);
		pojo.setConteudo(conteudo);
		pojo.setDataHoraLeitura(new Date());
		pojo.setUsuario(getAcessoService().getUsuario());
		// The digest is of the content only and is uppercased so stored values compare in one
		// case.
		pojo.setMd5(MD5Util.computeMD5(conteudo).toUpperCase());

		// isNovo picks the persistence path: a record found by name is updated and a fresh one is
		// inserted.
		if (PersistentUtil.isNovo(pojo)) {
			inclui(pojo);
		} else {
			altera(pojo);
		}

		return pojo;
	}

	@Override
	public void registraProcessamento(Pojo pojo) {
		// The record is reloaded so the stamp lands on the stored instance; the user is
		// overwritten by whoever registered the processing.
		pojo = busca(pojo);
		pojo.setDataHoraProcessamento(new Date());
		pojo.setUsuario(getAcessoService().getUsuario());
		altera(pojo);
	}

	@Override
	public List<ArquivoProcessadoConciliacaoCartaoAux> listaArquivosProcessados(ArquivoProcessadoConciliacaoCartaoFilter filtro) {
		// An empty period fails validation before any DAO query runs.
		new ValidationDSL().naoVazio("período", filtro.getPeriodo()).valida();
		return getArquivoCartaoLidoDAO().listaArquivosProcessados(filtro);
	}

	private ArquivoCartaoLidoDAO<Pojo> getArquivoCartaoLidoDAO() {
		return (ArquivoCartaoLidoDAO<Pojo>) getDao();
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	@Resource(name = "acessoService")
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}

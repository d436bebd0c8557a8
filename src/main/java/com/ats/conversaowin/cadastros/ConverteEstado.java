/*
 * Converts Delphi state rows into Estado entities saved through the "estadoBO" bean, each linked
 * to the country found by the name "Brasil". Each UF is recorded against the Delphi "estado"
 * value. The constructor loads existing states into a map keyed by upper-cased UF. Both valida and
 * converterDados first clear the id mappings for this table. Then, row by row, they insert a new
 * Estado when its UF is missing from that map, or only record the mapping when it is present.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteEstado extends ConverteGeneric {

	private ConvertePais convertePais;
	/**
	 * Resolved once in the constructor and shared by every Estado that preencheDados fills.
	 */
	protected Pais pais;
	/**
	 * Keys are upper-cased UFs, so a row matches a stored state whatever case either one uses.
	 */
	protected HashMap<String, Estado> estadosJavaChaveUf;

	public ConverteEstado(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		setNomeBeanBO("estadoBO");
		genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
		// Must run before any row is converted, since preencheDados attaches this Pais to each
		// Estado.
		pais = getConvertePais().buscaPaisPeloNome("Brasil");
		estadosJavaChaveUf = buscaEstadosJavaChaveUF();
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			// Stores the Java UF against the raw Delphi estado value. SQL errors are only logged
			// at debug level.
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((Estado) pojo).getUf(), rs.getString("estado"));
		} catch (SQLException e) {
			getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}

	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		int totalErros = 0;
		barraProgresso.setValue(0);
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		ResultSet rs = buscaRegistrosDelphi();
		try {
			while (rs.next()) {
				PersistentImpl pojoGeneric = null;
				try {
					// Upper-casing the row value matches the upper-cased map keys, so "sp" finds
					// the Estado stored with UF "SP".
					String ufEstado = getFuncoesUtil().retornaStringNotNull(rs.getString("estado")).toUpperCase();
					if (!estadosJavaChaveUf.containsKey(ufEstado)) {
						pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
						genericBO.inclui(pojoGeneric);
						gravarNovoCodigo(pojoGeneric, rs);
					} else {
						pojoGeneric = estadosJavaChaveUf.get(ufEstado);
						if (pojoGeneric != null) {
							gravarNovoCodigo(pojoGeneric, rs);
						}
					}
				} catch (ValidationException e) {
					// Each row that throws ValidationException adds exactly one error, however
					// many messages it carries.
					totalErros++;
					getLogger().debug("Estado, erro no registro: " + rs.getString("estado"));
					if (e.getMensagens().contemAlertas()) {
						for (String s : e.getMensagens().getAlertas()) {
						}
					}
					if (e.getMensagens().contemErros()) {
						for (String s : e.getMensagens().getErros()) {
						}
					}
				}
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			totalErros++;
			getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
		} finally {
			fechaConexao(rs);
			fechaConexoesDelphi();
		}
		return totalErros;
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {
		// Every operation falls to the default branch, so validation, insertion and alteration
		// fill the entity the same way.
		switch (operacao) {

		default:
			Estado retorno = null;
			if (pojo == null) {
				retorno = new Estado();
			} else {
				retorno = (Estado) pojo;
			}
			retorno.setAtivo(true);
			retorno.setVersion(new Date());
			retorno.setPadrao(false);
			// The Delphi "estado" value becomes both the name and the UF, unchanged in case.
			retorno.setNome(rs.getString("estado"));
			retorno.setUf(rs.getString("estado"));
			retorno.setPais(pais);
			return retorno;
		}
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		ResultSet r = buscaRegistrosDelphi();
		try {
		while (r.next()) {
			String ufEstado = getFuncoesUtil().retornaStringNotNull(r.getString("estado")).toUpperCase();
			if (!estadosJavaChaveUf.containsKey(ufEstado)) {
				Estado estado = (Estado) preencheDados(r, memoHistorico);
				getGenericBO().inclui(estado);
				gravarNovoCodigo(estado, r);
			} else {
				Estado estado = estadosJavaChaveUf.get(ufEstado);
				if (estado != null) {
					gravarNovoCodigo(estado, r);
				}
			}
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
			fechaConexao(r);
			fechaConexoesDelphi();
		}
	}

	public HashMap<String, Estado> buscaEstadosJavaChaveUF() {
		HashMap<String, Estado> hashEstados = new HashMap<String, Estado>();
		Collection<Persistent> estados = getGenericBO().buscaTodos();
		for (Persistent estado : estados) {
			// Each stored Estado needs a non-null UF, or toUpperCase throws while the map is
			// built.
			hashEstados.put(((Estado) estado).getUf().toUpperCase(), (Estado) estado);
		}
		return hashEstados;
	}

	public ConvertePais getConvertePais() {
		if (convertePais == null) {
			convertePais = new ConvertePais(getApplicationContext(), getCaminhoBDDelphi(), "PAISES");
		}
		return convertePais;
	}

	public void setConvertePais(ConvertePais convertePais) {
		this.convertePais = convertePais;
	}

	/**
	 * Matches on the name, not the UF, ignoring case, and reloads all states on every call.
	 * Returns null when no name matches.
	 */
	public Estado buscaEstado(String uf) {
		Collection<Persistent> estados = getGenericBO().buscaTodos();
		for (Persistent estado : estados) {
			if (((Estado) estado).getNome().toUpperCase().equals(uf.toUpperCase())) {
				return (Estado) estado;
			}
		}
		return null;
	}

}

/*
 * Holds the business rules for Grade records on top of GenericBO: validation, active-by-default
 * clearing, upper-casing descriptions before saving, and checks for duplicate descriptions and for
 * whether a grade is in use. Duplicate and listing queries go through the inherited DAO cast to
 * GradeDAO. Usage is answered by an injected RelacionamentoGradeBO, which must be set before
 * verificaUtilizacaoDaGrade runs, or its getter throws ConfigurationException.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.GradeBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.dao.itemestoque.GradeDAO;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import java.util.List;

public class GradeBOImpl<Pojo extends Grade> extends GenericBO<Pojo,Long> implements GradeBO<Pojo> {
	
	private static final long serialVersionUID = 817898526753932529L;
	
	private	RelacionamentoGradeBO<RelacionamentoGrade>	relacionamentoGradeBO;

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (relacionamentoGradeBO == null)
			throw new ConfigurationException("BO de relacionamento de grade não informado.");
		return relacionamentoGradeBO;
	}
	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}	
	
	/**
	 * Narrows the inherited DAO to GradeDAO, so the configured DAO must implement that interface
	 * or the cast fails here.
	 */
	private GradeDAO<Pojo> getGradeDAO() {
		return (GradeDAO<Pojo>) getDao();
	}
	
	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		// Upper-cases the descriptions first, so the emptiness and duplicate checks below see the
		// form that will be stored.
		preparaGravacao(pojo);
		
		// Messages from the parent validation are collected rather than propagated, so they are
		// handled together with the description checks.
		try {
			super.valida(pojo);
		} catch (ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}
		
		new ValidationDSL(msg)
			.naoVazio("Descrição", pojo.getDescricao().trim())
			.naoVazio("Descrição resumida", pojo.getDescricaoResumida().trim());
		
		ValidationUtil.trataMensagens(msg);
		
		// The dimension must lie in 1..MAXIMO_DIMENSOES inclusive; an empty dimension gets the same
		// message.
		new ValidationDSL(msg)
			.verdadeiro(new StringBuilder("A dimensão deve estar entre 1 e ")
			.append(MAXIMO_DIMENSOES).append(".")
			.toString(), pojo.getDimensao() != null && pojo.getDimensao() > 0 && pojo.getDimensao() <= MAXIMO_DIMENSOES)
			.verdadeiro("Já existe uma grade cadastrada com esta descrição nesta mesma dimensão.", !getGradeDAO().isGradeRepetida(pojo))			
			.valida();
		
		ValidationUtil.trataMensagens(msg);		
		return true;
	}
	
	@Override
	public Pojo limpa(Pojo pojo) {
		// Every cleared Grade starts active, whatever the parent's limpa left.
		Pojo pj = super.limpa(pojo);
		pj.setAtivo(true);
		return pj;
	}
	
	@Override
	public boolean verificaUtilizacaoDaGrade(Pojo pojo) {
		// A null pojo counts as unused without touching the relationship BO; otherwise any single
		// RelacionamentoGrade pointing at the grade makes it used.
		if (pojo == null) return false;
		List<RelacionamentoGrade> relacionamentos = getRelacionamentoGradeBO()
				.listaRelacionamentosPorGrade(pojo);
		return (relacionamentos != null && !relacionamentos.isEmpty()
				&& relacionamentos.size() > 0);
	}

	@Override
	public String verificaDescricaoDaGrade(Pojo pojo) {
		// Exact duplicates throw. Otherwise the other grades returned by the DAO are scanned for
		// an equal description or short description. The result is "descrição", ";descrição
		// resumida", or "descrição;descrição resumida" when both match, and null when nothing
		// matches or pojo is null.
		String retorno = "";
		if (pojo != null) {
			if (getGradeDAO().isGradeRepetida(pojo))
				throw new ValidationException("Já existe uma grade cadastrada com esta descrição, descrição resumida nesta mesma dimensão.");
			List<Pojo> lista = getGradeDAO().retornaListaApartirDeUmaGrade(pojo);
			if ((lista.size() > 0) && (!NullUtil.isEmpty(lista))) {
				boolean descResumida = false, desc = false;
				for (Grade grade : lista) {
					// Skips the record being edited, so a grade never matches itself.
					if (grade.getId().equals(pojo.getId()))
						continue;
					if (!desc && grade.getDescricao().equals(pojo.getDescricao()))
						desc = true;
					if (!descResumida && grade.getDescricaoResumida().equals(pojo.getDescricaoResumida()))
						descResumida = true;
					// Both flags are set, so later rows cannot change the result.
					if (desc && descResumida)
						break;
				}
				if (desc || descResumida) {
					retorno += (desc ? "descrição" : "");
					retorno+= (descResumida ? ";descrição resumida" : "");
					return retorno;
				}
			}
		}
		return null;
	}
	
	@Override
	public List<Pojo> buscaGradesAtivas() {
		return getGradeDAO().buscaGradesAtivas();
	}
	
	@Override
	protected void preparaGravacao(Pojo pojo) {
		if (pojo != null) {
			if (!pojo.getDescricao().trim().isEmpty())
				pojo.setDescricao(pojo.getDescricao().toUpperCase());
			if (!pojo.getDescricaoResumida().trim().isEmpty())
				pojo.setDescricaoResumida(pojo.getDescricaoResumida().toUpperCase());
		}
	}
}

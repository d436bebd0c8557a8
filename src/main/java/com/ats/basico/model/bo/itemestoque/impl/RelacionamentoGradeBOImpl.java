/*
 * Handles grade relationships, which are grade sets with at most one grade per dimension, owned by
 * a product or a grade profile. Descriptions join grade texts in ascending dimension order, and a
 * relationship without grades is described as "PADRÃO". When a product or profile is saved,
 * incoming relationships are matched by grade collection against stored ones, and the stored
 * entity is reused where they coincide. The old ids then go to excluiAntigos, and the collection
 * is written through atualizaColecao. Other methods rebind relationships by grade key, fill a
 * product from its profile, or delegate queries to the DAO.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.GradeBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.dao.itemestoque.RelacionamentoGradeDAO;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.arraycollection.ChaveAgrupamentoColecao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class RelacionamentoGradeBOImpl<Pojo extends RelacionamentoGrade> extends GenericBO<Pojo, Long> implements RelacionamentoGradeBO<Pojo> {
	
	private static final long serialVersionUID = -1141266045194486640L;

	private static final Logger logger = Logger.getLogger(RelacionamentoGradeBOImpl.class);
	
	private GradeBO<Grade> gradeBO;

	/**
	 * Keeps the caller's list order, unlike getDescricao; each grade adds its full description,
	 * coalesced with the short one, plus a space, and the trailing space is trimmed. Example:
	 * grades AZUL and P give "AZUL P".
	 */
	@Override
	public String getDescricaoGrade(List<Grade> grades) {
		logger.debug("Entrando em getDescricao(" + grades + ")");
		if (NullUtil.isEmpty(grades)) {
			return "PADRÃO";
		}

		StringBuffer sb = new StringBuffer();
		for (Grade grade : grades) {
			sb.append(StringUtil.coalesce(grade.getDescricao(), grade.getDescricaoResumida())).append(' ');
		}

		return sb.toString().trim();
	}
	
	/**
	 * Inherited validation errors are caught and merged so they are reported together with the
	 * dimension checks.
	 */
	@Override
	public boolean valida(Pojo pojo) {
		logger.debug("Entrando em valida(" + pojo + ")");
		ListaMensagens msg = new ListaMensagens();
		
		try {
			super.valida(pojo);
		} catch (ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}

		if (!NullUtil.isEmpty(pojo.getGrades())) {
			// Counts grades per dimension; the TreeMap keeps messages in ascending dimension
			// order. Example: dimensions 1, 1, 2 give {1=2, 2=1}, so one error reports two grades
			// of level 1.
			Map<Integer, Integer> mapaRepeticoes = new TreeMap<>();
			
			for (Grade grade : pojo.getGrades()) {
				int n = NullUtil.integerNotNull(mapaRepeticoes.get(grade.getDimensao()));
				mapaRepeticoes.put(grade.getDimensao(), n + 1);
			}
			
			for (Map.Entry<Integer, Integer> entry : mapaRepeticoes.entrySet()) {
				if (entry.getValue() > 1) {
					msg.adicionarErro("Este relacionamento contém "+ entry.getValue() +" grades de nível "+ entry.getKey() +". Só é permitida"
							+ " a existência de uma grade por nível.");
				}
			}
		} else if (pojo.getProduto() != null && pojo.getProduto().getRelacionamentosGrade().size() > 1) {			
			// Missing grades are an error only when the product holds more than one relationship;
			// a lone relationship without grades passes.
			msg.adicionarErro("É obrigatório informar as grades.");
		}
		
		ValidationUtil.trataMensagens(msg);
		
		return true;
	}

	/**
	 * Returns the first stored relationship, in buscaTodos order, whose grades are non-empty and
	 * all have ids in the requested list, or null if none does. Example: requesting ids 1 and 2
	 * matches a stored relationship with grade 1 only, but not one with grades 1 and 3.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaRelacionamentoPorGrades(Pojo pojo) {

		Collection<Pojo> tudo = buscaTodos();

		ArrayList<Boolean> flag = new ArrayList<>();

		ArrayList<Long> requeridos = new ArrayList<Long>();

		for (int i = 0; i < pojo.getGrades().size(); i++) {
			requeridos.add(pojo.getGrades().get(i).getId());
		}

		for (Pojo temporario : tudo) {

			// flag is reused for every candidate and must be cleared so results from earlier
			// candidates do not leak in.
			flag.clear();

			if (temporario.getGrades() != null) {
				for (int i = 0; i < temporario.getGrades().size(); i++) {

					if (requeridos.contains(temporario.getGrades().get(i).getId())) {

						flag.add(true);
					} else {
						flag.add(false);
					}
				}

				// flag.size() > 0 rejects relationships with an empty grade list, which would
				// otherwise match vacuously.
				if (!flag.contains(false) && flag.size() > 0) {

					return temporario;
				}
			}
		}
		return null;
	}

	/**
	 * Returns null for a null pojo and "PADRÃO" when it has no grades; otherwise joins full
	 * descriptions, falling back to short ones, in dimension order.
	 */
	@Override
	public String getDescricao(Pojo pojo) {
		logger.debug("Entrando em getDescricao(" + pojo + ")");
		if (pojo == null) {
			return null;
		} else if (NullUtil.isEmpty(pojo.getGrades())) {
			return "PADRÃO";
		}

		StringBuffer sb = new StringBuffer();
		for (Grade grade : getGradesOrdenadas(pojo)) {
			sb.append(StringUtil.coalesce(grade.getDescricao(), grade.getDescricaoResumida())).append(' ');
		}

		return sb.toString().trim();
	}

	/**
	 * Same as getDescricao, but prefers each grade's short description.
	 */
	@Override
	public String getDescricaoResumida(Pojo pojo) {
		logger.debug("Entrando em getDescricaoResumida(" + pojo + ")");
		if (pojo == null) {
			return null;
		} else if (NullUtil.isEmpty(pojo.getGrades())) {
			return "PADRÃO";
		}

		StringBuffer sb = new StringBuffer();
		for (Grade grade : getGradesOrdenadas(pojo)) {
			sb.append(StringUtil.coalesce(grade.getDescricaoResumida(), grade.getDescricao())).append(' ');
		}

		return sb.toString().trim();
	}

	/**
	 * Grades come back in ascending dimension order; if two grades share a dimension, only the
	 * later one is kept, and a null dimension makes TreeMap.put throw NullPointerException.
	 */
	@Override
	public Collection<Grade> getGradesOrdenadas(Pojo pojo) {
		logger.debug("Entrando em getGradesOrdenadas(" + pojo + ")");
		Map<Integer, Grade> mapaOrdenado = new TreeMap<>();

		for (Grade grade : pojo.getGrades()) {
			mapaOrdenado.put(grade.getDimensao(), grade);
		}

		return mapaOrdenado.values();
	}

	/**
	 * For a product with an id, an incoming relationship whose grade collection matches a stored
	 * one is replaced by the stored entity. That entity takes the incoming ativo, preco and
	 * referencia, so the existing row is updated rather than duplicated. A new relationship gets
	 * ativo true when it is null. Every relationship then gets recomputed descriptions and the
	 * product as owner.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void gravaRelacionamentosGrade(Produto produto) {

		if (produto.getId() != null) {

			Collection<Pojo> atuais = ((RelacionamentoGradeDAO) getDao()).listaRelacionamentosAtuais(produto);

			Collection<Long> ids = new ArrayList<>();
			Map<ChaveAgrupamentoColecao<Grade>, Pojo> mapaAtuais = new HashMap<ChaveAgrupamentoColecao<Grade>, Pojo>();

			for (Pojo atual : atuais) {
				ids.add(atual.getId());
				mapaAtuais.put(new ChaveAgrupamentoColecao<>(atual.getGrades()), atual);
			}

			List<RelacionamentoGrade> novos = new ArrayList<>();
			for (RelacionamentoGrade pj : produto.getRelacionamentosGrade()) {
				ChaveAgrupamentoColecao<Grade> chave = chaveRelacionamento(pj);
				Pojo existente = mapaAtuais.get(chave);

				if (existente != null) {
					Pojo copia = (Pojo) pj;
					pj = existente;
					pj.setAtivo(copia.getAtivo());
					pj.setPreco(copia.getPreco());
					pj.setReferencia(copia.getReferencia());
				} else {
					pj.setAtivo(NullUtil.booleanNotNull(pj.getAtivo(), true));
				}

				pj.setDescricao(getDescricao((Pojo) pj));
				pj.setDescricaoResumida(getDescricaoResumida((Pojo) pj));
				pj.setProduto(produto);

				novos.add(pj);
			}
			
			produto.setRelacionamentosGrade(novos);

			// The ids loaded before matching are handed to excluiAntigos together with the rebuilt
			// list.
			excluiAntigos((Collection) produto.getRelacionamentosGrade(), ids);
		}

		// Also runs for products without an id, where the branch above is skipped, so every
		// relationship references the product before atualizaColecao.
		for (RelacionamentoGrade rel : produto.getRelacionamentosGrade()) {
			rel.setProduto(produto);
		}

		atualizaColecao((Collection) produto.getRelacionamentosGrade());
	}
		
	/**
	 * Matches like the product variant, but a matched stored relationship replaces the incoming
	 * one unchanged: no fields are copied, no descriptions are computed and no owner is set.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void gravaRelacionamentosGrade(PerfilGrade perfil) {

		if (perfil.getId() != null) {

			Collection<Pojo> atuais = ((RelacionamentoGradeDAO) getDao()).listaRelacionamentosAtuais(perfil);

			Collection<Long> ids = new ArrayList<>();
			Map<ChaveAgrupamentoColecao<Grade>, Pojo> mapaAtuais = new HashMap<ChaveAgrupamentoColecao<Grade>, Pojo>();

			for (Pojo atual : atuais) {
				ids.add(atual.getId());
				mapaAtuais.put(new ChaveAgrupamentoColecao<>(atual.getGrades()), atual);
			}

			List<RelacionamentoGrade> novos = new ArrayList<>();
			for (RelacionamentoGrade pj : perfil.getRelacionamentos()) {
				ChaveAgrupamentoColecao<Grade> chave = chaveRelacionamento(pj);
				Pojo existente = mapaAtuais.get(chave);

				if (existente != null) {
					pj = existente;
				}

				novos.add(pj);
			}

			perfil.setRelacionamentos(novos);

			excluiAntigos((Collection) perfil.getRelacionamentos(), ids);
		}

		atualizaColecao((Collection) perfil.getRelacionamentos());
	}
	
	/**
	 * Sets the nomeParametro property of each object in colecao to the relationship from
	 * relacionamentos with the same grade key. If none matches, the property becomes null. Among
	 * duplicate keys in relacionamentos, the last one wins.
	 */
	@Override
	public void corrigeRelacionamentosGrade(Collection<RelacionamentoGrade> relacionamentos, Collection<?> colecao,
			String nomeParametro) {

		Map<ChaveAgrupamentoColecao<Grade>, RelacionamentoGrade> mapaGrades = new HashMap<>();

		for (RelacionamentoGrade grade : relacionamentos) {
			mapaGrades.put(chaveRelacionamento(grade), grade);
		}

		for (Object o : colecao) {
			RelacionamentoGrade rel = (RelacionamentoGrade) ClassUtil.getValorPropriedade(o, nomeParametro);
			ChaveAgrupamentoColecao<Grade> chave = chaveRelacionamento(rel);
			rel = mapaGrades.get(chave);
			ClassUtil.setValorPropriedade(o, nomeParametro, rel);
		}

	}	
	
	/**
	 * Rebuilds the product's relationships to mirror its profile, in profile order. A product
	 * relationship whose grades match a profile relationship is kept, and the rest are dropped
	 * from the list. Each unmatched profile relationship becomes a new one with its grades
	 * reloaded through the grade BO. Does nothing when the product has no profile.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void completaRelacionamentosGrade(Produto produto) {
		if (produto.getPerfilGrade() == null) {
			return;
		}
		
		if (produto.getRelacionamentosGrade() == null) {
			produto.setRelacionamentosGrade(new ArrayList<>());
		}
		
		Map<Object, RelacionamentoGrade> chavesExistentes = new HashMap<>();
		for (RelacionamentoGrade relProduto : produto.getRelacionamentosGrade()) {
			chavesExistentes.put(chaveRelacionamento(relProduto), relProduto);
		}
		
		List<RelacionamentoGrade> relacionamentos = new ArrayList<>();		
		
		for (RelacionamentoGrade relPerfil : produto.getPerfilGrade().getRelacionamentos()) {
			// Each profile relationship is reloaded with busca before its grades are read for the
			// key.
			relPerfil = (RelacionamentoGrade) busca((Pojo) relPerfil);
			
			ChaveAgrupamentoColecao<Grade> chave = chaveRelacionamento(relPerfil);
			
			if (chavesExistentes.containsKey(chave)) {
				relacionamentos.add(chavesExistentes.get(chave));
			} else {
				RelacionamentoGrade relProduto = new RelacionamentoGrade();
				relProduto.setProduto(produto);
				relProduto.setGrades(new ArrayList<>());
				
				for (Grade gradePerfil : NullUtil.collectionNotNull(relPerfil.getGrades())) {
					relProduto.getGrades().add(getGradeBO().busca((gradePerfil)));
				}
				
				relacionamentos.add(relProduto);
			}
		}
		
		produto.setRelacionamentosGrade(relacionamentos);
	}	

	/**
	 * Keys depend only on the grade collection, so matching relies on ChaveAgrupamentoColecao's
	 * equality over grades.
	 */
	private ChaveAgrupamentoColecao<Grade> chaveRelacionamento(RelacionamentoGrade rel) {
		return new ChaveAgrupamentoColecao<Grade>(rel.getGrades());
	}
	
	@Override
	public List<Pojo> listRelacionamentosAtuais() {
		return (List<Pojo>) getRelacionamentoGradeDAO().listaRelacionamentosAtuais();
	}

	@Override
	public List<Pojo> listaRelacionamentosPorGrade(Grade grade) {
		return (List<Pojo>) getRelacionamentoGradeDAO().listaRelacionamentosPorGrade(grade);
	}

	@Override
	public boolean relacionamentoGradeJaMovimentado(RelacionamentoGrade relacionamentoGrade) {
		return getRelacionamentoGradeDAO().relacionamentoGradeJaMovimentado(relacionamentoGrade);
	}

	@Override
	public List<Long> relacionamentoGradeJaMovimentado(List<Long> ids) {
		return getRelacionamentoGradeDAO().relacionamentoGradeJaMovimentado(ids);
	}

	@Override
	public List<String> listaReferenciasRepetidas(List<String> referenciasGrade, Long idIgnorar) {
		return getRelacionamentoGradeDAO().listaReferenciasRepetidas(referenciasGrade, idIgnorar);
	}

	@Override
	public List<RelacionamentoGrade> listaGradesReferenciasRepetidas(Produto produto) {
		return getRelacionamentoGradeDAO().listaGradesReferenciasRepetidas(produto);
	}

	@Override
	public Map<Long, ChaveValor<String, String>> getDescricoes(Produto prod) {
		return getRelacionamentoGradeDAO().getDescricoes(prod);
	}

	/**
	 * Casts the generic DAO, so the configured DAO must implement RelacionamentoGradeDAO.
	 */
	@SuppressWarnings("unchecked")
	private RelacionamentoGradeDAO<RelacionamentoGrade> getRelacionamentoGradeDAO() {
		return (RelacionamentoGradeDAO<RelacionamentoGrade>) getDao();
	}

	@Override
	public List<Pojo> buscaPorIds(Collection<Long> ids) {
		return (List<Pojo>) getRelacionamentoGradeDAO().buscaPorIds(ids);
	}
	
	/**
	 * Throws ConfigurationException when the grade BO was not injected;
	 * completaRelacionamentosGrade depends on it.
	 */
	public GradeBO<Grade> getGradeBO() {
		if (gradeBO == null) {
			throw new ConfigurationException("O BO de grade não foi configurado corretamente");
		}
		return gradeBO;
	}
	
	public void setGradeBO(GradeBO<Grade> gradeBO) {
		this.gradeBO = gradeBO;
	}

	@Override
	public RelacionamentoGrade buscaPorReferencia(String referencia) {
		return getRelacionamentoGradeDAO().buscaPorReferencia(referencia);
	}

	@Override
	public Long retornaMaxIdRelacionamentoGrade() {
		return NullUtil.longNotNull(getRelacionamentoGradeDAO().retornaMaxIdRelacionamentoGrade());
	}
	
	@Override
	public List<Pojo> listaRelacionamentosAtuaisPorProduto(Produto produto){
		return (List<Pojo>) getRelacionamentoGradeDAO().listaRelacionamentosAtuais(produto);
	}
}

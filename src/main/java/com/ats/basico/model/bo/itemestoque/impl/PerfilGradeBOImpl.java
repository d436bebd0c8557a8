/*
 * Manages grade profiles (PerfilGrade). Validation requires a description and at least one
 * relationship with grades, checks each relationship through the injected relationship BO, and
 * reports all errors together. After an insert or update, the profile's relationships are written
 * through that BO. An update can also re-save every product that uses the profile and optionally
 * regenerate their references. A comma- and dash-separated string of grade ids can be checked
 * against all stored profiles for one with the same relationship layout.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.GradeBO;
import com.ats.basico.model.bo.itemestoque.PerfilGradeBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.dao.itemestoque.PerfilGradeDAO;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.exception.ConstraintViolationException;

public class PerfilGradeBOImpl<Pojo extends PerfilGrade> extends GenericBO<Pojo, Long> implements PerfilGradeBO<Pojo> {

	private static final long serialVersionUID = 9011370338147173272L;

	/**
	 * Injected through setters; the getters throw ConfigurationException instead of returning
	 * null, so a missing injection surfaces at first use.
	 */
	public RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	
	public GradeBO<Grade> gradeBO;
	
	private ProdutoBO<Produto> produtoBO;

	public GradeBO<Grade> getGradeBO() {
		if (gradeBO == null) {
			throw new ConfigurationException("BO de grade não configurado.");
		}
		return gradeBO;
	}

	public void setGradeBO(GradeBO<Grade> gradeBO) {
		this.gradeBO = gradeBO;
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if(relacionamentoGradeBO == null) {
			throw new ConfigurationException("O BO de relacionamento de grade não foi configurado corretamente!");
		}
		return relacionamentoGradeBO;
	}

	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	/**
	 * Messages are accumulated, so the description error and every relationship's errors reach
	 * trataMensagens together; the inherited validation runs only after that.
	 */
	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();

		if (NullUtil.isEmpty(pojo.getDescricao())) {
			msg.adicionarErro("O preenchimento do campo descrição é obrigatório.");
		}
		
		// A single relationship with no grades counts as none: one empty relationship gives this
		// error, while two relationships, even both empty, go to the loop instead.
		if(NullUtil.isEmpty(pojo.getRelacionamentos()) || 
				(pojo.getRelacionamentos().size() == 1 && NullUtil.isEmpty(pojo.getRelacionamentos().iterator().next().getGrades()))) {
			msg.adicionarErro("O cadastro deverá conter pelo menos um relacionamento de grade para ser concluído.");
		}else {
			for (RelacionamentoGrade relacionamento : pojo.getRelacionamentos()) {
				// Each relationship's ValidationException is caught so later relationships are
				// still checked and their messages merged.
				try {
					getRelacionamentoGradeBO().valida(relacionamento);
				} catch (ValidationException e) {
					msg.adicionarLista(e.getMensagens());
				}
			}
		}

		ValidationUtil.trataMensagens(msg);
		
		return super.valida(pojo);
	}

	/**
	 * Writes the relationships first; then, when atualizarProdutos is set, re-saves each product
	 * linked to this profile.
	 */
	@Override
	protected void aposAlteracao(Pojo pojo) {
		salvaGrades(pojo);
		
		if (NullUtil.booleanNotNull(pojo.getAtualizarProdutos())) {
			List<Produto> produtosAtualizar = getProdutoBO().buscaProdutosPorPerfilGrade(pojo);
			
			for (Produto produto : NullUtil.listNotNull(produtosAtualizar)) {
				// Loads the product's relacionamentosFornecedores property before altera runs on
				// it, so the save works with that collection populated.
				getProdutoBO().inicializaPropriedade(produto, "relacionamentosFornecedores");
				getProdutoBO().altera(produto);
				
				// References are regenerated per product only when gerarReferencias is also set;
				// without atualizarProdutos this flag has no effect.
				if (NullUtil.booleanNotNull(pojo.getGerarReferencias())) {
					getProdutoBO().geraReferenciasGradesPerfil(produto);
				}
			}
		}
		
		super.aposAlteracao(pojo);
	}

	@Override
	protected void aposInclusao(Pojo pojo) {
		// Runs after the profile itself is inserted, so its relationships are written for an
		// already persisted profile.
		salvaGrades(pojo);
		super.aposInclusao(pojo);
	}

	protected void salvaGrades(Pojo pojo) {

		getRelacionamentoGradeBO().gravaRelacionamentosGrade(pojo);

	}
	
	/**
	 * flush sits inside the try so a constraint violation from products still referencing the
	 * profile is raised here and turned into a ValidationException with a user message.
	 */
	@Override
	public boolean exclui(Pojo pojo) {
		try {
			super.exclui(pojo);
			flush();
			return true;
		} catch (ConstraintViolationException c) {
			throw new ValidationException("Este perfil de grade está sendo utilizado em um ou mais produtos, portanto não poderá ser excluido.", c);
		}
	}
	
	/**
	 * A null profile returns false without querying; otherwise the DAO answers.
	 */
	@Override
	public Boolean verificaUtilizacaoDoPerfil(Pojo pojo) {
		if (pojo != null) {
			return getPerfilGradeDAO().verificaUtilizacaoDoPerfil(pojo);
		}
		return false;
	}

	/**
	 * Returns null, not false, for a null or empty description, so callers face three outcomes.
	 */
	@Override
	public Boolean verificaDescricaoDoPerfil(String descricao) {
		if (!NullUtil.isEmpty(descricao)) {
			return getPerfilGradeDAO().verificaDescricaoDoPerfil(descricao);
		}
		return null;
	}
	
	/**
	 * Descriptions are stored upper-cased; a null pojo is ignored without error.
	 */
	@Override
	public void inclui(Pojo pojo) {
		if(pojo != null){
			if(!NullUtil.isEmpty(pojo.getDescricao())){
				pojo.setDescricao(pojo.getDescricao().toUpperCase());
			}
			super.inclui(pojo);
		}
	}

	/**
	 * Casts the generic DAO, so the configured DAO must implement PerfilGradeDAO.
	 */
	@SuppressWarnings("unchecked")
	private PerfilGradeDAO<PerfilGrade> getPerfilGradeDAO() {
		return (PerfilGradeDAO<PerfilGrade>) getDao();
	}

	/**
	 * Returns null for empty input or when no relationships are parsed. Returns true when some
	 * stored profile has as many relationships as requested and each requested relationship's
	 * grades are all contained, by Grade equality, in one of its relationships; otherwise false.
	 * Example: "1-2,3" matches a profile with relationships {1,2,5} and {3}, but not one with
	 * three relationships.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Boolean verificaRelacionamentoExistente(String relacionamentos) {

		if (NullUtil.isEmpty(relacionamentos)) {
			return null;
		}

		ArrayList<RelacionamentoGrade> colecaoDeRelacionamentos = processaRelacionamentos(relacionamentos);

		if (NullUtil.isEmpty(colecaoDeRelacionamentos)) {
			return null;
		}

		ArrayList<PerfilGrade> temp = (ArrayList<PerfilGrade>) buscaTodos();

		if (!NullUtil.isEmpty(temp)) {

			ArrayList<PerfilGrade> semelhantes = new ArrayList<PerfilGrade>();

			for (PerfilGrade perfil : temp) {

				int cont = 0;
				// cont counts each requested relationship whose grades are all held by some stored
				// relationship, at most once per requested relationship.
				if (perfil.getRelacionamentos().size() == colecaoDeRelacionamentos.size()) {

					for (RelacionamentoGrade c : colecaoDeRelacionamentos) {

						for (RelacionamentoGrade r : perfil.getRelacionamentos()) {

							if (r.getGrades().containsAll(c.getGrades())) {

								cont++;
								break;
							}
						}
					}

					if (cont == perfil.getRelacionamentos().size()) {

						semelhantes.add(perfil);
					}
				}
			}

			if (!NullUtil.isEmpty(semelhantes) && semelhantes.size() > 0) {

				return true;
			}
		}

		return false;
	}

	/**
	 * Example: "4-7,9" gives two relationships, one with grades 4 and 7 and one with grade 9, each
	 * loaded through getGradeBO().busca from an id-only Grade. String.split drops trailing empty
	 * pieces, so "4-7," yields only one relationship.
	 */
	private ArrayList<RelacionamentoGrade> processaRelacionamentos(String relacionamentos) {
		// separar as tags por vírgula
		// em cada tag, os ids de grade vêm separados por "-"
		// preencher o RelacionamentoGrade buscando cada grade pelo ID e
		// armazenar o objeto completo

		String[] tags = relacionamentos.split("\\,");

		ArrayList<RelacionamentoGrade> retorno = new ArrayList<>();

		for (int i = 0; i < tags.length; i++) {

			String[] temp = tags[i].split("\\-");

			RelacionamentoGrade relacionamento = new RelacionamentoGrade();
			relacionamento.setGrades(new ArrayList<Grade>());

			for (int j = 0; j < temp.length; j++) {
				// Empty pieces, as in "4--7", are skipped; a non-numeric piece makes
				// Long.parseLong throw NumberFormatException.
				if (!temp[j].equals("")) {
					Grade grade = new Grade();
					grade.setId(Long.parseLong(temp[j]));
					relacionamento.getGrades().add(getGradeBO().busca(grade));
				}
			}
			retorno.add(relacionamento);
		}
		return retorno;
	}

	/**
	 * Throws ConfigurationException when the product BO was not injected.
	 */
	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("O BO de produto não foi configurado corretamente.");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}
	
}

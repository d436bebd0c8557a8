package com.ats.basico.view.faces;

import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.view.helper.util.ViewUtil;

import org.hibernate.LazyInitializationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Funções para fácil acesso aos métodos estáticos so JsfItemFunction.
 */
public class JsfItemFunction {

	// Logger
	private static final Logger logger = LoggerFactory.getLogger(JsfItemFunction.class);

	/**
	 * Descreve a grade do item passado
	 */
	public static String descreveGrade(RelacionamentoGrade grade) {

		// Any exception is logged and turned into null, so a failed lookup never reaches the
		// caller.
		try {

			// Recupera o BO
			RelacionamentoGradeBO<RelacionamentoGrade> bo = getRelacionamentoGradeBO();

			// Inicializa a grade
			grade = inicializaGrade(grade);

			// Busca a descrição
			return bo.getDescricao(grade);

		} catch (Exception e) {

			logger.error("Erro ao descrever a grade", e);
			return null;

		}

	}

	/**
	 * Resume a grade do item passado
	 */
	public static String resumeGrade(RelacionamentoGrade grade) {

		// Same flow as descreveGrade but returns the short description. Errors are also logged and
		// give null.
		try {

			// Recupera o BO
			RelacionamentoGradeBO<RelacionamentoGrade> bo = getRelacionamentoGradeBO();

			// Inicializa a grade
			grade = inicializaGrade(grade);

			// Busca a descrição
			return bo.getDescricaoResumida(grade);

		} catch (Exception e) {

			logger.error("Erro ao descrever a grade", e);
			return null;

		}

	}

	/**
	 * Inicializa as grades do relacionamento, buscando-o no banco se necessário
	 */
	private static RelacionamentoGrade inicializaGrade(RelacionamentoGrade grade) {

		// Retorna se a grade for nula
		if (grade == null) {
			// A null grade is passed through unchanged, and the BO call then receives null.
			return null;
		}

		// If the grades collection can no longer be loaded lazily, the grade is fetched again from
		// the database and initialized. The returned instance may then differ from the argument.
		try {

			// Inicializa as grades
			PersistentUtil.inicializa(grade.getGrades());

		} catch (LazyInitializationException e) {

			// Busca no banco
			grade = getRelacionamentoGradeBO().busca(grade);

			// Inicializa as grades
			PersistentUtil.inicializa(grade.getGrades());

		}

		// A grade foi inicializada
		return grade;

	}

	/**
	 * Busca o BO de descrição de grades
	 */
	private static RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		// Unchecked cast: the bound object is taken to be a RelacionamentoGradeBO over
		// RelacionamentoGrade.
		return (RelacionamentoGradeBO<RelacionamentoGrade>) ViewUtil.getValueBinding(RelacionamentoGradeBO.class);
	}

}

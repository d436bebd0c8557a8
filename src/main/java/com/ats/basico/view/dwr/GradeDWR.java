/*
 * Exposes a grade description check to remote callers: the given id, descriptions and dimension
 * are packed into a new Grade, and GradeBO returns the resulting string.
 */
package com.ats.basico.view.dwr;

import com.ats.basico.model.bo.itemestoque.GradeBO;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.framework.exception.ConfigurationException;

public class GradeDWR {

    private GradeBO<Grade> gradeBO;

    /**
     * Fails with ConfigurationException when no BO was injected, rather than failing later on
     * null.
     */
    public GradeBO<Grade> getGradeBO() {
        if (gradeBO == null) {
            throw new ConfigurationException("BO de grade não configurado.");
        }
        return gradeBO;
    }

    public void setGradeBO(GradeBO<Grade> gradeBO) {
        this.gradeBO = gradeBO;
    }

    public String verificaDescricaoDaGrade(Long id, String descricao, String descricaoResumida, int dimensao) {
        Grade grade = new Grade();
        grade.setId(id);
        grade.setDescricao(descricao);
        grade.setDescricaoResumida(descricaoResumida);
        grade.setDimensao(dimensao);
        return getGradeBO().verificaDescricaoDaGrade(grade);
    }

}

/*
 * Integration tests for the grade business object, built on BOTest, with the bean named gradeBO
 * taken from the Spring context. The overrides supply a valid grade, an altered copy of it, and an
 * equality check on description, short description and dimension. They also redefine the accept
 * and reject helpers. Each validation test starts from the valid grade, breaks one field on a
 * fresh object, and requires both valida and inclui to throw ValidationException.
 */
package com.ats.basico.model.bo.itemestoque.test;

import com.ats.basico.model.bo.itemestoque.GradeBO;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.test.BOTest;

/**
 * Classe de teste para BO GradeBO.
 * 
 */
public class GradeBOIntegrationTest<Pojo extends Grade, B extends GradeBO<Pojo>> extends BOTest<Pojo, B> {

    /**
     * Each new value differs from the one set in preparaPojoParaInclusao, so comparaPojo returns
     * false when it compares an altered grade with a freshly prepared one.
     */
    @Override
    public void alteraPojo(Pojo pojo) {
        // altera dados do Pojo.
        pojo.setDescricao("DESCRICAO ALTERADA.");
        pojo.setDescricaoResumida("GRD ALT");
        pojo.setDimensao(2);
    }

    /**
     * Throws NullPointerException if pojo1 has a null description, short description or dimension.
     * Nulls in pojo2 simply compare as unequal.
     */
    @Override
    public boolean comparaPojo(Pojo pojo1, Pojo pojo2) {
        // compara dois Pojos.
        if (pojo1.getDescricao().equals(pojo2.getDescricao()) && 
            pojo1.getDescricaoResumida().equals(pojo2.getDescricaoResumida()) && 
            pojo1.getDimensao().equals(pojo2.getDimensao())) {
                return true;
        } else {
                return false;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public B createBO() {
        return (B) applicationContext.getBean("gradeBO");
    }

    @Override
    @SuppressWarnings("unchecked")
    public Pojo createPojoVazio() {
        return (Pojo) new Grade();
    }

    @Override
    public void preparaPojoParaInclusao(Pojo pojo) {
        // cria Pojo com dados validos.
        pojo.setDescricao("TESTE GRADE");
        pojo.setDescricaoResumida("TST GRD");
        pojo.setDimensao(1);
    }

    @Override
    protected void assertRecusaValidacao(B bo, Pojo pojo, String tipoErro) {
        logger.info("Teste de recusa de validação para " + tipoErro + ": " + pojo);
        try {
            bo.valida(pojo);
            fail(tipoErro + ": aceitou um valor inválido.");
        } catch (ValidationException e) {
            logger.debug("Mensagem(ns) retornada(s): " + e.getMensagens());
            try {
                bo.inclui(pojo);
                fail(tipoErro + ": aceitou gravar um valor inválido.");
            } catch (ValidationException e2) {
                logger.debug("Recusou a gravação, como esperado: " + e2.getMensagens());
            }
        }
    }

    @Override
    protected void assertAceitaValidacao(B bo, Pojo pojo, String tipoErro) {
        logger.info("Teste de aceite de validação para " + tipoErro + ": " + pojo);
        try {
            bo.valida(pojo);
        } catch (ValidationException e) {
            fail(tipoErro + ": recusou um valor válido: " + e.getMensagens());
        }
    }

    public void testValidacaoDescricao() {
        B bo = createBO();
        Pojo pojo = createPojoVazio();
        preparaPojoParaInclusao(pojo);

        // Descrição Nula
        pojo.setDescricao(null);
        assertRecusaValidacao(bo, pojo, "Descrição Nula");

        // Descrição Vazia
        pojo = createPojoVazio();
        preparaPojoParaInclusao(pojo);
        pojo.setDescricao("");
        assertRecusaValidacao(bo, pojo, "Descrição vazia");

    }
    
    public void testValidacaoDescricaoResumida() {
        B bo = createBO();
        Pojo pojo = createPojoVazio();
        preparaPojoParaInclusao(pojo);

        // Descrição Resumida Nula
        pojo.setDescricaoResumida(null);
        assertRecusaValidacao(bo, pojo, "Descrição Resumida Nula");

        // Descrição Resumida Vazia
        pojo = createPojoVazio();
        preparaPojoParaInclusao(pojo);
        pojo.setDescricaoResumida("");
        assertRecusaValidacao(bo, pojo, "Descrição Resumida vazia");
    }
    
    /**
     * Rejecting -1, 0 and 5, while the base grade carries 1, tests the allowed dimension range
     * from both sides.
     */
    public void testValidacaoDimensao() {
        B bo = createBO();
        Pojo pojo = createPojoVazio();
        preparaPojoParaInclusao(pojo);

        // Número Negativo
        pojo.setDimensao(-1);
        assertRecusaValidacao(bo, pojo, "Dimensao com numero negativo");

        // Número 0 (Zero)
        pojo = createPojoVazio();
        preparaPojoParaInclusao(pojo);
        pojo.setDimensao(0);
        assertRecusaValidacao(bo, pojo, "Dimensao com numero 0");

        // Número maior que 4
        pojo = createPojoVazio();
        preparaPojoParaInclusao(pojo);
        pojo.setDimensao(5);
        assertRecusaValidacao(bo, pojo, "Dimensao com numero maior que 4");
    }
}

package com.ats.documentofiscal.modelo.bo.test;

import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNotaSaida;
import com.ats.documentofiscal.modelo.bo.test.util.ItemNotaTestUtil;

import java.util.ArrayList;

/**
 * Teste do {@link DocumentoSaidaBO}.
 *
 * @param <Pojo>
 *            o tipo do pojo que está sendo utilizado para especificar a situação a ser usada para teste.
 * @param <B>
 *            o tipo do BO que está sendo testado.
 */
public class DocumentoSaidaBOIntegrationTest<Pojo extends DocumentoSaida, B extends DocumentoFiscalBO<Pojo>> extends
        DocumentoFiscalBOIntegrationTest<Pojo, B> {

    /**
     * {@inheritDoc}
     */
    @Override
    public B createBO() {
        // The cast to B is unchecked, so a bean of the wrong type fails only where a B-specific
        // member is used.
        return (B) applicationContext.getBean("documentoSaidaBO");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Pojo createPojoVazio() {
        B bo = createBO();

        Pojo pojo = (Pojo) new DocumentoSaida();

        // The empty pojo goes through limpa, so it starts in the state the BO gives a cleared
        // document.
        return bo.limpa(pojo);
    }

    @Override
    public void preparaPojoParaInclusao(Pojo pojo) {
        super.preparaPojoParaInclusao(pojo);

        // Replaces any item list from the superclass with exactly one test item.
        pojo.setItens(new ArrayList<>());
        pojo.getItens().add(criaItemNotaTeste());
    }

    /**
     * Subclasses can override this to supply a different item type.
     */
    protected ItemNotaSaida criaItemNotaTeste() {
        ItemNotaSaida item = new ItemNotaSaida();

        ItemNotaTestUtil.preencheItemNotaTeste(item, applicationContext);

        return item;
    }
}

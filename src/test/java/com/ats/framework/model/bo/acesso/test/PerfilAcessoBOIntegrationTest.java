/*
 * Binds the shared access-day integration tests to access profiles. The business object is the
 * bean named perfilAcessoBO from the application context, and empty pojos are plain PerfilAcesso
 * instances. Only the description is set on insert, changed on update and compared afterwards.
 */
package com.ats.framework.model.bo.acesso.test;

import com.ats.framework.model.bo.acesso.AcessoBO;
import com.ats.framework.model.pojo.acesso.PerfilAcesso;

import java.util.Random;

@SuppressWarnings ("javadoc")
public class PerfilAcessoBOIntegrationTest<
    Pojo extends PerfilAcesso,
    B extends AcessoBO<Pojo>>
    extends AcessoBOIntegrationTest<Pojo, B> {

    @Override
    public B createBO() {
        // The cast is unchecked. If B does not match the bean's real type, the ClassCastException
        // only appears where the result is used as B.
        return (B)applicationContext.getBean("perfilAcessoBO");
    }

    @Override
    public Pojo createPojoVazio() {
        return (Pojo)new PerfilAcesso();
    }

    @Override
    public void preparaPojoParaInclusao(Pojo pojo) {
        pojo.setDescricao("Novo perfil de acesso.");
    }

    @Override
    public void alteraPojo(Pojo pojo) {
        Random rand = new Random();

        // A random long makes the update text differ from the insertion text, e.g. "Perfil -42".
        pojo.setDescricao(
            new StringBuilder("Perfil ").
                append(rand.nextLong()).toString());
    }

    @Override
    public boolean comparaPojo(Pojo pojo, Pojo outroPojo) {
        // Equality covers only the description. A null description on the first pojo throws
        // NullPointerException.
        if (!pojo.getDescricao().equals(
            outroPojo.getDescricao()))
            return false;

        return true;
    }
}

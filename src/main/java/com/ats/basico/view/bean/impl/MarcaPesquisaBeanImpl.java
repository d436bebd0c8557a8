/*
 * Search screen for brands. It refuses to delete the selected brand while the facade reports it in
 * use, and it stores the user's search text for the view before each filter run.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.MarcaPesquisaFacade;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class MarcaPesquisaBeanImpl<Pojo extends Marca>
        extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> {

    public MarcaPesquisaBeanImpl() {
        super();
    }

    @Override
    public String excluir() {
        // The check and the message both use the selected row: an in-use brand gets an error and a
        // null return, and any other brand goes to super.excluir.
        if (foiUtilizada(getPojoSelecionado())) {
            getMsgService().error(new StringBuilder()
                    .append("A marca ").append(getPojoSelecionado().getNome()).append(" está sendo utilizada, ")
                    .append("portanto não será permitido a sua exclusão.")
                    .append("\nSugestão: Entre no cadastro da marca e desative a mesma."
                    ).toString());
        } else {
            return super.excluir();
        }
        return null;
    }

    private boolean foiUtilizada(Pojo pojo) {
        return getMarcaPesquisaFacade().estaSendoUtilizada(pojo);
    }

    private MarcaPesquisaFacade<Marca> getMarcaPesquisaFacade() {
        // Casts the injected facade, which must therefore be a MarcaPesquisaFacade.
        return (MarcaPesquisaFacade<Marca>) getFacade();
    }

    @Override
    public String filtrar() {
        // The search text is saved for this view and user before the inherited filter runs.
        getCadastroFacade()
                .preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
        return super.filtrar();
    }
    
}

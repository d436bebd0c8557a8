package com.ats.framework.view.bean.impl;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.bean.TableSubFormBean;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Implementação básica para edição de sub-formulários em tabela. USO:<br>
 * Interface para o bean:<br>
 *
 * <pre>
 *  public interface MeuTableSubFormBean extends
 *                                       TableSubFormBean&lt;PeriodoDisciplina, Collection&lt;PeriodoDisciplina&gt;&gt; {
 *  }
 * </pre>
 *
 * Implementação do bean:<br>
 *
 * <pre>
 * public class MeuTableSubFormBeanImpl extends
 *                                      AbstractTableSubFormBean&lt;PeriodoDisciplina, Collection&lt;PeriodoDisciplina&gt;&gt;
 *                                      implements MeuTableSubFormBean {
 * }
 * </pre>
 *
 */
public abstract class AbstractTableSubFormBean<Pojo extends Persistent, State extends Collection<Pojo>> implements
        TableSubFormBean<Pojo, State> {

    /**
     * Base bean that edits the collection held in state. The element is chosen by the string id
     * returned from getId().
     */
    private final static Logger logger = Logger.getLogger(AbstractTableSubFormBean.class);

    private Pojo pojo;
    private State state;

    @Override
    public State getState() {
        return state;
    }

    @Override
    public void setState(State state) {
        this.state = state;
    }

    @Override
    public Pojo getPojo() {
        return pojo;
    }

    @Override
    public void setPojo(Pojo pojo) {
        this.pojo = pojo;
    }

    @Override
    public void incluir() {
        logger.info("Entrando em incluir().");
        if (!validaInclusao())
            return;
        executaInclusao();
    }

    @Override
    public void alterar() {
        logger.info("Entrando em alterar()");
        if (!validaAlteracao())
            return;

        // Stops at the first selected pojo whose executaAlteracao returns true. An override that
        // modifies the collection and then returns false lets iteration continue over a modified
        // collection.
        for (Pojo pojo : getListaPojos()) {
            if (isSelected(pojo))
                if (executaAlteracao(pojo))
                    return;
        }
        logger.warn("Não foi localizado o elemento a ser alterado.");
    }

    @Override
    public void selecionar() {
        logger.info("Entrando em selecionar()");
        // A null or blank id leaves the current pojo unchanged.
        if (getId() == null || "".equals(getId().trim()))
            return;

        for (Pojo pojo : getListaPojos()) {
            if (isSelected(pojo)) {
                // Holds the very instance from the collection, so edits to getPojo change that
                // element directly.
                setPojo(pojo);
                return;
            }
        }
        logger.warn("Não foi localizado o elemento a ser Selecionado.");
    }

    @Override
    public void excluir() {
        logger.info("Entrando em excluir()");
        if (!validaExclusao())
            return;

        for (Pojo pojo : getListaPojos()) {
            if (isSelected(pojo))
                if (executaExclusao(pojo))
                    return;
        }
        logger.warn("Não foi localizado o elemento a ser excluído.");

    }

    @Override
    public Collection<Pojo> getListaPojos() {
        // A null state makes incluir, alterar, selecionar and excluir throw NullPointerException.
        return getState();
    }

    @Override
    public void setListaPojos(Collection<Pojo> listaPojos) {
        // Unchecked because of erasure. A collection of the wrong State type fails only later,
        // where a concrete type is expected.
        setState((State) listaPojos);
    }

    @Override
    public abstract String getId();

    @Override
    public abstract void setId(String id);

    /**
     * Implementação para verificar se o pojo passado é o selecionado pelo
     * usuário. Usa o id do pojo para tal.
     *
     * @param pojo
     * @return true se o pojo for o selecionado
     */
    protected boolean isSelected(Pojo pojo) {
        // Compares against the pojo's id as a string. getId() and the pojo id must both be
        // non-null.
        return getId().equals(pojo.getId().toString());
    }

    /**
     * Utilizado para validar a operação de inserção
     *
     * @return false caso as validações não são bem sucedidas
     */
    protected boolean validaInclusao() {
        // Inclusion also requires a non-blank id, even though executaInclusao does not use it.
        if (getId() == null || "".equals(getId().trim()))
            return false;
        else
            return true;
    }

    /**
     * Utilizado para validar a operação de edição
     *
     * @return false caso as validações não são bem sucedidas
     */
    protected boolean validaAlteracao() {
        if (getId() == null || "".equals(getId().trim()))
            return false;
        else
            return true;
    }

    /**
     * Utilizado para validar a operação de exclusão
     *
     * @return false caso as validações não são bem sucedidas
     */
    protected boolean validaExclusao() {
        if (getId() == null || "".equals(getId().trim()))
            return false;
        else
            return true;
    }

    /**
     * Implementação básica para adicionar o pojo criado.
     */
    protected boolean executaInclusao() {
        getListaPojos().add(getPojo());
        return true;
    }

    /**
     * Implementação básica para substituir o pojo selecionado pelo novo valor.
     *
     * @param pojo o pojo selecionado para ser substituído.
     */
    protected boolean executaAlteracao(Pojo pojo) {
        // remove relies on the pojo's equals. In a List, the replacement is added at the end
        // rather than in the old position.
        getListaPojos().remove(pojo);
        getListaPojos().add(getPojo());
        return true;
    }

    /**
     * Implementação básica para excluir o pojo selecionado.
     *
     * @param pojo o pojo selecionado para ser removido.
     */
    protected boolean executaExclusao(Pojo pojo) {
        getListaPojos().remove(pojo);
        return true;
    }

}

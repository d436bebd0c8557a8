package com.ats.framework.view.bean.impl;

import com.ats.framework.model.pojo.Persistent;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * bean da table subform.
 *
 * @param <Pojo> the generic type
 * @param <State> the generic type
 */
public class TableSubFormBeanImpl<Pojo extends Persistent, State extends Collection<Pojo>>
        extends AbstractTableSubFormBean<Pojo, State> {

    /** The Constant logger. */
    private static final Logger logger = Logger.getLogger(TableSubFormBeanImpl.class);

    /**
     * Organizar ids.
     */
    protected void organizarIds() {
        logger.debug("EXECUTANDO organizarIds():return void");
        // This gives every pojo with id 0 a distinct negative id below all existing ids. Example:
        // ids 5, -1, -3, 0, 0 leave penultimoId at -4, and the zeros become -4 and -5. Every id
        // must be non-null, because unboxing a null id throws.
        Long penultimoId = -1L;

        // varre a lista guardando o valor imediatamente abaixo do menor id
        for (Pojo pojo : getListaPojos()) {
            if (pojo.getId() <= penultimoId) {
                penultimoId = pojo.getId();
                penultimoId--;
            }
        }

        // atribui ids negativos livres aos pojos com id zero
        for (Pojo pojo : getListaPojos()) {
            if (pojo.getId() == 0L) {
                pojo.setId(penultimoId);
                penultimoId--;
            }
            if (pojo.getId() <= penultimoId) {
                penultimoId = pojo.getId();
                penultimoId--;
            }
        }
    }

    /**
     * Busca o ID do POJO.
     * 
     * @return o id do pojo
     */
    @Override
    public String getId() {
        String id = "0";

        // Unlike the lookup variant, this requires a non-null pojo. A null id is shown as "0".
        if (getPojo().getId() != null) {
            id = getPojo().getId().toString();
        }

        return id;
    }

    /**
     * Seta o ID do POJO quando o valor informado não estiver vazio.
     */
    @Override
    public void setId(String id) {
        // A null or blank value keeps the current id.
        if (id == null || "".equals(id.trim())) {
            return;
        }

        // A non-numeric value throws NumberFormatException.
        getPojo().setId(Long.parseLong(id));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ats.framework.view.bean.impl.AbstractSubFormBean#executaInclusao ()
     */
    @Override
    protected boolean executaInclusao() {
        // This marks the pojo as new with id 0 so that organizarIds later assigns it a free
        // negative id.
        setId("0");
        // efetua inclusão
        if (!super.executaInclusao()) {
            return false;
        }

        // ajusta ids
        organizarIds();

        // indica que todo o processo executou como o esperado
        return true;
    }
}

/*
 * Turns a persistent object into a small Referencia record for XML and back. The record holds the
 * class simple name, the id, and an optional code and description. unmarshal rebuilds only a shell
 * from the class name and id, through the subclass's criaInstanciaObjeto. getCodigo and descreve
 * are optional hooks that return null unless a subclass overrides them.
 */
package com.ats.framework.service.importacao.impl;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Classe abstrata que foi criada com o objetivo de ser a 'base' dos adapters
 * XML para que no momento do unmarshall sejam retornadas as referencias ou
 * objetos criados vazios apenas com o Id associado
 * 
 * 
 * @param <BoundType>
 */
@SuppressWarnings("serial")
public abstract class PersistentXmlAdapter<BoundType extends Persistent> extends XmlAdapter<PersistentXmlAdapter.Referencia, BoundType> {

    @Override
    public Referencia marshal(BoundType v) throws Exception {
        // An object without an id is written as no reference at all, so an unsaved object is
        // dropped instead of exported.
        if ((v == null) || (v.getId() == null)) {
            return null;
        }
        v = deproxy(v);
        Referencia referencia = new Referencia();
        // Read after deproxy, so the name comes from the object deproxy returns, not from the one
        // passed in.
        referencia.classe = v.getClass().getSimpleName();
        referencia.id = v.getId();
        referencia.codigo = getCodigo(v);
        referencia.descricao = descreve(v);

        return referencia;
    }

    @SuppressWarnings("unchecked")
    private BoundType deproxy(BoundType v) {
        return (BoundType) DAOUtil.deproxy(v, Persistent.class);
    }

    @Override
    public BoundType unmarshal(Referencia v) throws Exception {
        if (v == null) {
            return null;
        }
        // The id is turned into a primitive through NullUtil before it is handed to
        // criaInstanciaObjeto.
        long id = NullUtil.longNotNull(v.id);
        return criaInstanciaObjeto(v.classe, id);
    }

    protected String getCodigo(BoundType v) {
        return null;
    }

    protected String descreve(BoundType v) {
        return null;
    }

    public abstract BoundType criaInstanciaObjeto(String classe, long id);

    public static class Referencia implements Serializable {

        private static final long serialVersionUID = 8134965518493133662L;

        @XmlElement
        public String classe;

        @XmlElement(required = true)
        public Long id;

        @XmlElement
        public String codigo;

        @XmlElement
        public String descricao;
    }
}

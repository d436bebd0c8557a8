/*
 * Extends the person registration helper for professionals, adding a list of branch codes that the
 * form binds to. processaParaExibicao runs the parent step and then copies the pojo's branches
 * into that code list and into a semicolon-joined string. processaParaGravacao runs the parent
 * step and then rebuilds the pojo's branch collection by looking up each code through FilialBO.
 * The helper also supplies the option lists for contact type and person type. A FilialBO must be
 * injected before saving, because getFilialBO throws ConfigurationException when it is missing.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Profissional;
import com.ats.basico.model.pojo.enumeration.TipoContato;
import com.ats.basico.view.helper.CadastroProfissionalHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class CadastroProfissionalHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends Profissional>
        extends CadastroPessoaHelperImpl<Bean, Pojo> implements CadastroProfissionalHelper<Bean, Pojo> {

    /**
     * The form-side selection of branches, held as codes rather than Filial objects. It is turned
     * into entities only at save time.
     */
    private List<String> filiais;
    private FilialBO<Filial> filialBO;
    /**
     * The codes of the branches already linked, joined with ";" for display. It is rebuilt on
     * every display.
     */
    private String codigoFiliaisMarcadas;

    /**
     * Builds a fresh list of four options in a fixed order. Each option's value is the TipoContato
     * constant and its label comes from EnumUtil.descreve.
     */
    public Collection<SelectItem> getTipoContato() {
        Collection<SelectItem> retorno = new ArrayList<SelectItem>();

        retorno.add(new SelectItem(TipoContato.CONTAS_RECEBER, EnumUtil
                .descreve(TipoContato.CONTAS_RECEBER)));
        retorno.add(new SelectItem(TipoContato.FATURAMENTO, EnumUtil.descreve(TipoContato.FATURAMENTO)));
        retorno.add(new SelectItem(TipoContato.REPRESENTANTE_COMERCIAL, EnumUtil.descreve(TipoContato.REPRESENTANTE_COMERCIAL)));
        retorno.add(new SelectItem(TipoContato.OUTROS, EnumUtil.descreve(TipoContato.OUTROS)));
        return retorno;
    }

    /**
     * Offers a single option, with value "F" and label "Física".
     */
    public Collection<SelectItem> getListaTipoPessoa() {
        Collection<SelectItem> lista = new ArrayList<SelectItem>();
        SelectItem item = new SelectItem();

        item = new SelectItem();
        item.setValue("F");
        item.setLabel("Física");
        lista.add(item);
        return lista;
    }

    @Override
    public void processaParaGravacao() {
        // The inherited person data is processed first. The branch collection is then created if
        // it is null and emptied, so it ends up holding exactly the codes now selected.
        super.processaParaGravacao();
        //not-null
        if (((Profissional) getPojo()).getFiliais() == null) {
            ((Profissional) getPojo()).setFiliais(new ArrayList<Filial>());
        }
        ((Profissional) getPojo()).getFiliais().clear();

        // When no code is selected, the pojo is left with an empty, non-null branch collection.
        if (!NullUtil.isEmpty(getFiliais())) {
            for (String idFilial : getFiliais()) {
                // Each code costs one lookup by code.
                Filial filial = getFilialBO().buscaPeloCodigo(idFilial);
                // Duplicate codes add the branch only once, as judged by Filial's equals. For
                // example, the codes ["01", "01"] give one branch.
                if (!((Profissional) getPojo()).getFiliais().contains(filial)) {
                    ((Profissional) getPojo()).getFiliais().add(filial);
                }
            }
        }
    }

    @Override
    public void processaParaExibicao() {
        super.processaParaExibicao();
        // The code list and the joined string are reset before the early return. Without this, a
        // pojo that PersistentUtil.isNull reports as null would still show the branches of the
        // previous record.
        getFiliais().clear();
        setCodigoFiliaisMarcadas(null);

        if (PersistentUtil.isNull(getPojo())) return;

        StringBuilder codigos = new StringBuilder();
        if (!NullUtil.isEmpty(((Profissional) getPojo()).getFiliais())) {
            for (Filial f : ((Profissional) getPojo()).getFiliais()) {
                // Every branch code goes into the list and into the joined string, each followed
                // by ";". For example, codes 01 and 02 build "01;02;", and the last separator is
                // then cut, giving "01;02". When there are no branches, the string stays null.
                getFiliais().add(f.getCodigo());
                codigos.append(f.getCodigo()).append(";");
            }
            //remove ultimo ;
            setCodigoFiliaisMarcadas(codigos.toString().substring(0, codigos.toString().length() - 1));
        }
    }

    @SuppressWarnings({"unused", "unchecked"})
    private void preencheCodigoFiliaisMarcadas() {

    }

    /**
     * Created empty on first use and never returned as null, so processaParaExibicao can clear it
     * without a null check.
     */
    public List<String> getFiliais() {
        if (filiais == null) {
            filiais = new ArrayList<String>();
        }
        return filiais;
    }

    public void setFiliais(List<String> filiais) {
        this.filiais = filiais;
    }

    public void setFilialBO(FilialBO<Filial> filialBO) {
        this.filialBO = filialBO;
    }

    /**
     * Fails with ConfigurationException when no BO was injected instead of returning null.
     */
    public FilialBO<Filial> getFilialBO() {
        if (filialBO == null) {
            throw new ConfigurationException("BO de filial não configurado corretamente.");
        }
        return filialBO;
    }

    public String getCodigoFiliaisMarcadas() {
        // The stored value is passed through NullUtil.stringNotNull before it reaches the view.
        return NullUtil.stringNotNull(codigoFiliaisMarcadas);
    }

    public void setCodigoFiliaisMarcadas(String codigoFiliaisMarcadas) {
        this.codigoFiliaisMarcadas = codigoFiliaisMarcadas;
    }

}

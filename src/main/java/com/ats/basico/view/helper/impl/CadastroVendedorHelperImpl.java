/*
 * Extends the collaborator form helper with salesperson data: branches, routes and a maximum
 * discount percentage. processaParaExibicao copies branches and the discount into editable fields
 * on this helper and only then delegates to the superclass. processaParaGravacao writes them back
 * to the pojo, also before delegating. Routes are edited directly on the pojo's collection. A
 * separately injected route table helper is bound to this helper's bean each time it is fetched.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.enumeration.TipoContato;
import com.ats.basico.view.helper.CadastroVendedorHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.TableFormHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class CadastroVendedorHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends Vendedor> extends
        CadastroColaboradorHelperImpl<Bean, Pojo> implements
        CadastroVendedorHelper<Bean, Pojo> {

    private static final Logger logger = Logger
            .getLogger(CadastroVendedorHelperImpl.class);

    private TableFormHelper<Bean, Pojo, Rota> rotaHelper;

    /**
     * Working copy of the pojo's branches; it replaces the pojo's collection only on save.
     */
    private Set<Filial> filiais;

    /**
     * Discount as text in the form, using a comma as the decimal separator.
     */
    private String percMaxDesconto;

    @SuppressWarnings("unchecked")
    public void processaParaExibicao() {
        // A fresh HashSet on every display drops edits left from the previous record, and branches
        // equal by Filial.equals collapse into one.
        this.setFiliais(new HashSet<Filial>());
        if (!NullUtil.isEmpty(getPojo().getFiliais())) {
            PersistentUtil.inicializa(getPojo().getFiliais());
            this.getFiliais().addAll(getPojo().getFiliais());
        }
        setPercMaxDesconto(null);
        if (this.getPojo() != null && this.getPojo().getPercentualMaxDesconto() != null){
            // The value from BigDecimalUtil.percent is turned into text with dots replaced by
            // commas, so 12.5 is shown as 12,5.
            setPercMaxDesconto(trocaVirgulaPorPonto(BigDecimalUtil.percent(this.getPojo().getPercentualMaxDesconto()).toString()));
        }
        super.processaParaExibicao();
    }

    public void processaParaGravacao() {
        this.getPojo().setFiliais(this.getFiliais());
        Double doublepercMaxDesconto = null;
        if (!NullUtil.isEmpty(this.getPercMaxDesconto())) {
            // Commas go back to dots before parsing, so 12,5 saves as 12.5. An empty field saves
            // null, and text that is not a number makes parseDouble throw NumberFormatException.
            doublepercMaxDesconto = Double.parseDouble(trocaPontoPorVirgula(this
                    .getPercMaxDesconto()));
        }
        this.getPojo().setPercentualMaxDesconto(doublepercMaxDesconto);
        super.processaParaGravacao();
    }

    public Collection<Rota> getRotas() {
        logger.debug("EXECUTANDO getRotas();");
        // Creates and stores an empty list on the pojo so the view always gets a collection it can
        // add to.
        if (getPojo().getRotas() == null) {
            getPojo().setRotas(new ArrayList<Rota>());
        }
        return getPojo().getRotas();
    }

    public void setRotas(Collection<Rota> rotas) {
        // An empty collection is stored as null on the pojo, so a salesperson without routes never
        // holds an empty list.
        if (rotas != null && rotas.size() <= 0)
            rotas = null;
        this.getPojo().setRotas(rotas);
    }

    public TableFormHelper<Bean, Pojo, Rota> getRotaHelper() {
        if (this.rotaHelper == null) {
            throw new ConfigurationException("Helper de rota não encontrado.");
        }
        // Rebinds the bean on every fetch so the route helper works on the same record as this
        // helper.
        this.rotaHelper.setBean(this.getBean());
        return this.rotaHelper;
    }

    public void setRotaHelper(TableFormHelper<Bean, Pojo, Rota> rotaHelper) {
        this.rotaHelper = rotaHelper;
    }

    public Collection<SelectItem> getTipoContato() {
        Collection<SelectItem> retorno = new ArrayList<SelectItem>();
        // Only the OUTROS contact type is offered, labelled by EnumUtil.descreve.
        retorno.add(new SelectItem(TipoContato.OUTROS, EnumUtil
                .descreve(TipoContato.OUTROS)));
        return retorno;
    }

    public Set<Filial> getFiliais() {
        return filiais;
    }

    public void setFiliais(Set<Filial> filiais) {
        this.filiais = filiais;
    }

    public String getPercMaxDesconto() {
        return percMaxDesconto;
    }

    public void setPercMaxDesconto(String percMaxDesconto) {
        this.percMaxDesconto = percMaxDesconto;
    }

    public String trocaVirgulaPorPonto(String percMaxDesconto) {
		return NullUtil.isEmpty(percMaxDesconto) ? null : percMaxDesconto.trim()
				.replace(".", ",");
	}

    public String trocaPontoPorVirgula(String percMaxDesconto) {
    	return NullUtil.isEmpty(percMaxDesconto) ? null : percMaxDesconto.trim()
				.replace(",", ".");
	}

}

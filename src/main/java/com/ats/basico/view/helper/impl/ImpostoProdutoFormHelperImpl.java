/*
 * Form helper for ImpostoProduto dialogs, extending the ImpostoItem helper with ICMS rates, states
 * and CFOP details. processaParaExibicao serializes the pojo's IcmsGeral set into the
 * aliquotasSerializadas string the form edits, and processaParaGravacao turns that string back
 * into the set on the pojo, so display must run before the form is used and the save hook before
 * saving. It also lists the filiais' states, derives a default state from the current filial's
 * address, and hands out CFOP entrada and saída helpers bound to this helper's bean.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.OperacaoCFOPEntrada;
import com.ats.basico.model.pojo.itemestoque.OperacaoCFOPSaida;
import com.ats.basico.view.helper.ImpostoProdutoFormHelper;
import com.ats.basico.view.helper.OperacaoCFOPEntradaMestreDetalheHelper;
import com.ats.basico.view.helper.OperacaoCFOPSaidaMestreDetalheHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.faces.model.SelectItem;

public class ImpostoProdutoFormHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends ImpostoProduto>
    extends ImpostoItemFormHelperImpl<Bean, Pojo> implements ImpostoProdutoFormHelper<Bean, Pojo> {

    private String aliquotasSerializadas;
    private AcessoService<Permissao> acessoService;
    private ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO;
    private OperacaoCFOPSaidaMestreDetalheHelper<Bean, Pojo, OperacaoCFOPSaida> cfopSaidaHelper;
    private OperacaoCFOPEntradaMestreDetalheHelper<Bean, Pojo, OperacaoCFOPEntrada> cfopEntradaHelper;

    public boolean getCsosnObrigatorio() {
        // A null answer from the BO is turned into a primitive boolean before returning.
        return NullUtil.booleanNotNull(getImpostoProdutoBO().csosnObrigatorio());
    }

    public List<SelectItem> getListaEstadosFiliais() {
        List<SelectItem> lista = new ArrayList<SelectItem>();
        List<Estado> listaEstados = getImpostoProdutoBO().listaEstadosFiliais();
        for (Estado estado : NullUtil.collectionNotNull(listaEstados)) {
            // Each item's value is the estado id and its label the UF, so sorting by description
            // orders states by UF.
            lista.add(new SelectItem(estado.getId(), estado.getUf()));
        }

        return SelectItemUtil.normalizaOrdemDescricao(lista);
    }

    public boolean isImpostoUtilizado() {
        // A pojo without id has never been saved, so it cannot be in use and the BO is not
        // queried.
        if (getPojo().getId() == null) {
            return false;
        } else {
            return getImpostoProdutoBO().impostoUtilizado(getPojo());
        }
    }

    @Override
    public void processaParaExibicao() {
        Set<IcmsGeral> valores = getValoresAliquotas();
        // The string is the only copy of the edited rates between display and save;
        // processaParaGravacao rebuilds the set from it.
        setAliquotasSerializadas(ClassUtil.objetoParaString(valores));
    }

    @Override
    public void processaParaGravacao() {
        // Whatever ClassUtil.stringParaObjeto returns must be a Set of IcmsGeral or a
        // ClassCastException follows; the pojo's set is replaced wholesale.
        getPojo().setValoresICMS((Set<IcmsGeral>) ClassUtil.stringParaObjeto(getAliquotasSerializadas()));
    }

    private Set<IcmsGeral> getValoresAliquotas() {
        Set<IcmsGeral> valores = getPojo().getValoresICMS();
        // A null set becomes an empty LinkedHashSet for serialization only; it is not written back
        // to the pojo.
        valores = valores == null ? new LinkedHashSet<IcmsGeral>() : valores;

        // Each getter call only reads the related mensagem, origem and destino before the set is
        // serialized; the returned values are ignored.
        for (IcmsGeral valor : valores) {
            if (valor.getMensagemTributaria() != null) {
                valor.getMensagemTributaria().getMensagem();
            }
            if (valor.getOrigem() != null) {
                valor.getOrigem().getNome();
            }
            if (valor.getDestino() != null) {
                valor.getDestino().getNome();
            }
        }

        return valores;
    }

    @Override
    public String getAliquotasSerializadas() {
        return aliquotasSerializadas;
    }

    @Override
    public void setAliquotasSerializadas(String ser) {
        this.aliquotasSerializadas = ser;
    }

    @Override
    public Estado getEstadoPadrao() {
        Filial filial = getAcessoService().getFilial();

        // Any missing link from filial to address to city gives null rather than throwing.
        if (filial == null || filial.getEndereco() == null || filial.getEndereco().getCidade() == null) {
            return null;
        }

        return filial.getEndereco().getCidade().getEstado();
    }

    public void setEstadoPadrao(Estado estado) {
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }
        return acessoService;
    }

    /**
     * Seta o bean de controle de acesso.
     *
     * @param acessoService
     */
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public void setImpostoProdutoBO(ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO) {
        this.impostoProdutoBO = impostoProdutoBO;
    }

    public ImpostoProdutoBO<ImpostoProduto> getImpostoProdutoBO() {
        if (impostoProdutoBO == null) {
            // Unlike the other getters this throws ValidationException, not
            // ConfigurationException, when the BO is missing.
            throw new ValidationException("BO de imposto de produto não está configurado.");
        }

        return impostoProdutoBO;
    }

    public OperacaoCFOPSaidaMestreDetalheHelper<Bean, Pojo, OperacaoCFOPSaida> getCfopSaidaHelper() {
        if (cfopSaidaHelper == null) {
            throw new ConfigurationException("CfopSaidaHelper não foi configurado.");
        }

        // The bean is set on every call so the detail helper always works on this helper's current
        // bean.
        cfopSaidaHelper.setBean(getBean());

        return cfopSaidaHelper;
    }

    public void setCfopSaidaHelper(OperacaoCFOPSaidaMestreDetalheHelper<Bean, Pojo, OperacaoCFOPSaida> cfopSaidaHelper) {
        this.cfopSaidaHelper = cfopSaidaHelper;
    }

    public OperacaoCFOPEntradaMestreDetalheHelper<Bean, Pojo, OperacaoCFOPEntrada> getCfopEntradaHelper() {
        if (cfopEntradaHelper == null) {
            throw new ConfigurationException("CfopEntradaHelper não foi configurado.");
        }

        // As with the saída helper, rebinding on each call keeps the entrada helper in step with
        // the current bean.
        cfopEntradaHelper.setBean(getBean());

        return cfopEntradaHelper;
    }

    public void setCfopEntradaHelper(OperacaoCFOPEntradaMestreDetalheHelper<Bean, Pojo, OperacaoCFOPEntrada> cfopEntradaHelper) {
        this.cfopEntradaHelper = cfopEntradaHelper;
    }
}
